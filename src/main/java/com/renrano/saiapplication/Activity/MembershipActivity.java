/*
 * Runs a form that builds one membership wish-list entry and submits it. The user picks a
 * membership type. For the magazine type (id 100001) they then pick a magazine, its language and
 * enrollment years; for any other type they pick a life-membership subtype. They also fill in
 * recipient and shipping details. Lookup lists are fetched on demand through CommonBL, which
 * reports back through dataRetreived; that callback caches each list in a field and usually opens
 * the matching picker dialog straight away. Each picker keeps a paired index field so it reopens
 * on the previous choice, and picking a parent value (type, country, state) resets everything that
 * depends on it. When the activity is started with a serialized Membership under the data extra,
 * loadData pre-fills the form and submission edits the entry instead of adding one.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.Country;
import com.renrano.saiapplication.Model.DarshanAddWishRes;
import com.renrano.saiapplication.Model.Districts;
import com.renrano.saiapplication.Model.IdProofType;
import com.renrano.saiapplication.Model.LifeMembership;
import com.renrano.saiapplication.Model.Magazine;
import com.renrano.saiapplication.Model.Membership;
import com.renrano.saiapplication.Model.MembershipType;
import com.renrano.saiapplication.Model.SaileelaMembership;
import com.renrano.saiapplication.Model.State;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.utilities.CalendarUtils;
import com.renrano.saiapplication.utilities.Imageutils;
import com.renrano.saiapplication.utilities.StringUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;
import com.renrano.saiapplication.webaccess.ServiceURLs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One listener handles clicks for the views registered in onCreate. Web service results arrive in
 * dataRetreived, and images picked through Imageutils arrive in image_attachment.
 */
public class MembershipActivity extends Activity implements View.OnClickListener, DataListener, Imageutils.ImageAttachmentListener {
    private TextView tvMSType, tvMsSubType, tvYears, tvLanguage, tvTotalAmount, tvWishList, tvMsSubTypeTitle, tvLanguageTitle, tvYearsTitle;
    private TextView tvTitle;
    private Button btnAddToWishlist, btnClear;
    private ViewDialog viewDialog;
    private ImageView ivBack, ivProfile;
    private TextView tvCountry, tvState, tvDistrict;
    private EditText etCity, etDistrict, etState, etAddress1, etAddress2, etZipCode, etMobile, etEmail, etFName, etLName;
    /**
     * Only loadData sets this, so it stays null for a new entry. It is copied into every submitted
     * Membership either way.
     */
    private String bookingId;
    /**
     * idProofTypeSel indexes idProofTypes when age is 18 or more, and idProofTypes12 otherwise; -1
     * means nothing is chosen. age comes from the stored profile in self mode and from the date
     * picker otherwise. genderSel indexes the gender string array.
     */
    private int idProofTypeSel = -1, genderSel = -1, age;
    /**
     * isDarshanEdit marks edit mode, which locks the membership type and sends an edit request
     * instead of an add. isMagazineEmpty is a one-shot flag that stops the magazine dialog from
     * opening when loadData fetches magazines in the background.
     */
    private boolean isDarshanEdit = false, isMagazineEmpty = false;
    private ArrayList<IdProofType> idProofTypes;
    private ArrayList<MembershipType> membershipTypes;
    private ArrayList<Country> countries;
    private SaileelaMembership saileelaMembership;
    private ArrayList<LifeMembership> lifeMemberships;
    private CheckBox checkbox;
    private RadioGroup radioGroup;
    private LinearLayout llCheckAddress;
    private MembershipType selMembershipType;
    /**
     * Each index is the position highlighted when its single-choice dialog opens, and -1
     * highlights nothing. The dialog callbacks store the picked position here, and choosing a
     * parent value resets the child indexes to -1.
     */
    private int membershipTypeSel = -1, magazineSel = -1, lifeMsSel = -1, countrySel = -1, stateSel = -1, districtSel = -1;
    private LifeMembership selLifeMembership;
    private Magazine selMagazine;
    private SharedPreferenceClass sPref;
    private ArrayList<State> states;
    private ArrayList<Districts> districts;
    /**
     * The list of id proof types for users under 18. It is built from its own resource arrays, so
     * the same index can name a different document than it does in idProofTypes.
     */
    private ArrayList<IdProofType> idProofTypes12;
    /**
     * True while the self radio button is checked. It decides which fields are editable, whether
     * email is validated, whether the image picker opens, and the giftedToFriend flag sent with
     * the entry.
     */
    private boolean isSelf = true;
    /**
     * idCardNo holds the stored profile document number in self mode and is sent only then.
     * file_name keeps the name of the last accepted picked image.
     */
    private String idCardNo, file_name;
    private Imageutils imageutils;
    private Country selCountry;
    private Districts selDistrict;
    private State selstate;
    private LinearLayout llDistrict;
    /**
     * These flags record that the state or district picker was tapped before the country list had
     * loaded. The next countries response then opens that picker; each flag is cleared as soon as
     * it is handled.
     */
    private boolean isStaeClick = false, isDistrictClick = false;
    /**
     * Keeps the last date picked, so the date picker reopens on that date rather than on today.
     */
    private Calendar myCalendar = Calendar.getInstance();

