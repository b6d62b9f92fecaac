#!/bin/bash
# Puts the AARs' classes on the class path and makes the resource apk with Debian's aapt 1.
# R.java stays the app's R: its ids are pinned through a generated public.xml and ids.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
R_JAVA=src/main/java/com/renrano/saiapplication/R.java
mkdir -p $T/classes $T/aars-x $T/pins/res/values $T/generated-sources/aapt

RES_ARGS=() PKGS=()
for aar in $T/aars/*.aar; do
  d=$T/aars-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -x "META-INF/*" -d $T/classes >/dev/null 2>&1 || true
    done
    if [ -d "$d/res" ]; then
      # aapt 1 text fixes: <id> tags, forward @id references, formats on android: attrs
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

# The hand-kept R.java as "type name id" lines
awk '/public static final class/ {t=$5} /public static (final )?int [A-Za-z0-9_]+ = [0-9]+;/ && t!="styleable" { sub(/final /, "");
  gsub(";",""); printf "%s %s %d\n", t, $4, $6 }' $R_JAVA > $T/pins/r.txt
{ echo '<resources>'; awk '$1=="id" {printf "  <item type=\"id\" name=\"%s\"/>\n", $2}' $T/pins/r.txt; echo '</resources>'; } \
  > $T/pins/res/values/ids.xml
rm -f $T/pins/res/values/public.xml

ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt_run() {
  aapt package -f -m --auto-add-overlay --no-version-vectors -I $FW -M src/main/AndroidManifest.xml \
    -S src/main/res -S $T/pins/res "${RES_ARGS[@]}" "${ASSETS[@]}" --extra-packages "$EXTRA" "$@"
}
# first pass: which of R.java's resources exist
rm -rf $T/pins/gen; mkdir -p $T/pins/gen
aapt_run -J $T/pins/gen -F $T/pins/pass1.ap_
# the app's resources that exist, as "type flattened-name real-name" (style names keep their dots)
aapt dump resources $T/pins/pass1.ap_ | sed -n 's/^ *spec resource 0x7f[0-9a-f]* com\.renrano\.saiapplication:\([a-z]*\)\/\([^:]*\):.*/\1 \2/p' \
  | awk '{n=$2; gsub(/\./, "_", n); print $1, n, $2}' > $T/pins/exists.txt
{ echo '<resources>'
  awk 'NR==FNR {e[$1" "$2]=$3; next} ($1" "$2) in e {printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $1, e[$1" "$2], $3}' \
    $T/pins/exists.txt $T/pins/r.txt
  echo '</resources>'; } > $T/pins/res/values/public.xml
# second pass, ids pinned
rm -rf $T/generated-sources/aapt; mkdir -p $T/generated-sources/aapt
aapt_run -J $T/generated-sources/aapt -F $T/resources.ap_
rm -f $T/generated-sources/aapt/com/renrano/saiapplication/R.java

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.renrano.saiapplication
EOF
