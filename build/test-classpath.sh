#!/bin/bash
# Maven puts no AAR on a class path: the test AARs' classes (androidx.test) go into target/test-classes.
set -euo pipefail
cd "${1:-$(dirname "$0")/../target}"
for aar in test-aars/*.aar; do
  [ -f "$aar" ] || continue
  unzip -q -o -p "$aar" classes.jar > /tmp/classes-$$.jar && unzip -q -o /tmp/classes-$$.jar -x 'META-INF/*' -d test-classes
  rm -f /tmp/classes-$$.jar
done