    /**
     * Closes this screen whenever another part of the app broadcasts finish_activity. It is
     * registered in onCreate and unregistered in onDestroy, so it stays active for exactly the
     * life of the activity.
     */
    BroadcastReceiver finish_activity = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_activity")) {
                finish();
            }
        }
    };

    /**
     * Inflates the layout, builds the id proof lists, registers the finish receiver, and wires up
     * the views. It then selects self mode, which fills the form from the profile, loads any entry
     * being edited, and finally requests the country list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_membership);

        getWindow().setStatusBarColor(Color.parseColor("#ba4800"));

        sPref = new SharedPreferenceClass(this);

        // Must run before the radio group is checked or loadData runs, because both read
        // idProofTypes and idProofTypes12 by index.
        getIdProofTypes();

        imageutils = new Imageutils(this);

        viewDialog = new ViewDialog(this);

        // On API 33 and later, the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from inside this app reach it. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"), RECEIVER_NOT_EXPORTED);

        } else {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"));
        }

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvWishList = findViewById(R.id.tvWishList);
        tvMSType = findViewById(R.id.tvMSType);
        tvMsSubType = findViewById(R.id.tvMsSubType);
        tvYears = findViewById(R.id.tvYears);
        tvLanguage = findViewById(R.id.tvLanguage);
        tvMsSubTypeTitle = findViewById(R.id.tvMsSubTypeTitle);
        tvLanguageTitle = findViewById(R.id.tvLanguageTitle);
        tvYearsTitle = findViewById(R.id.tvYearsTitle);
        tvCountry = findViewById(R.id.tvCountry);
        tvState = findViewById(R.id.tvState);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        checkbox = findViewById(R.id.checkbox);
        radioGroup = findViewById(R.id.radioGroup);
        llCheckAddress = findViewById(R.id.llCheckAddress);
        etFName = findViewById(R.id.etFName);
        etLName = findViewById(R.id.etLName);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        etAddress1 = findViewById(R.id.etAddress1);
        etAddress2 = findViewById(R.id.etAddress2);
        etZipCode = findViewById(R.id.etZipCode);
        etState = findViewById(R.id.etState);
        etDistrict = findViewById(R.id.etDistrict);
        etCity = findViewById(R.id.etCity);
        btnAddToWishlist = findViewById(R.id.btnAddToWishlist);
        btnClear = findViewById(R.id.btnClear);
        ivProfile = findViewById(R.id.ivProfile);
        tvDistrict = findViewById(R.id.tvDistrict);
        llDistrict = findViewById(R.id.llDistrict);

        tvTitle.setText(R.string.Membership);

        ivBack.setOnClickListener(this);
        tvMSType.setOnClickListener(this);
        tvMsSubType.setOnClickListener(this);
        tvYears.setOnClickListener(this);
        tvLanguage.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        tvState.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
        btnAddToWishlist.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);

        // Each watched field is cleared if the user's first input is a single space. etDistrict
        // and etEmail are not watched.
        editTextWatcher(etFName);
        editTextWatcher(etLName);
        editTextWatcher(etMobile);
        editTextWatcher(etEmail);
        editTextWatcher(etAddress1);
        editTextWatcher(etAddress2);
        editTextWatcher(etZipCode);
        editTextWatcher(etState);
        editTextWatcher(etCity);

        tvWishList.setVisibility(View.VISIBLE);

        // Leaving through the wish-list link asks for confirmation first, because the form
        // contents would be lost.
        tvWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDataLose(true);
            }
        });

        // This listener switches between self and gift mode. Self mode locks the identity fields
        // and fills them from stored preferences; gift mode unlocks and empties them.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rbSelf) {
                    isSelf = true;
                    // The checkbox listener fires only when the value changes. Setting true and
                    // then false therefore always runs its unchecked branch, which resets the
                    // address fields even if the box was already unchecked.
                    checkbox.setChecked(true);
                    checkbox.setChecked(false);

                    // The same-address row is offered only when the profile has a stored first
                    // address line.
                    if (sPref.getPrefValue("address1").isEmpty()) {
                        llCheckAddress.setVisibility(View.GONE);
                    } else {
                        llCheckAddress.setVisibility(View.VISIBLE);
                    }

                    // In self mode the name, mobile and email fields come from the profile and
                    // cannot be edited.
                    etFName.setEnabled(false);
                    etLName.setEnabled(false);
                    etMobile.setEnabled(false);
                    etEmail.setEnabled(false);

                    etFName.setText(sPref.getPrefValue("firstName"));
                    etLName.setText(sPref.getPrefValue("lastName"));
                    etMobile.setText(sPref.getPrefValue("mobile"));
                    etEmail.setText(sPref.getPrefValue("email"));

                    String[] dateOfBirth = sPref.getPrefValue("dob").split("-");

                    // The stored age must be a plain integer string. Anything else makes parseInt
                    // throw.
                    age = Integer.parseInt(sPref.getPrefValue("age"));

                    boolean is18 = false;
                    if (age >= 18) {
                        is18 = true;
                    } else {
                        is18 = false;
                    }

                    // Shows the profile photo from the server host path, with a placeholder while
                    // it loads or when the load fails.
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.mipmap.profile_thumb);
                    options.fitCenter();
                    Glide.with(MembershipActivity.this).setDefaultRequestOptions(options)
                            .load(ServiceURLs.HOST_URL_IP + sPref.getPrefValue("imageLoc")).thumbnail(0.5f).into(ivProfile);

                    // The first stored document whose value is not the text null (any case) wins,
                    // checked in this order: PAN, voter id, Aadhaar, driving licence, ration card,
                    // passport. The index differs by age because the adult and minor lists are
                    // ordered differently. For example, a ration card gives index 1 for an adult
                    // and 0 for a minor.
                    idCardNo = "";
                    if (!sPref.getPrefValue("panNumber").equalsIgnoreCase("null")) {
                        idCardNo = sPref.getPrefValue("panNumber");
                        idProofTypeSel = 0;
                    } else if (!sPref.getPrefValue("voterId").equalsIgnoreCase("null")) {
                        idCardNo = sPref.getPrefValue("voterId");
                        idProofTypeSel = 5;
                    } else if (!sPref.getPrefValue("aadharNumber").equalsIgnoreCase("null")) {
                        idCardNo = sPref.getPrefValue("aadharNumber");
                        if (!is18) {
                            idProofTypeSel = 2;
                        } else {
                            idProofTypeSel = 4;
                        }
                    } else if (!sPref.getPrefValue("drivingLicense").equalsIgnoreCase("null")) {
                        idCardNo = sPref.getPrefValue("drivingLicense");
                        idProofTypeSel = 3;
                    } else if (!sPref.getPrefValue("rationCard").equalsIgnoreCase("null")) {
                        idCardNo = sPref.getPrefValue("rationCard");
                        if (!is18) {
                            idProofTypeSel = 0;
                        } else {
                            idProofTypeSel = 1;
                        }
                    } else if (!sPref.getPrefValue("passport").equalsIgnoreCase("null")) {
                        idCardNo = sPref.getPrefValue("passport");
                        if (!is18) {
                            idProofTypeSel = 1;
                        } else {
                            idProofTypeSel = 2;
                        }
                    }

                } else {
                    // Gift mode clears every identity field and selection so that none of the
                    // profile's data is sent for someone else.
                    isSelf = false;
                    etFName.setEnabled(true);
                    etLName.setEnabled(true);
                    etMobile.setEnabled(true);
                    etEmail.setEnabled(true);
                    etFName.setText("");
                    etLName.setText("");
                    etMobile.setText("");
                    etEmail.setText("");

                    genderSel = -1;

                    idProofTypeSel = -1;

                    ivProfile.setImageResource(R.mipmap.profile_thumb);

                    // Forces the checkbox's unchecked branch to run (see the self branch) and
                    // empties the shipping address. INVISIBLE rather than GONE keeps the layout
                    // from shifting.
                    checkbox.setChecked(true);
                    checkbox.setChecked(false);
                    llCheckAddress.setVisibility(View.INVISIBLE);

                    idCardNo = "";
                }
            }
        });

        // This listener fills the shipping address from the profile when checked, and frees and
        // empties it when unchecked. The address pickers in onClick are ignored while it is
        // checked.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Copies the stored address and locks the fields. The stored names go into both
                // the picker text views and the free-text edits, so validation, which reads the
                // edits, passes whichever of the pair is visible.
                if (isChecked) {

                    etAddress1.setEnabled(false);
                    etAddress2.setEnabled(false);
                    etState.setEnabled(false);
                    etDistrict.setEnabled(false);
                    etCity.setEnabled(false);

                    etAddress1.setText(sPref.getPrefValue("address1"));
                    etAddress2.setText(sPref.getPrefValue("address2"));

                    tvCountry.setText(sPref.getPrefValue("countryName"));
                    tvState.setText(sPref.getPrefValue("stateName"));
                    etState.setText(sPref.getPrefValue("stateName"));
                    tvDistrict.setText(sPref.getPrefValue("districtName"));
                    etDistrict.setText(sPref.getPrefValue("districtName"));
                    etCity.setText(sPref.getPrefValue("city"));
                    etZipCode.setText(sPref.getPrefValue("zipcode"));

                    // Builds selCountry from only the stored id, name and code, leaving the other
                    // fields null. That is enough for validateInputData and for the id lookups in
                    // dataRetreived.
                    String country = sPref.getPrefValue("country");
                    String countryName = sPref.getPrefValue("countryName");
                    String countryCode = sPref.getPrefValue("countryCode");
                    selCountry = new Country(country, countryName, null, countryCode, null, null, null, null, null, null, null);

                    String state = sPref.getPrefValue("state");
                    String stateName = sPref.getPrefValue("stateName");
                    selstate = new State(state, stateName);

                    // Runs only if the countries are already cached. It walks country by id, then
                    // state by id, then a district whose name equals the text just put into
                    // tvDistrict. The match records the district and its index and replaces the
                    // text with the district's name.
                    if (countries != null) {
                        for (Country countryObj : countries) {
                            if (countryObj.getId().equalsIgnoreCase(country)) {
                                states = countryObj.getStates();
                                if (states != null)
                                    for (State stateObj : states) {
                                        if (stateObj.getStateId().equalsIgnoreCase(state)) {
                                            districts = stateObj.getDistricts();
                                            if (districts != null) {
                                                for (Districts district : districts) {
                                                    if (district.getDistrictName() != null && district.getDistrictName().equalsIgnoreCase(tvDistrict.getText().toString())) {
                                                        selDistrict = district;
                                                        districtSel = districts.indexOf(selDistrict);
                                                        tvDistrict.setText(district.getDistrictName());
                                                        etDistrict.setText(district.getDistrictName());
                                                    }
                                                }
                                            }
                                        }
                                    }
                            }
                        }
                    }


                } else {
                    // Unchecking frees the address fields and drops every selected location
                    // object. The state and district dropdowns are shown again, and the next
                    // country pick decides whether they stay shown or switch to free text.
                    etAddress1.setEnabled(true);
                    etAddress2.setEnabled(true);
                    etState.setEnabled(true);
                    etDistrict.setEnabled(true);
                    etCity.setEnabled(true);

                    etAddress1.setText("");
                    etAddress2.setText("");

                    tvCountry.setText("");
                    tvState.setText("");
                    etState.setText("");
                    tvDistrict.setText("");
                    etDistrict.setText("");

                    tvState.setVisibility(View.VISIBLE);
                    etState.setVisibility(View.GONE);
                    tvDistrict.setVisibility(View.VISIBLE);
                    etDistrict.setVisibility(View.GONE);

                    etCity.setText("");
                    etZipCode.setText("");

                    selCountry = null;
                    selstate = null;
                    selDistrict = null;

                }
            }
        });

        // Checking rbSelf runs the self branch of the radio listener when rbSelf is not already
        // checked. That fills the identity fields and the id proof choice from the profile.
        radioGroup.check(R.id.rbSelf);

        // An entry passed under the data extra switches the screen to edit mode before the
        // countries are fetched. This order matters: the countries response then finds
        // isDarshanEdit set and can turn a saved district id into its name.
        if (getIntent().hasExtra("data")) {
            Membership membership = (Membership) getIntent().getSerializableExtra("data");
            if (membership != null) {
                isDarshanEdit = true;
                loadData(membership);
            }
        }

        // Countries are always requested on start. The response either resolves the edit-mode
        // district or is just cached for the country picker.
        callCountryList();

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finish_activity);
        super.onDestroy();
    }

    /**
     * Routes every registered view's click. Most pickers show the cached list if it exists and
     * otherwise start a fetch, and dataRetreived opens the dialog when the data arrives.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            alertDataLose(false);

        } else if (id == R.id.tvMSType) {
            // The membership type cannot be changed while editing, because the other fields were
            // loaded for the saved type.
            if (!isDarshanEdit) {
                if (membershipTypes != null && membershipTypes.size() > 0) {
                    showMembershipTypes(membershipTypes);
                } else {
                    callMembershipTypes();
                }
            }

        } else if (id == R.id.tvMsSubType) {
            if (selMembershipType != null) {
                // The magazine type draws its subtypes from the magazine list; every other type
                // uses the life-membership list.
                if (selMembershipType.getMsTypeId().equalsIgnoreCase("100001")) {
                    if (saileelaMembership != null && saileelaMembership.getMagazines() != null && saileelaMembership.getMagazines().size() > 0) {
                        showMagazineList(saileelaMembership.getMagazines());
                    } else {
                        callMagazineList();
                    }
                } else {
                    if (lifeMemberships != null && lifeMemberships.size() > 0) {
                        showLifeMsList(lifeMemberships);
                    } else {
                        callLifeMsList();
                    }
                }
            } else {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.memSel, Snackbar.LENGTH_SHORT).show();
            }

        } else if (id == R.id.tvYears) {

            if (selMembershipType == null) {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.memSel, Snackbar.LENGTH_SHORT).show();
            } else {
                // The enrollment years picker opens only for the magazine type, after a magazine
                // is chosen and the magazine response has supplied subtypes. For other types the
                // years come from the chosen life membership, so tapping does nothing.
                if ((selMagazine != null && selMembershipType != null) && (saileelaMembership != null
                        && saileelaMembership.getMembershipSubTypes() != null
                        && saileelaMembership.getMembershipSubTypes().size() > 0)) {
                    if (selMembershipType.getMsTypeId().equalsIgnoreCase("100001")) {
                        showEnrollmentYears(saileelaMembership.getMembershipSubTypes());
                        return;
                    }
                }
                if (selMembershipType.getMsTypeId().equalsIgnoreCase("100001")) {
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.memSubSel, Snackbar.LENGTH_SHORT).show();
                }
            }

        } else if (id == R.id.tvGender) {
            if (!isSelf)
                showGenderTypes(getString(R.string.ChooseGender), (TextView) v);

        } else if (id == R.id.tvDOB) {
            if (!isSelf)
                showDatePicker();

        } else if (id == R.id.tvPhotoIDProof) {
            // The threshold age > 17 matches the age >= 18 test in validateInputData, so the
            // picker and the validation read the same list.
            if (age > 17) {
                showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes, (TextView) v);
            } else {
                showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes12, (TextView) v);
            }

        } else if (id == R.id.ivProfile) {
            if (!isSelf) {
                // The picked image comes back asynchronously through image_attachment.
                imageutils.imagepicker(1);
            }

        } else if (id == R.id.tvCountry) {
            // Choosing a country requires a membership type first, because changing the country
            // can reset the enrollment years and amount of the magazine type.
            if (!checkbox.isChecked()) {
                if (selMembershipType != null) {
                    if (countries != null && countries.size() > 0) {
                        showCountries(getString(R.string.ChooseCountry), countries, (TextView) v);
                    } else {
                        callCountryList();
                    }
                } else {
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.memSel, Snackbar.LENGTH_SHORT).show();
                }
            }

        } else if (id == R.id.tvState) {
            if (!checkbox.isChecked()) {
                // States come from the cached country. If nothing is cached, the countries are
                // refetched and isStaeClick makes the response open the state picker.
                if (tvCountry.getText().toString().isEmpty()) {
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.countrySel, Snackbar.LENGTH_SHORT).show();
                } else {
                    if (states != null && states.size() > 0) {
                        showStates(getString(R.string.ChooseState), states, (TextView) v);
                    } else {
                        isStaeClick = true;
                        callCountryList();
                    }
                }
            }

        } else if (id == R.id.tvDistrict) {
            if (!checkbox.isChecked()) {

                if (tvCountry.getText().toString().isEmpty()) {
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.countrySel, Snackbar.LENGTH_SHORT).show();
                } else if (tvState.isShown() && tvState.getText().toString().isEmpty()) {
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.stateSel, Snackbar.LENGTH_SHORT).show();
                } else {
                    if (districts != null && districts.size() > 0) {
                        showDistricts(getString(R.string.ChooseDistrict), districts, (TextView) v);
                    } else if (tvDistrict.isShown()) {
                        isDistrictClick = true;
                        callCountryList();
                    }
                }
            }

        } else if (id == R.id.btnAddToWishlist) {
            validateInputData();

        } else if (id == R.id.btnClear) {
            clearFields();
        }
    }

    /**
     * Every call* method follows the same pattern. A true return from CommonBL means a request
     * started, so the loader shows until dataRetreived hides it. A false return is reported as no
     * internet.
     */
    private void callMembershipTypes() {
        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.getMembershipTypes()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callMagazineList() {
        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.getMagazineList()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callLifeMsList() {
        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.getLifeMsList()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callCountryList() {
        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.getAllCountryDetails()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * The stored user token goes with the entry so that the wish list belongs to the signed-in
     * user.
     */
    private void callAddToWishList(Membership membership) {
        String token = sPref.getPrefValue("userToken");

        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.addToWishListMembership(token, membership)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callEditWishList(Membership membership) {
        String token = sPref.getPrefValue("userToken");

        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.EditWishListMembership(token, membership)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * The loader is hidden before any branch. A session expiry wins over every response and sends
     * the user to login. Each other branch handles one service method, and responses with isError
     * set match no branch and are dropped without a message.
     */
    @Override
    public void dataRetreived(Response response) {
        hideLoader();

        if (Constants.isSessionExpired && !this.isFinishing()) {
            Toast.makeText(this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivityNew.class));
            finish();
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_MembershipTypes) {

            // The instanceof checks guard the unchecked casts, so data of an unexpected type is
            // simply ignored.
            if (response.data != null && response.data instanceof ArrayList) {
                membershipTypes = (ArrayList<MembershipType>) response.data;
                if (membershipTypes != null && membershipTypes.size() > 0) {
                    showMembershipTypes(membershipTypes);
                }
            }

        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_MagazineList) {

            if (response.data != null && response.data instanceof SaileelaMembership) {
                saileelaMembership = (SaileelaMembership) response.data;
                if (saileelaMembership != null && saileelaMembership.getMagazines() != null && saileelaMembership.getMagazines().size() > 0) {
                    // After loadData's background fetch the magazines are only cached, and the
                    // flag is cleared. Later fetches triggered by taps open the dialog.
                    if (!isMagazineEmpty) {
                        showMagazineList(saileelaMembership.getMagazines());
                    } else {
                        isMagazineEmpty = false;
                    }
                }
            }

        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_LifeMsList) {

            if (response.data != null && response.data instanceof ArrayList) {
                lifeMemberships = (ArrayList<LifeMembership>) response.data;
                if (lifeMemberships != null && lifeMemberships.size() > 0) {
                    showLifeMsList(lifeMemberships);
                }
            }

        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_GetAllCountryDetails) {

            if (response.data != null && response.data instanceof ArrayList) {
                countries = (ArrayList<Country>) response.data;
                if (countries != null && countries.size() > 0) {
                    // In edit mode, loadData puts the saved district value in tvDistrict, which
                    // can be an id. If it is numeric, it is looked up by id or name under the
                    // selected country and state and replaced with the district's name. For
                    // example, "12" becomes the name of the district with id 12, and districtSel
                    // then highlights it.
                    if (isDarshanEdit && tvDistrict.isShown() && isNumeric(tvDistrict.getText().toString())) {
                        for (Country countryObj : countries) {
                            if (countryObj.getId().equalsIgnoreCase(selCountry.getId())) {
                                if (countryObj.getStates() != null && countryObj.getStates().size() > 0) {
                                    states = countryObj.getStates();
                                    for (State stateObj : states) {
                                        if (stateObj.getStateId().equalsIgnoreCase(selstate.getStateId())) {
                                            if (stateObj.getDistricts() != null && stateObj.getDistricts().size() > 0) {
                                                districts = stateObj.getDistricts();
                                                if (districts != null && districts.size() > 0) {
                                                    for (Districts districts1 : districts) {
                                                        if (districts1.getDistrictId().equalsIgnoreCase(tvDistrict.getText().toString()) || districts1.getDistrictName().equalsIgnoreCase(tvDistrict.getText().toString())) {
                                                            selDistrict = districts1;
                                                            districtSel = districts.indexOf(districts1);
                                                            tvDistrict.setText(districts1.getDistrictName());
                                                            etDistrict.setText(districts1.getDistrictName());
                                                        }
                                                    }

                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (isStaeClick) {

                        isStaeClick = false;
                        for (Country countryObj : countries) {
                            if (countryObj.getId().equalsIgnoreCase(selCountry.getId())) {
                                if (countryObj.getStates() != null && countryObj.getStates().size() > 0) {
                                    states = countryObj.getStates();
                                    showStates(getString(R.string.ChooseState), states, tvState);

                                }
                            }
                        }
                    } else {
                        // This branch handles a district tap made before countries were cached. It
                        // finds the selected country and state by id and opens their districts.
                        if (isDistrictClick) {
                            isDistrictClick = false;
                            for (Country countryObj : countries) {
                                if (countryObj.getId().equalsIgnoreCase(selCountry.getId())) {
                                    if (countryObj.getStates() != null && countryObj.getStates().size() > 0) {
                                        states = countryObj.getStates();
                                        for (State stateObj : states) {
                                            if (stateObj.getStateId().equalsIgnoreCase(selstate.getStateId())) {
                                                if (stateObj.getDistricts() != null && stateObj.getDistricts().size() > 0) {
                                                    districts = stateObj.getDistricts();
                                                    showDistricts(getString(R.string.ChooseDistrict), districts, tvDistrict);

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_DarshanAddToWishList) {

            if (response.data != null && response.data instanceof DarshanAddWishRes) {
                DarshanAddWishRes darshanAddWishRes = (DarshanAddWishRes) response.data;
                if (darshanAddWishRes != null) {
                    if (darshanAddWishRes.getErrorMsg() != null && !darshanAddWishRes.getErrorMsg().equalsIgnoreCase("null")) {
                        Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                    } else {
                        showAlert(R.string.addedToWish, false);
                    }
                }
            }

        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_EditDarshanWishList) {

            if (response.data != null && response.data instanceof DarshanAddWishRes) {
                DarshanAddWishRes darshanAddWishRes = (DarshanAddWishRes) response.data;
                if (darshanAddWishRes != null) {
                    if (darshanAddWishRes.getErrorMsg() != null && !darshanAddWishRes.getErrorMsg().equalsIgnoreCase("null")) {
                        Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                    } else {
                        showAlert(R.string.editedToWish, true);
                    }
                }
            }
        }
    }

    /**
     * The isShown checks keep overlapping requests from showing or hiding the loader twice.
     */
    private void showLoader() {
        if (viewDialog != null && !viewDialog.isShown()) {
            viewDialog.showDialog();
        }
    }

    private void hideLoader() {
        if (viewDialog != null && viewDialog.isShown()) {
            viewDialog.hideDialog();
        }
    }

    /**
     * Builds both id proof lists from parallel resource arrays, reading element i of each. Every
     * array must be at least as long as its names array, or the loop throws. The minor list takes
     * its params from the idProofParam12Wish array.
     */
    private void getIdProofTypes() {
        String[] idProofNames = getResources().getStringArray(R.array.idProofNames);
        String[] idProofIds = getResources().getStringArray(R.array.idProofIds);
        String[] idProofValid = getResources().getStringArray(R.array.idProofValid);
        String[] idProofParam = getResources().getStringArray(R.array.idProofParam);
        idProofTypes = new ArrayList<>();
        for (int i = 0; i < idProofNames.length; i++) {
            IdProofType idProofType = new IdProofType(idProofIds[i], idProofNames[i], idProofValid[i], idProofParam[i]);
            idProofTypes.add(idProofType);
        }

        String[] idProofNames12 = getResources().getStringArray(R.array.idProofNames12);
        String[] idProofIds12 = getResources().getStringArray(R.array.idProofIds12);
        String[] idProofValid12 = getResources().getStringArray(R.array.idProofValid12);
        String[] idProofParam12 = getResources().getStringArray(R.array.idProofParam12Wish);
        idProofTypes12 = new ArrayList<>();
        for (int i = 0; i < idProofNames12.length; i++) {
            IdProofType idProofType = new IdProofType(idProofIds12[i], idProofNames12[i], idProofValid12[i], idProofParam12[i]);
            idProofTypes12.add(idProofType);
        }
    }

    /**
     * The max date is today, so no future birth date can be picked. The picked date is stored in
     * myCalendar, and age is recomputed from it, which changes which id proof list is used.
     */
    private void showDatePicker() {

        final Calendar c = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                age = CalendarUtils.getAge(myCalendar);
            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Shared by both id proof lists. The highlighted row is idProofTypeSel, so that index must
     * refer to the list being shown.
     */
    private void showIdProofTypes(String title, ArrayList<IdProofType> str, TextView textView) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter<IdProofType> arrayAdapter = new ArrayAdapter<>(MembershipActivity.this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(str);
        builder.setSingleChoiceItems(arrayAdapter, idProofTypeSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IdProofType strName = arrayAdapter.getItem(which);
                idProofTypeSel = which;
                textView.setText(strName.getIdType());
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Highlights the previous choice through genderSel and shows the chosen label in the tapped
     * view.
     */
    private void showGenderTypes(String title, TextView textView) {
        final String[] genderTypes = getResources().getStringArray(R.array.gender);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setSingleChoiceItems(genderTypes, genderSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String genderType = genderTypes[which];
                genderSel = which;
                textView.setText(genderType);
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Choosing a country clears the state, district, city and zip, because they belong to the old
     * country. If the country has states, state and district are picked from lists; if not, both
     * switch to free-text fields.
     */
    private void showCountries(String title, ArrayList<Country> str, TextView textView) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter<Country> arrayAdapter = new ArrayAdapter<>(MembershipActivity.this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(str);
        builder.setSingleChoiceItems(arrayAdapter, countrySel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selCountry = arrayAdapter.getItem(which);
                countrySel = which;
                stateSel = -1;
                textView.setText(selCountry.getCountry_name());
                states = selCountry.getStates();
                tvState.setText("");
                etState.setText("");
                selstate = null;
                etCity.setText("");
                etZipCode.setText("");
                districtSel = -1;
                districts = null;
                selDistrict = null;
                tvDistrict.setText("");
                etDistrict.setText("");

                if (states != null && states.size() > 0) {
                    tvState.setVisibility(View.VISIBLE);
                    etState.setVisibility(View.GONE);
                    tvDistrict.setVisibility(View.VISIBLE);
                    etDistrict.setVisibility(View.GONE);
                } else {
                    tvState.setVisibility(View.GONE);
                    etState.setVisibility(View.VISIBLE);
                    tvDistrict.setVisibility(View.GONE);
                    etDistrict.setVisibility(View.VISIBLE);
                }

                dialog.cancel();

                // For the magazine type, any country other than India clears the years and amount
                // and shows a notice, because the enrollment years picker then offers only one
                // year.
                if (selMembershipType != null && selMembershipType.getMsTypeId().equalsIgnoreCase("100001") && !selCountry.getCountry_name().equalsIgnoreCase("India")) {
                    tvTotalAmount.setText("");
                    tvYears.setText("");
                    showMsg(R.string.EnrollmentAlertMsg);
                }
            }
        });
        builder.show();
    }

    /**
     * Choosing a state clears the district. If the state has no district list, the district
     * becomes a free-text field.
     */
    private void showStates(String title, ArrayList<State> str, TextView textView) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter<State> arrayAdapter = new ArrayAdapter<>(MembershipActivity.this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(str);
        builder.setSingleChoiceItems(arrayAdapter, stateSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selstate = arrayAdapter.getItem(which);
                stateSel = which;
                textView.setText(selstate.getStateName());
                etState.setText(selstate.getStateName());
                districtSel = -1;
                selDistrict = null;
                tvDistrict.setText("");
                etDistrict.setText("");
                districts = selstate.getDistricts();

                if (districts != null && districts.size() > 0) {
                    tvDistrict.setVisibility(View.VISIBLE);
                    etDistrict.setVisibility(View.GONE);
                } else {
                    tvDistrict.setVisibility(View.GONE);
                    etDistrict.setVisibility(View.VISIBLE);
                }

                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The district name goes into both the picker text and the free-text field, because validation
     * reads the free-text field.
     */
    private void showDistricts(String title, ArrayList<Districts> str, TextView textView) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter<Districts> arrayAdapter = new ArrayAdapter<>(MembershipActivity.this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(str);
        builder.setSingleChoiceItems(arrayAdapter, districtSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selDistrict = arrayAdapter.getItem(which);
                districtSel = which;
                textView.setText(selDistrict.getDistrictName());
                etDistrict.setText(selDistrict.getDistrictName());
                dialog.cancel();

            }
        });
        builder.show();
    }

    /**
     * Empties the form and then restores the defaults. The checkbox toggle forces its unchecked
     * branch to run. Checking rbGift and then rbSelf makes the self branch run even when self was
     * already checked, which refills the profile identity. The type survives in edit mode.
     */
    private void clearFields() {
        if (!isDarshanEdit)
            tvMSType.setText("");
        tvMsSubType.setText("");
        tvLanguage.setText("");
        tvYears.setText("");
        tvTotalAmount.setText("");
        etFName.setText("");
        etLName.setText("");
        etMobile.setText("");
        etMobile.setText("");
        etEmail.setText("");
        etAddress1.setText("");
        etAddress2.setText("");
        tvCountry.setText("");
        etState.setText("");
        tvState.setText("");
        etCity.setText("");
        etZipCode.setText("");
        tvDistrict.setText("");
        etDistrict.setText("");
        checkbox.setChecked(true);
        checkbox.setChecked(false);
        radioGroup.check(R.id.rbGift);
        radioGroup.check(R.id.rbSelf);
    }

    /**
     * Image picker results are handed on to Imageutils, which reports back through
     * image_attachment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageutils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    /**
     * A picked image is accepted only if getImageSize reports at most 1 MB. The accepted image is
     * shown and also written as a file into an ImageAttach folder on external storage.
     */
    @Override
    public void image_attachment(int from, String file_name, Bitmap file, Uri uri) {
        boolean imageSize = getImageSize(uri);

        if (imageSize) {
            this.file_name = file_name;
            ivProfile.setImageBitmap(file);
            String path = Environment.getExternalStorageDirectory() + File.separator + "ImageAttach" + File.separator;
            imageutils.createImage(file, file_name, path, false);
        } else {
            Snackbar.make(findViewById(R.id.llDarshan), R.string.ImageSize, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Choosing a type resets the subtype, language, years, amount and both subtype selections,
     * because they depend on the type. The form then goes back to self mode with the address
     * unchecked.
     */
    private void showMembershipTypes(ArrayList<MembershipType> str) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.select);
        final ArrayAdapter<MembershipType> arrayAdapter = new ArrayAdapter<>(MembershipActivity.this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(str);
        builder.setSingleChoiceItems(arrayAdapter, membershipTypeSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selMembershipType = arrayAdapter.getItem(which);
                membershipTypeSel = which;
                tvMSType.setText(selMembershipType.getMsName());
                tvMsSubType.setText("");
                tvLanguage.setText("");
                tvYears.setText("");
                tvTotalAmount.setText("");
                selLifeMembership = null;
                lifeMsSel = -1;
                magazineSel = -1;
                selMagazine = null;

                radioGroup.check(R.id.rbSelf);
                checkbox.setChecked(false);

                // The magazine type shows the language row and a dropdown arrow on years, and it
                // allows gifting. Other types hide the language, show the validity as plain text,
                // and hide the self/gift choice.
                if (selMembershipType.getMsTypeId().equalsIgnoreCase("100001")) {
                    tvMsSubTypeTitle.setText(R.string.Magazine_);
                    tvLanguageTitle.setText(R.string.Language_);
                    tvYearsTitle.setText(R.string.Enrollment);
                    tvLanguageTitle.setVisibility(View.VISIBLE);
                    tvLanguage.setVisibility(View.VISIBLE);
                    tvYears.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sel_down, 0);
                    tvYears.setHint(R.string.selET);
                    radioGroup.setVisibility(View.VISIBLE);
                } else {
                    tvMsSubTypeTitle.setText(R.string.SubscriptionType);
                    tvYearsTitle.setText(R.string.Validity);
                    tvYears.setCompoundDrawables(null, null, null, null);
                    tvYears.setHint("");
                    tvLanguageTitle.setVisibility(View.GONE);
                    tvLanguage.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.INVISIBLE);
                }
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Changing the magazine clears the years and amount, because the amount is worked out from the
     * enrollment years chosen later.
     */
    private void showMagazineList(ArrayList<Magazine> str) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.select);
        final ArrayAdapter<Magazine> arrayAdapter = new ArrayAdapter<>(MembershipActivity.this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(str);
        builder.setSingleChoiceItems(arrayAdapter, magazineSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selMagazine = arrayAdapter.getItem(which);
                magazineSel = which;
                tvMsSubType.setText(selMagazine.getMagazineName());
                tvLanguage.setText(selMagazine.getMagazineLanguage());
                tvYears.setText("");
                tvTotalAmount.setText("");

                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * A life membership fixes both the validity and the price, so both are copied directly from
     * the chosen entry.
     */
    private void showLifeMsList(ArrayList<LifeMembership> str) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.select);
        final ArrayAdapter<LifeMembership> arrayAdapter = new ArrayAdapter<>(MembershipActivity.this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(str);
        builder.setSingleChoiceItems(arrayAdapter, lifeMsSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selLifeMembership = arrayAdapter.getItem(which);
                lifeMsSel = which;
                tvMsSubType.setText(selLifeMembership.getMsSubTypeName());
                tvYears.setText(selLifeMembership.getMaxValidityYears());
                tvTotalAmount.setText(selLifeMembership.getMsPrice());
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Offers the enrollment years. For an empty country or India, this is 1 up to the first
     * subtype's maxValidityYears, plus a life entry; otherwise only 1 is offered. For example, a
     * maxValidityYears of "5" gives 1, 2, 3, 4, 5 and Life25.
     */
    private void showEnrollmentYears(final ArrayList<LifeMembership> membershipSubTypes) {
        final ArrayList<String> years = new ArrayList<>();
        String maxYear = "";
        if (tvCountry.getText().toString().equalsIgnoreCase("") || tvCountry.getText().toString().equalsIgnoreCase("India")) {
            maxYear = membershipSubTypes.get(0).getMaxValidityYears();
            int lastVal = Integer.parseInt(maxYear);
            for (int i = 0; i < lastVal; i++) {
                years.add(String.valueOf(i + 1));
            }
            years.add(getString(R.string.Life25));
        } else {
            years.add(String.valueOf(1));
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.select);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(MembershipActivity.this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(years);
        builder.setSingleChoiceItems(arrayAdapter, lifeMsSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvYears.setText(arrayAdapter.getItem(which));

                // Every entry except the life option is a year count, priced as the first subtype's
                // price times the years; for example, price "500" and "3" gives 1500. The life
                // option, when offered, is the last entry and takes the second subtype's price as
                // it is. The prices must be integer strings.
                if (!getString(R.string.Life25).equals(arrayAdapter.getItem(which))) {
                    Integer fee = Integer.parseInt(membershipSubTypes.get(0).getMsPrice()) * Integer.parseInt(arrayAdapter.getItem(which));
                    tvTotalAmount.setText(String.valueOf(fee));
                } else {
                    tvTotalAmount.setText(membershipSubTypes.get(1).getMsPrice());
                }
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Works out the identity key from the age-matched list, then runs the checks in order, and the
     * first failure is shown. Only when every check passes is a Membership built and sent as an
     * add or an edit.
     */
    private void validateInputData() {

        int alertMsg = 0;
        String keyIdentity = null;

        // Without a choice (-1), keyIdentity stays null and is sent as null.
        if (age >= 18 && idProofTypeSel != -1) {
            String key = idProofTypes.get(idProofTypeSel).getIdKey();
            String idCard = idProofTypes.get(idProofTypeSel).getParam();
            String valid = idProofTypes.get(idProofTypeSel).getValid();
            keyIdentity = idCard;
        } else {
            if (idProofTypeSel != -1) {
                String key = idProofTypes12.get(idProofTypeSel).getIdKey();
                String idCard = idProofTypes12.get(idProofTypeSel).getParam();
                String valid = idProofTypes12.get(idProofTypeSel).getValid();
                keyIdentity = idCard;
            }
        }

        if (tvMSType.getText().toString().isEmpty()) {
            alertMsg = R.string.memSel;
        } else if (tvMsSubType.getText().toString().isEmpty()) {
            alertMsg = R.string.memSubSel;
        } else if (tvYears.getText().toString().isEmpty()) {
            alertMsg = R.string.selET;
        } else if (etFName.getText().toString().isEmpty()) {
            alertMsg = R.string.firstNameHint;
        } else if (etLName.getText().toString().isEmpty()) {
            alertMsg = R.string.lastNameHint;
        } else if (etMobile.getText().toString().isEmpty()) {
            alertMsg = R.string.EnterMobile;
        } else if (etMobile.getText().toString().length() < 10) {
            alertMsg = R.string.EnterMobile;
        } else if (!isSelf && etEmail.getText().toString().isEmpty()) {
            alertMsg = R.string.EnterEmail;
        } else if (!isSelf && !StringUtils.isValidEmail(etEmail.getText().toString())) {
            alertMsg = R.string.EnterEmail;
        } else if (etAddress1.getText().toString().isEmpty()) {
            alertMsg = R.string.address1Hint;
        } else if (tvCountry.getText().toString().isEmpty()) {
            alertMsg = R.string.countrySel;
        } else if (etState.getText().toString().isEmpty()) {
            alertMsg = R.string.stateSel;
        } else if (etDistrict.getText().toString().isEmpty()) {
            alertMsg = R.string.districtSel;
        } else if (etCity.getText().toString().isEmpty()) {
            alertMsg = R.string.citySel;
        } else if (etZipCode.getText().toString().isEmpty()) {
            alertMsg = R.string.zipcodeHint;
        } else if (etZipCode.getText().toString().length() < 6) {
            alertMsg = R.string.zipcodeHint;
        } else if (selCountry != null && !selCountry.getCountry_name().equalsIgnoreCase("india") && !isAlphaNumeric(etZipCode.getText().toString())) {
            alertMsg = R.string.zipcodeHint;
        } else if (selCountry != null && selCountry.getCountry_name().equalsIgnoreCase("india") && etZipCode.getText().length() > 6) {
            alertMsg = R.string.zipcodeHint;
        } else if (selCountry != null && selCountry.getCountry_name().equalsIgnoreCase("india") && !isNumeric(etZipCode.getText().toString())) {
            alertMsg = R.string.zipcodeHint;
        }

        if (alertMsg != 0) {
            Snackbar.make(findViewById(R.id.llDarshan), alertMsg, Snackbar.LENGTH_SHORT).show();
        } else {
            Membership membership = new Membership();
            membership.setMsBookingId(bookingId);
            membership.setMsName(selMembershipType.getMsName());
            membership.setMsTypeId(selMembershipType.getMsTypeId());

            // The magazine type sends the magazine fields; every other type sends the
            // life-membership subtype fields. The chosen object for the active type must therefore
            // be set, which the earlier sub-type check ensures.
            if (selMembershipType.getMsTypeId().equalsIgnoreCase("100001")) {
                membership.setMagazineId(selMagazine.getMagazineId());
                membership.setMagazineName(selMagazine.getMagazineName());
                membership.setMagazineLanguage(selMagazine.getMagazineLanguage());
            } else {
                membership.setMsSubTypeId(selLifeMembership.getMsSubTypeId());
                membership.setMsSubTypeName(selLifeMembership.getMsSubTypeName());
            }

            // The life label is sent as the number 25. loadData turns a saved 25 back into a
            // display label.
            if (tvYears.getText().toString().equalsIgnoreCase(getString(R.string.Life25))) {
                membership.setValidityLifeYears("25");
            } else {
                membership.setValidityLifeYears(tvYears.getText().toString());
            }

            membership.setTotalAmount(tvTotalAmount.getText().toString());
            membership.setFirstName(etFName.getText().toString());
            membership.setLastName(etLName.getText().toString());
            membership.setMobileNo(etMobile.getText().toString());
            // Gender always comes from the stored profile, even for a gifted entry.
            membership.setGender(sPref.getPrefValue("gender"));
            membership.setUserIdentityType(keyIdentity);
            membership.setEmailId(etEmail.getText().toString());

            // bookingSelfOther follows the same-address checkbox and giftedToFriend follows the
            // radio group. The identity number is attached only for self entries.
            if (checkbox.isChecked()) {
                membership.setBookingSelfOther("self");
            } else {
                membership.setBookingSelfOther("others");
            }

            if (isSelf) {
                membership.setGiftedToFriend("N");
                membership.setUserIdentityNo(idCardNo);
            } else {
                membership.setGiftedToFriend("Y");
            }

            membership.setShippingAddress1(etAddress1.getText().toString());
            membership.setShippingAddress2(etAddress2.getText().toString());
            membership.setCountry(selCountry.getId());
            membership.setCountryName(selCountry.getCountryCode());
            // A picked state or district sends its id; a free-text value is sent as typed.
            if (selstate != null) {
                membership.setState(selstate.getStateId());
            } else {
                membership.setState(etState.getText().toString());
            }

            if (selDistrict != null) {
                membership.setDistrict(selDistrict.getDistrictId());
            } else {
                membership.setDistrict(etDistrict.getText().toString());
            }
            membership.setCity(etCity.getText().toString());
            membership.setPostcode(etZipCode.getText().toString());
            // These fixed literal ids go with every membership entry.
            membership.setServiceTypeId("100004");
            membership.setChannelTypeId("100001");

            if (!isDarshanEdit) {
                callAddToWishList(membership);
            } else {
                callEditWishList(membership);
            }
        }
    }

    /**
     * Rebuilds the selection objects from the saved entry, so the entry can be resubmitted without
     * fetching any lists. The order matters: the radio and checkbox are set first, because their
     * listeners overwrite the fields, and the saved values are written afterwards.
     */
    private void loadData(Membership membership) {

        this.bookingId = membership.getMsBookingId();

        selMembershipType = new MembershipType();
        selMembershipType.setMsName(membership.getMsName());
        selMembershipType.setMsTypeId(membership.getMsTypeId());

        selMagazine = new Magazine();
        selMagazine.setMagazineId(membership.getMagazineId());
        selMagazine.setMagazineLanguage(membership.getMagazineLanguage());
        selMagazine.setMagazineName(membership.getMagazineName());

        selLifeMembership = new LifeMembership();
        selLifeMembership.setMsSubTypeId(membership.getMsSubTypeId());
        selLifeMembership.setMsSubTypeName(membership.getMsSubTypeName());
        selLifeMembership.setMsPrice(membership.getTotalAmount());
        selLifeMembership.setMaxValidityYears(membership.getValidityLifeYears());

        String userImage = membership.getUserImage();
        String userIdentityType = membership.getUserIdentityType();

        tvMSType.setText(selMembershipType.getMsName());

        if (selMembershipType.getMsTypeId().equalsIgnoreCase("100001")) {
            tvMsSubTypeTitle.setText(R.string.Magazine_);
            tvLanguageTitle.setText(R.string.Language_);
            tvYearsTitle.setText(R.string.Enrollment);
            tvLanguageTitle.setVisibility(View.VISIBLE);
            tvLanguage.setVisibility(View.VISIBLE);
            tvYears.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sel_down, 0);
            tvYears.setHint(R.string.selET);
            radioGroup.setVisibility(View.VISIBLE);

            tvMsSubType.setText(selMagazine.getMagazineName());
            tvLanguage.setText(selMagazine.getMagazineLanguage());
            tvYears.setText(membership.getValidityLifeYears());

            // A saved life enrollment of 25 is shown as the life label, which validateInputData
            // sends back as 25.
            if (tvYears.getText().toString().equalsIgnoreCase("25")) {
                tvYears.setText(R.string.Life25);
            }

            // Magazines are fetched quietly so the saved-magazine path has the subtypes that the
            // enrollment years picker needs.
            isMagazineEmpty = true;
            callMagazineList();

        } else {
            tvMsSubTypeTitle.setText(R.string.SubscriptionType);
            tvYearsTitle.setText(R.string.Validity);
            tvYears.setCompoundDrawables(null, null, null, null);
            tvYears.setHint("");
            tvLanguageTitle.setVisibility(View.GONE);
            tvLanguage.setVisibility(View.GONE);
            radioGroup.setVisibility(View.INVISIBLE);

            tvMsSubType.setText(selLifeMembership.getMsSubTypeName());
            tvYears.setText(selLifeMembership.getMaxValidityYears());
        }

        tvTotalAmount.setText(membership.getTotalAmount());

        // Checking a button runs the radio listener. The gift branch empties names, mobile and
        // email, and the self branch fills them from the profile; either way they are overwritten
        // below with the saved values.
        if (membership.getGiftedToFriend().equalsIgnoreCase("N"))
            radioGroup.check(R.id.rbSelf);
        else
            radioGroup.check(R.id.rbGift);

        // Checking the box fills the address from the profile, but the saved address set below
        // replaces it.
        if (membership.getBookingSelfOther().equalsIgnoreCase("self")) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }

        selCountry = new Country(membership.getCountry(), membership.getCountryName(), null, membership.getDialCode(), null, null, null, null, null, null, null);
        // Country id 1001 gets a state picker backed by a selected State; any other country shows
        // the saved state as free text and leaves selstate null.
        if (selCountry.getId().equalsIgnoreCase("1001")) {
            selstate = new State(membership.getState(), membership.getStateName());
            tvState.setVisibility(View.VISIBLE);
            etState.setVisibility(View.GONE);
            tvState.setText(selstate.getStateName());
            etState.setText(selstate.getStateName());
        } else {
            tvState.setVisibility(View.GONE);
            etState.setVisibility(View.VISIBLE);
            tvState.setText(membership.getState());
            etState.setText(membership.getState());
        }

        if (selCountry.getId().equalsIgnoreCase("1001")) {
            tvDistrict.setVisibility(View.VISIBLE);
            etDistrict.setVisibility(View.GONE);
        } else {
            tvDistrict.setVisibility(View.GONE);
            etDistrict.setVisibility(View.VISIBLE);
        }

        // The saved district may be an id. With selDistrict cleared, the countries response in
        // dataRetreived replaces the id with its name once the lists arrive.
        tvDistrict.setText(membership.getDistrict());
        etDistrict.setText(membership.getDistrict());
        selDistrict = null;
        districtSel = -1;

        etFName.setText(membership.getFirstName());
        etLName.setText(membership.getLastName());
        etMobile.setText(membership.getMobileNo());
        etEmail.setText(membership.getEmailId());
        etAddress1.setText(membership.getShippingAddress1());
        if (membership.getShippingAddress2() != null && !membership.getShippingAddress2().equalsIgnoreCase("null"))
            etAddress2.setText(membership.getShippingAddress2());
        tvCountry.setText(membership.getCountryName());
        etCity.setText(membership.getCity());
        etZipCode.setText(membership.getPostcode());

        String[] dateOfBirth = membership.getDob().split("-");

        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.profile_thumb);
        options.fitCenter();
        Glide.with(this).setDefaultRequestOptions(options)
                .load(ServiceURLs.HOST_URL_IP + userImage).thumbnail(0.5f).into(ivProfile);

        // isSelf now reflects the radio check above. Gift mode also fetches the saved image as a
        // bitmap; its listener returns true when the image is ready, which tells Glide the result
        // is handled. Self mode shows the profile image instead.
        if (!isSelf) {
            Glide.with(this).asBitmap()
                    .load(ServiceURLs.HOST_URL_IP + userImage).apply(options)
                    .thumbnail(0.5f).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return true;
                }
            }).submit();
        } else {

            RequestOptions options1 = new RequestOptions();
            options1.placeholder(R.mipmap.profile_thumb);
            options1.fitCenter();
            Glide.with(MembershipActivity.this).setDefaultRequestOptions(options1)
                    .load(ServiceURLs.HOST_URL_IP + sPref.getPrefValue("imageLoc")).thumbnail(0.5f).into(ivProfile);

        }

        // Finds the saved identity type by key in the age-matched list; when several entries
        // match, the last one wins.
        if (age >= 18) {
            for (int i = 0; i < idProofTypes.size(); i++) {
                if (idProofTypes.get(i).getIdKey().equalsIgnoreCase(userIdentityType)) {
                    idProofTypeSel = i;
                }
            }

        } else {
            for (int i = 0; i < idProofTypes12.size(); i++) {
                if (idProofTypes12.get(i).getIdKey().equalsIgnoreCase(userIdentityType)) {
                    idProofTypeSel = i;
                }
            }
        }
    }

    /**
     * alertMsg
     *
     * @param msgId      : alert Message
     * @param isCallBack : if true, RESULT_OK is set before the page is closed
     */
    private void showAlert(int msgId, final boolean isCallBack) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the only way out is Ok, which always closes the
        // screen.
        builder.setCancelable(false);
        builder.setMessage(msgId);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isCallBack) {
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                }
                finish();
            }
        });
        builder.show();
    }

    /**
     * Used whenever CommonBL refuses to start a request.
     */
    private void showNoInternet() {
        Snackbar.make(findViewById(R.id.llDarshan), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    // Clears the field when its only content is a single space
    private void editTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Setting the text to empty inside onTextChanged calls this watcher again with
                // empty text. That does not match a space, so the recursion stops after one level.
                if (s.toString().equalsIgnoreCase(" ")) {
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Measures the size by compressing to JPEG at quality 100. Integer division truncates, so
     * 1,992,294 bytes (about 1.9 MiB) gives 1 and is accepted; rejection starts at 2 MiB.
     */
    private boolean getImageSize(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();

        long size = byteArrayImage.length;

        long imageSizeInMb = size / (1024 * 1024);
        if (imageSizeInMb > 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Content URIs are sized by counting the bytes read from the stream, and file URIs from the file
     * length; any other scheme leaves the size at 0 and is accepted. The URI must have a scheme.
     * For example, 1,000,000 bytes is about 0.95 MB and passes, while 1,572,864 bytes is 1.5 MB
     * and fails.
     */
    private boolean getImageSize(Uri uri) {
        String scheme = uri.getScheme();
        double fileSize = 0;

        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            try {
                InputStream fileInputStream = getContentResolver().openInputStream(uri);
                if (fileInputStream != null) {
                    try {
                        fileSize = Util.countBytes(fileInputStream);
                    } finally {
                        fileInputStream.close();
                    }
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {

            String filePath = uri.getPath();
            File file = null;
            try {
                file = new File(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null) {
                fileSize = file.length();
            }
        }
        double fileSizeInMB = fileSize / (1024.0 * 1024.0);
        if (fileSizeInMB <= 1) {
            return true;
        } else
            return false;
    }

    /**
     * The back button goes through the same warning dialog as the back icon.
     */
    @Override
    public void onBackPressed() {
        alertDataLose(false);
    }

    /**
     * The Ok button has an empty handler, so pressing it only closes the dialog; the screen stays
     * open.
     */
    private void showMsg(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);

        builder.setMessage(messageId);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.show();
    }

    /**
     * @param isAlaska : if true, broadcasts finish_wishList and opens the wish list (or login) before closing
     */
    private void alertDataLose(final boolean isAlaska) {
        // This dialog cannot be cancelled either. Leave closes the screen, and Stay on page only
        // dismisses the dialog. Before opening its target, the wish-list path broadcasts
        // finish_wishList so that any open wish-list screen closes.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Warning));
        builder.setCancelable(false);
        builder.setMessage(R.string.WarningMsg);
        builder.setNegativeButton(R.string.Leave, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isAlaska) {
                    Intent intent1 = new Intent("finish_wishList");
                    sendBroadcast(intent1);

                    // The login flag decides whether the wish list or the login screen opens.
                    if (sPref.getLogin()) {
                        startActivity(new Intent(MembershipActivity.this, MyWishListActivity.class));
                    } else {
                        startActivity(new Intent(MembershipActivity.this, LoginActivityNew.class));
                    }
                }
                finish();
            }
        });
        builder.setPositiveButton(R.string.StayOnPage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * The pattern allows an empty string, so "" counts as alphanumeric.
     */
    public boolean isAlphaNumeric(String str) {
        String pattern = "^[a-zA-Z0-9]*$";
        return str.matches(pattern);
    }

    /**
     * Digits only. An empty string also matches, so an empty district text counts as numeric in
     * dataRetreived.
     */
    public boolean isNumeric(String str) {
        String pattern = "^[0-9]*$";
        return str.matches(pattern);
    }
}
