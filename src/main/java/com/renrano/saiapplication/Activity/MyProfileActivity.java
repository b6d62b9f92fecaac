/*
 * Shows and edits the signed-in devotee's profile: name, date of birth, gender, one photo-ID
 * proof and the postal address (the address is what the donation and accommodation screens ask
 * for through the pref "address1"). Mobile number and e-mail are shown but not editable: they are
 * the login names and are verified at registration.
 *
 * Two callers: LoginActivityNew hands over "data", the User it has just read, when that profile
 * lacks name, date of birth or an ID proof (the user is not signed in yet, only the session token
 * is saved); every other caller (drawer entry 0, the address alerts) hands nothing and the
 * profile is read with WS_UserDetails for the stored userId and token.
 *
 * Server work goes through CommonBL, replies arriving in dataRetreived: getAllCountryDetails for
 * the country/state/district cascade, getZipCodeDetails for the pincode lookup (state, district,
 * taluka and the city list, as on RegisterActivityNew), getUserDetails, and updateProfile
 * (WS_UpdateProfile). After a successful update the profile is read again, so the saved
 * preferences hold exactly what the server stored; a login caller is then signed in the same way
 * LoginActivityNew signs in a complete profile.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.Country;
import com.renrano.saiapplication.Model.Districts;
import com.renrano.saiapplication.Model.IdProofType;
import com.renrano.saiapplication.Model.PostOffice;
import com.renrano.saiapplication.Model.State;
import com.renrano.saiapplication.Model.User;
import com.renrano.saiapplication.Model.ZipCode;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.utilities.CalendarUtils;
import com.renrano.saiapplication.utilities.StringUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;
import com.renrano.saiapplication.webaccess.ServiceURLs;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps one User model and the form in step. onCreate builds both ID-type lists, asks for the
 * country list, and either fills the form from the handed-over profile or requests it;
 * dataRetreived then dispatches each reply on response.method. The profile and the country list
 * can arrive in either order, so fillForm and the country reply both call applyLocation, which
 * does nothing until both are present. The flags prefilling and silentZipLookup are shared by the
 * form-filling code, the pincode watcher and the pincode reply, so that text set by code and
 * background lookups do not clear the address cascade. Submit runs validate, which builds a new
 * User request; a successful update sets reloadAfterUpdate, so the next profile reply goes to
 * profileSaved instead of fillForm.
 */
public class MyProfileActivity extends Activity implements DataListener, View.OnClickListener {

    /**
     * As on RegisterActivityNew, state, district and city each have a picker TextView and an
     * EditText; the pickers mirror their choice into the EditText, which validate reads.
     */
    private EditText etFirstName, etMiddleName, etLastName, etMobile, etUserName, etAddress1, etAddress2,
            etState, etDistrict, etCity, etTal, etZipCode, etIdNumber;
    /**
     * tvDOB is a Button used as the date field: its text is the dd/MM/yyyy string that validate
     * sends, and an empty text means no date chosen.
     */
    private Button btnSubmit, tvDOB, btnMale, btnFemale;
    private TextView tvTitle, tvUserNameTitle, tvprofileNote, tvCountry, tvState, tvDistrict, tvCity, tvIdProof;
    private ImageView ivBack, ivProfile1;

    private ViewDialog viewDialog;
    /**
     * Number of requests started and not yet answered; showLoader and hideLoader keep the single
     * dialog open while it is above zero.
     */
    private int loaderCount = 0;
    private SharedPreferenceClass sPref;

    /**
     * The profile as the server last sent it (or as LoginActivityNew handed it over).
     */
    private User user;
    /**
     * True when LoginActivityNew opened this screen: the user is signed in only after the update.
     */
    private boolean fromLogin;
    /**
     * The password LoginActivityNew handed over with the profile, kept for signing in.
     */
    private String loginPwd;
    /**
     * True while the WS_UserDetails request that follows a successful update is pending.
     */
    private boolean reloadAfterUpdate = false;
    /**
     * True while fields are being filled from the profile, so the zip watcher does not reset
     * the address it is being filled with.
     */
    private boolean prefilling = false;
    /**
     * True for a pincode lookup started by prefill: its reply only supplies the city list.
     */
    private boolean silentZipLookup = false;

    /**
     * fillForm maps any gender other than "Female" (case-insensitive) to "Male", so this is always
     * one of the two values the buttons set.
     */
    private String selGender = "Male";
    /**
     * Seeds the date picker and is changed in place by it; fillForm replaces it with the parsed
     * date of birth when there is one.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Whole years from ageOf; above 17 selects idProofTypes, otherwise idProofTypes12. It is 0
     * when there is no date or getAge rejects it.
     */
    private int age;

    /**
     * Indexes into the current lists, -1 meaning nothing picked; each one is reset whenever the
     * list above it changes, so an index never points into a stale list.
     */
    private int countrySel = -1, stateSel = -1, districtSel = -1, postSel = -1, idProofTypeSel = -1;
    private ArrayList<Country> countries;
    /**
     * states and districts are sub-lists of the chosen country and state, taken from the country
     * reply, not from separate requests.
     */
    private ArrayList<State> states;
    private ArrayList<Districts> districts;
    /**
     * Last pincode reply; only the post-office list of its first entry is ever read.
     */
    private ArrayList<ZipCode> zipCodes;
    /**
     * Full list for ages above 17, the 12 list otherwise; both are built from resource arrays in
     * getIdProofTypes.
     */
    private ArrayList<IdProofType> idProofTypes, idProofTypes12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        sPref = new SharedPreferenceClass(getApplicationContext());
        viewDialog = new ViewDialog(this);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivProfile1 = findViewById(R.id.ivProfile1);
        tvUserNameTitle = findViewById(R.id.tvUserNameTitle);
        tvprofileNote = findViewById(R.id.tvprofileNote);
        etFirstName = findViewById(R.id.etFirstName);
        etMiddleName = findViewById(R.id.etMiddleName);
        etLastName = findViewById(R.id.etLastName);
        tvDOB = findViewById(R.id.tvDOB);
        btnMale = findViewById(R.id.btnMale);
        btnFemale = findViewById(R.id.btnFemale);
        etMobile = findViewById(R.id.etMobile);
        etUserName = findViewById(R.id.etUserName);
        tvIdProof = findViewById(R.id.tvIdProof);
        etIdNumber = findViewById(R.id.etIdNumber);
        etAddress1 = findViewById(R.id.etAddress1);
        etAddress2 = findViewById(R.id.etAddress2);
        tvCountry = findViewById(R.id.tvCountry);
        tvState = findViewById(R.id.tvState);
        etState = findViewById(R.id.etState);
        tvDistrict = findViewById(R.id.tvDistrict);
        etDistrict = findViewById(R.id.etDistrict);
        tvCity = findViewById(R.id.tvCity);
        etCity = findViewById(R.id.etCity);
        etTal = findViewById(R.id.etTal);
        etZipCode = findViewById(R.id.etZipCode);
        btnSubmit = findViewById(R.id.btnSubmit);

        tvTitle.setText(R.string.MyProfile);
        tvprofileNote.setText(R.string.profileNote);
        // Login names are shown, not edited
        etMobile.setEnabled(false);
        etUserName.setEnabled(false);

        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvDOB.setOnClickListener(this);
        btnMale.setOnClickListener(this);
        btnFemale.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        tvState.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvIdProof.setOnClickListener(this);

        editTextWatcher(etFirstName);
        editTextWatcher(etMiddleName);
        editTextWatcher(etLastName);
        editTextWatcher(etAddress1);
        editTextWatcher(etAddress2);
        editTextWatcher(etCity);
        editTextWatcher(etIdNumber);
        editTextWatcher(etState);
        editTextWatcher(etDistrict);
        editTextWatcher(etTal);
        zipCodeWatcher(etZipCode);

        // Must run before fillForm, because fillIdProof reads these lists to preselect the
        // profile's ID proof.
        getIdProofTypes();
        // Until the country list arrives, state, district and city are shown as typed fields.
        setCountryEntry(null);

        // A non-null extra marks the login path; the password it carries is kept apart because the
        // profile read after the update replaces user.
        user = (User) getIntent().getSerializableExtra("data");
        fromLogin = user != null;
        if (fromLogin) {
            loginPwd = user.getPwd();
            // fillForm runs at once here; its applyLocation returns early because countries is
            // still null and runs again when the country reply arrives.
            fillForm();
        } else {
            callUserDetails();
        }
        // Both requests may be pending together; the loader count keeps one dialog open until both
        // replies are in.
        callCountries();
    }

    @Override
    public void onClick(View view) {
        // Runs for every click, so opening a picker or submitting also closes the soft keyboard.
        hideKeyboardFrom(this, view);
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btnSubmit) {
            // validate shows its own message and returns null on the first failed check, so
            // nothing is sent then.
            User request = validate();
            if (request != null) {
                callUpdateProfile(request);
            }
        } else if (id == R.id.btnMale) {
            setGender("Male");
        } else if (id == R.id.btnFemale) {
            setGender("Female");
        } else if (id == R.id.tvDOB) {
            showDatePicker();
        } else if (id == R.id.tvCountry) {
            // If the list failed to load earlier, tapping the country field asks for it again
            // instead of opening an empty picker.
            if (countries != null && countries.size() > 0) {
                showCountries();
            } else {
                callCountries();
            }
        } else if (id == R.id.tvState) {
            // A country without states never shows this picker, so there is nothing to do when the
            // list is empty.
            if (states != null && states.size() > 0) {
                showStates();
            }
        } else if (id == R.id.tvDistrict) {
            if (districts != null && districts.size() > 0) {
                showDistricts();
            } else if (tvCountry.getText().toString().isEmpty()) {
                showMessage(getString(R.string.countrySel));
            } else if (tvState.isShown() && tvState.getText().toString().isEmpty()) {
                showMessage(getString(R.string.stateSel));
            }
        } else if (id == R.id.tvCity) {
            // The city picker lists the post offices of the first ZipCode entry of the last
            // lookup.
            if (zipCodes != null && zipCodes.size() > 0 && zipCodes.get(0) != null
                    && zipCodes.get(0).getPostOfficeArrayList() != null && zipCodes.get(0).getPostOfficeArrayList().size() > 0) {
                showCities(zipCodes.get(0).getPostOfficeArrayList());
            } else if (etZipCode.getText().length() > 5) {
                // The list comes from the pincode lookup; start it for the shown pincode
                silentZipLookup = true;
                // Being silent, the reply only stores zipCodes and leaves state and district as
                // they are; the list opens on the next tap.
                callZipCodeDetails(etZipCode.getText().toString());
            } else {
                showMessage("Please Enter valid Zip Code first");
            }
        } else if (id == R.id.tvIdProof) {
            // The ID type list depends on age, so a date of birth is required before it can be
            // shown.
            if (!tvDOB.getText().toString().isEmpty()) {
                showIdProofTypes(age > 17 ? idProofTypes : idProofTypes12);
            } else {
                showMessage(getString(R.string.dobHint1));
            }
        }
    }

    // region filling the form

    /**
     * Writes the profile into the form; the address cascade is matched against the country list
     * when that is (or becomes) available.
     */
    private void fillForm() {
        // Set before etZipCode is filled below: without it the zip watcher would clear state,
        // district and city and start a lookup for text set by code.
        prefilling = true;
        etFirstName.setText(text(user.getFirstName()));
        etMiddleName.setText(text(user.getMiddleName()));
        etLastName.setText(text(user.getLastName()));
        etMobile.setText(text(user.getMobile()));
        etUserName.setText(text(user.getUserName()));
        // Example: first name "RAM" and no last name give "RAM " before trim, so the title shows
        // "RAM".
        tvUserNameTitle.setText((text(user.getFirstName()) + " " + text(user.getLastName())).trim());

        String imageLoc = text(user.getUserImageLocation());
        if (!imageLoc.isEmpty()) {
            // The profile holds a relative image location, which is loaded against
            // ServiceURLs.HOST_URL_IP.
            Glide.with(this).load(ServiceURLs.HOST_URL_IP + imageLoc).into(ivProfile1);
        }

        setGender("Female".equalsIgnoreCase(text(user.getGender())) ? "Female" : "Male");

        String dob = text(user.getDob());
        // Cleared first, so a date that parses in none of the patterns leaves the field empty and
        // age 0, and validate then asks for a date of birth.
        tvDOB.setText("");
        age = 0;
        Calendar dobCal = parseDob(dob);
        if (dobCal != null) {
            myCalendar = dobCal;
            tvDOB.setText(formatDob(dobCal));
            age = ageOf(dobCal);
        }

        // Must follow the date of birth, because the age set just above decides which ID type list
        // is searched.
        fillIdProof();

        etAddress1.setText(text(user.getAddress1()));
        etAddress2.setText(text(user.getAddress2()));
        etCity.setText(text(user.getCity()));
        tvCity.setText(text(user.getCity()));
        etTal.setText(text(user.getTal()));
        etZipCode.setText(text(user.getZipcode()));
        tvCountry.setText(text(user.getCountry()));
        tvState.setText(text(user.getState()));
        etState.setText(text(user.getState()));
        tvDistrict.setText(text(user.getDistrict()));
        etDistrict.setText(text(user.getDistrict()));
        // Cleared before applyLocation, which sets the flag again for its own writes.
        prefilling = false;

        // The note is shown only while the profile fails the isComplete rule.
        tvprofileNote.setVisibility(isComplete(user) ? View.GONE : View.VISIBLE);
        applyLocation();
    }

    /**
     * Selects the first ID proof the profile has a number for, among the types for its age.
     */
    private void fillIdProof() {
        // Reset first, so a profile without any number leaves no type selected and an empty number
        // field.
        idProofTypeSel = -1;
        tvIdProof.setText("");
        etIdNumber.setText("");
        ArrayList<IdProofType> types = age > 17 ? idProofTypes : idProofTypes12;
        if (types == null) return;
        // The order of the resource arrays decides which proof is shown when the profile has
        // several numbers: the first type in the list with a number wins.
        for (int i = 0; i < types.size(); i++) {
            String number = idNumberFor(types.get(i).getParam());
            if (!number.isEmpty()) {
                idProofTypeSel = i;
                tvIdProof.setText(types.get(i).getIdType());
                etIdNumber.setText(number);
                return;
            }
        }
    }

    /**
     * The profile's number for an ID parameter; the parameters are the JSON keys the server uses
     * for the numbers in both the registration request and the profile reply.
     */
    private String idNumberFor(String param) {
        // Matching ignores case; an unknown or null parameter gives "", so such a type is never
        // preselected and its number field starts empty.
        if (param == null) return "";
        if (param.equalsIgnoreCase("userAadharNumber")) return text(user.getUserAadharNumber());
        if (param.equalsIgnoreCase("userPassportNumber")) return text(user.getUserPassportNumber());
        if (param.equalsIgnoreCase("userDrivinglicenseNumber")) return text(user.getUserDrivinglicenseNumber());
        if (param.equalsIgnoreCase("userRationcardNumber")) return text(user.getUserRationcardNumber());
        if (param.equalsIgnoreCase("userVoteridNumber")) return text(user.getUserVoteridNumber());
        if (param.equalsIgnoreCase("userPannumber")) return text(user.getUserPannumber());
        return "";
    }

    /**
     * Once both the profile and the country list are here, selects the profile's country, state
     * and district (by id, else by name) so that an unchanged address is sent back with the same
     * ids. A pincode lookup then supplies the city list without touching the fields.
     */
    private void applyLocation() {
        // Called from both fillForm and the country reply; it acts only once both the profile and
        // a non-empty country list are present.
        if (user == null || countries == null || countries.isEmpty()) return;
        prefilling = true;
        String countryId = text(user.getCountryCode());
        String countryName = text(user.getCountry());
        Country selected = null;
        countrySel = -1;
        // A country matches by id or by name, and the loop stops at the first match.
        for (int i = 0; i < countries.size(); i++) {
            Country c = countries.get(i);
            if ((!countryId.isEmpty() && countryId.equals(text(c.getId())))
                    || (!countryName.isEmpty() && countryName.equalsIgnoreCase(text(c.getCountry_name())))) {
                countrySel = i;
                selected = c;
                break;
            }
        }
        if (selected == null) {
            // A profile without an address starts from the first country, as registration does
            countrySel = 0;
            selected = countries.get(0);
        }
        tvCountry.setText(selected.getCountry_name());
        // Replaces states with the selected country's states and switches state, district and city
        // between pickers and typed fields.
        setCountryEntry(selected);

        // The state and district selections are found again below against the new lists.
        stateSel = -1;
        districtSel = -1;
        districts = null;
        String stateId = text(user.getStateCode());
        String stateName = text(user.getState());
        if (states != null) {
            for (int i = 0; i < states.size(); i++) {
                State s = states.get(i);
                // The third test also accepts a state code that holds the state's name instead of
                // its id.
                if ((!stateId.isEmpty() && stateId.equals(text(s.getStateId())))
                        || (!stateName.isEmpty() && stateName.equalsIgnoreCase(text(s.getStateName())))
                        || (!stateId.isEmpty() && stateId.equalsIgnoreCase(text(s.getStateName())))) {
                    stateSel = i;
                    districts = s.getDistricts();
                    tvState.setText(s.getStateName());
                    etState.setText(s.getStateName());
                    break;
                }
            }
        }
        // Runs after districts may have been set: an unmatched state leaves stateSel at -1, which
        // keeps the district picker shown for a country with states.
        setDistrictEntry();
        String district = text(user.getDistrict());
        // The profile's district field is matched against both the district id and its name.
        if (districts != null && !district.isEmpty()) {
            for (int i = 0; i < districts.size(); i++) {
                Districts d = districts.get(i);
                if (district.equals(text(d.getDistrictId())) || district.equalsIgnoreCase(text(d.getDistrictName()))) {
                    districtSel = i;
                    tvDistrict.setText(d.getDistrictName());
                    etDistrict.setText(d.getDistrictName());
                    break;
                }
            }
        }
        // Cleared before the lookup, so the watcher is back to treating edits as typing.
        prefilling = false;

        // Only countries that use the pickers get a city list; the lookup is silent so its reply
        // does not overwrite the state and district just matched.
        if (tvState.getVisibility() == View.VISIBLE && etZipCode.getText().length() > 5) {
            silentZipLookup = true;
            callZipCodeDetails(etZipCode.getText().toString());
        }
    }

    /**
     * A country with states uses the pickers for state, district and city; otherwise all three
     * are typed. null (no country list yet) shows the typed fields.
     */
    private void setCountryEntry(Country country) {
        // A null country also clears states, which hides the state and city pickers.
        states = country != null ? country.getStates() : null;
        // Example: a country whose state list is empty gives pickers false, so state, city and
        // (through setDistrictEntry) district are typed.
        boolean pickers = states != null && states.size() > 0;
        tvState.setVisibility(pickers ? View.VISIBLE : View.GONE);
        etState.setVisibility(pickers ? View.GONE : View.VISIBLE);
        tvCity.setVisibility(pickers ? View.VISIBLE : View.GONE);
        etCity.setVisibility(pickers ? View.GONE : View.VISIBLE);
        setDistrictEntry();
    }

    private void setDistrictEntry() {
        // && binds tighter than ||, so this is state picker shown and (districts present or no
        // state picked yet); a picked state without districts gives a typed district field.
        boolean pick = tvState.getVisibility() == View.VISIBLE && (districts != null && districts.size() > 0 || stateSel == -1);
        tvDistrict.setVisibility(pick ? View.VISIBLE : View.GONE);
        etDistrict.setVisibility(pick ? View.GONE : View.VISIBLE);
    }

    // endregion

    // region pickers

    private void setGender(String gender) {
        // The chosen button gets the red border and white text, the other gray and black.
        selGender = gender;
        boolean male = "Male".equals(gender);
        btnMale.setBackgroundResource(male ? R.drawable.border_btn_red : R.drawable.border_btn_gray);
        btnFemale.setBackgroundResource(male ? R.drawable.border_btn_gray : R.drawable.border_btn_red);
        btnMale.setTextColor(male ? Color.WHITE : Color.BLACK);
        btnFemale.setTextColor(male ? Color.BLACK : Color.WHITE);
    }

    private void showDatePicker() {
        // Latest allowed date of birth is ten years back from today, so every age picked is at
        // least 10.
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -10);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                tvDOB.setText(formatDob(myCalendar));
                // Kept to compare which side of 17 the age was on before the new date.
                int oldAge = age;
                age = ageOf(myCalendar);
                // Crossing 18 switches the ID type list, so the chosen type must be picked again
                if ((oldAge > 17) != (age > 17)) {
                    idProofTypeSel = -1;
                    tvIdProof.setText("");
                    etIdNumber.setText("");
                }
            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        // The picker starts at myCalendar, so it reopens on the last chosen or parsed date.
        dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        dialog.show();
    }

    private void showCountries() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(R.string.ChooseCountry);
        final ArrayAdapter<Country> arrayAdapter = new ArrayAdapter<Country>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(countries);
        // countrySel preselects the current country; -1 shows nothing checked.
        builderSingle.setSingleChoiceItems(arrayAdapter, countrySel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Country country = arrayAdapter.getItem(which);
                // Choosing the already selected country only closes the dialog and keeps the
                // address below it.
                if (which != countrySel) {
                    // A new country invalidates everything below it
                    countrySel = which;
                    tvCountry.setText(country.getCountry_name());
                    stateSel = -1;
                    districtSel = -1;
                    districts = null;
                    postSel = -1;
                    zipCodes = null;
                    // Wraps the etZipCode clear, so the zip watcher does not react to it.
                    prefilling = true;
                    tvState.setText("");
                    etState.setText("");
                    tvDistrict.setText("");
                    etDistrict.setText("");
                    tvCity.setText("");
                    etCity.setText("");
                    etTal.setText("");
                    etZipCode.setText("");
                    prefilling = false;
                    // Called after the fields are cleared, switching state, district and city to
                    // pickers or typed fields for the new country.
                    setCountryEntry(country);
                }
                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    private void showStates() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(R.string.ChooseState);
        final ArrayAdapter<State> arrayAdapter = new ArrayAdapter<State>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(states);
        builderSingle.setSingleChoiceItems(arrayAdapter, stateSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                State state = arrayAdapter.getItem(which);
                // Any choice, even the same state again, clears the district, which must then be
                // picked again.
                stateSel = which;
                tvState.setText(state.getStateName());
                etState.setText(state.getStateName());
                districtSel = -1;
                tvDistrict.setText("");
                etDistrict.setText("");
                // The district list comes from the chosen state; setDistrictEntry then shows the
                // picker or a typed field depending on whether it is empty.
                districts = state.getDistricts();
                setDistrictEntry();
                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    private void showDistricts() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(R.string.ChooseDistrict);
        final ArrayAdapter<Districts> arrayAdapter = new ArrayAdapter<Districts>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(districts);
        builderSingle.setSingleChoiceItems(arrayAdapter, districtSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Districts district = arrayAdapter.getItem(which);
                // The district name goes to both fields; validate reads etDistrict and sends the
                // id at districtSel when one is picked.
                districtSel = which;
                tvDistrict.setText(district.getDistrictName());
                etDistrict.setText(district.getDistrictName());
                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    private void showCities(ArrayList<PostOffice> offices) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(R.string.cityEnt);
        final ArrayAdapter<PostOffice> arrayAdapter = new ArrayAdapter<PostOffice>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(offices);
        builderSingle.setSingleChoiceItems(arrayAdapter, postSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PostOffice postOffice = arrayAdapter.getItem(which);
                // postSel only preselects the next time the list opens; the city sent is the text
                // written to etCity.
                postSel = which;
                tvCity.setText(postOffice.getName());
                etCity.setText(postOffice.getName());
                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    private void showIdProofTypes(ArrayList<IdProofType> types) {
        // Nothing opens when the list for the current age is missing or empty.
        if (types == null || types.isEmpty()) return;
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(R.string.ChooseIdProofType);
        final ArrayAdapter<IdProofType> arrayAdapter = new ArrayAdapter<IdProofType>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(types);
        // idProofTypeSel may have been set against the other age list, so an index beyond this
        // list preselects nothing.
        builderSingle.setSingleChoiceItems(arrayAdapter, idProofTypeSel < types.size() ? idProofTypeSel : -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IdProofType idProofType = arrayAdapter.getItem(which);
                        idProofTypeSel = which;
                        tvIdProof.setText(idProofType.getIdType());
                        // The profile's own number for the type, if it has one
                        etIdNumber.setText(user != null ? idNumberFor(idProofType.getParam()) : "");
                        dialog.cancel();
                    }
                });
        builderSingle.show();
    }

    // endregion

    // region validation and update

    /**
     * Checks the form in a fixed order and reports the first failure. On success returns the
     * update request: the profile's unchanged fields plus the form, with country, state and
     * district as ids where they were picked from the lists.
     */
    private User validate() {
        // Names and address lines are sent in upper case; state, district, city, taluka and
        // pincode keep the case they have.
        String firstName = etFirstName.getText().toString().trim().toUpperCase();
        String middleName = etMiddleName.getText().toString().trim().toUpperCase();
        String lastName = etLastName.getText().toString().trim().toUpperCase();
        String dob = tvDOB.getText().toString();
        String idProofType = tvIdProof.getText().toString();
        String idNumber = etIdNumber.getText().toString().trim();
        String address1 = etAddress1.getText().toString().trim().toUpperCase();
        String address2 = etAddress2.getText().toString().trim().toUpperCase();
        String country = tvCountry.getText().toString();
        String state = etState.getText().toString().trim();
        String district = etDistrict.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String zipCode = etZipCode.getText().toString().trim();
        String tal = etTal.getText().toString().trim();

        // The type is read from the list for the current age, the same list the picker used.
        ArrayList<IdProofType> types = age > 17 ? idProofTypes : idProofTypes12;
        // idType is null when no type is picked or the index lies beyond the list, which fails the
        // ID type check below.
        IdProofType idType = idProofTypeSel != -1 && types != null && idProofTypeSel < types.size()
                ? types.get(idProofTypeSel) : null;

        String error = null;
        // user is null while the profile has not arrived yet, so submitting then only shows an
        // error.
        if (user == null) {
            error = getString(R.string.SomeWrong);
        } else if (firstName.isEmpty()) {
            error = getString(R.string.firstNameHint);
        } else if (lastName.isEmpty()) {
            error = getString(R.string.lastNameHint);
        } else if (dob.isEmpty()) {
            error = getString(R.string.dobHint1);
        } else if (idProofType.isEmpty() || idType == null) {
            error = getString(R.string.IdTypeSel);
        } else if (idNumber.isEmpty() || !StringUtils.isValidInput(idType.getValid(), idNumber)) {
            error = getString(R.string.IdCardNumHint);
        } else if (address1.isEmpty()) {
            error = getString(R.string.address1Hint);
        } else if (countrySel == -1 || countries == null || country.isEmpty()) {
            error = getString(R.string.countrySel);
        } else if (state.isEmpty()) {
            error = getString(R.string.stateSel);
        } else if (district.isEmpty()) {
            error = getString(R.string.districtSel);
        } else if (city.isEmpty()) {
            error = getString(R.string.citySel);
        } else if (zipCode.length() < (country.equalsIgnoreCase("india") ? 6 : 3)) {
            error = getString(R.string.zipcodeHint);
        } else if (!country.equalsIgnoreCase("india") && !zipCode.matches("^[a-zA-Z0-9]*$")) {
            error = getString(R.string.zipcodeHint);
        } else if (country.equalsIgnoreCase("india") && (zipCode.length() > 6 || !zipCode.matches("^[0-9]*$"))) {
            error = getString(R.string.zipcodeHint);
        }

        if (error != null) {
            // Allowing five lines lets long messages show in full instead of being cut at the
            // Snackbar's default.
            Snackbar snackbar = Snackbar.make(messageAnchor(), error, Snackbar.LENGTH_LONG);
            TextView snackbarTextView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            if (snackbarTextView != null) snackbarTextView.setMaxLines(5);
            snackbar.show();
            return null;
        }

        User request = new User();
        // The profile's userId is used, falling back to the stored preference when the profile has
        // none.
        request.setUserId(isPresent(user.getUserId()) ? user.getUserId() : sPref.getPrefValue("userId"));
        // "countryCode" carries the short country code, as at registration
        request.setCountryCode(text(user.getCountryShortCode()));
        request.setGender(selGender);
        // The password handed over at login takes precedence over the stored one; with neither
        // present, null is sent.
        String pwd = isPresent(loginPwd) ? loginPwd : sPref.getPrefValue("password");
        request.setPwd(isPresent(pwd) ? pwd : null);
        // Key, type label, parameter and number of the one ID proof sent.
        request.setIdKey(idType.getIdKey());
        request.setIdProofType(idProofType);
        request.setIdProofParam(idType.getParam());
        request.setIdNumber(idNumber);
        request.setAddress1(address1);
        request.setAddress2(address2);
        request.setCity(city);
        // The country goes as the id from the list at countrySel, not as the name shown.
        request.setCountry(countries.get(countrySel).getId());
        request.setDob(dob);
        request.setUserName(text(user.getUserName()));
        request.setFirstName(firstName);
        // No photo is sent with the profile update.
        request.setProfilePic(null);
        request.setLastName(lastName);
        request.setMiddleName(middleName);
        // The login number goes back exactly as the server holds it
        request.setMobile(text(user.getMobile()));
        // A state or district picked from the list goes as its id; a typed one goes as the text.
        request.setState(stateSel != -1 && states != null ? states.get(stateSel).getStateId() : state);
        request.setDistrict(districtSel != -1 && districts != null ? districts.get(districtSel).getDistrictId() : district);
        request.setZipcode(zipCode);
        request.setTal(tal);
        return request;
    }

    /**
     * Reads the raw WS_UpdateProfile reply: a list is the server's error list ("code,message");
     * a JSON object is an error when errMsg / errorMessage is set; text is done when it is the
     * userId, "true", or contains "success". Returns null when done, else the message to show.
     */
    private String updateError(Response response) {
        // A failed request or an empty reply counts as failure.
        if (response.isError || response.data == null) {
            return getString(R.string.SomeWrong);
        }
        // Each list entry is read as "code,message"; the loop keeps the message of the last entry.
        // An entry without a comma has indexOf -1, so substring(0) keeps it whole.
        if (response.data instanceof ArrayList) {
            String message = getString(R.string.SomeWrong);
            for (Object value : (ArrayList<?>) response.data) {
                String entry = String.valueOf(value);
                message = entry.substring(entry.indexOf(",") + 1);
            }
            return message;
        }
        String reply = String.valueOf(response.data).trim();
        if (reply.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(reply);
                // The isNull checks keep a JSON null from being read as text; when neither key
                // holds text, the object counts as success.
                String err = json.isNull("errMsg") ? null : json.optString("errMsg", null);
                if (!isPresent(err)) {
                    err = json.isNull("errorMessage") ? null : json.optString("errorMessage", null);
                }
                return isPresent(err) ? err : null;
            } catch (Exception e) {
                return getString(R.string.SomeWrong);
            }
        }
        // Example: a plain reply equal to the profile's userId, "true", or any text containing
        // "success" means the update was stored.
        if (reply.equalsIgnoreCase("true") || reply.toLowerCase(Locale.ENGLISH).contains("success")
                || (user != null && reply.equals(text(user.getUserId())))) {
            return null;
        }
        // Any other non-empty text is shown to the user as the message.
        return reply.isEmpty() ? getString(R.string.SomeWrong) : reply;
    }

    // endregion

    // region server calls

    private void callCountries() {
        // A false return from CommonBL is treated as no connection; the loader is counted only for
        // a request that started.
        if (new CommonBL(this, this).getAllCountryDetails()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callUserDetails() {
        // The profile's userId is preferred, the stored preference is the fallback.
        String userId = user != null && isPresent(user.getUserId()) ? user.getUserId() : sPref.getPrefValue("userId");
        if (!isPresent(userId)) {
            // Nobody is signed in
            startActivity(new Intent(this, LoginActivityNew.class));
            finish();
            return;
        }
        // Sent with the stored session token, the same one the update uses.
        if (new CommonBL(this, this).getUserDetails(userId, token())) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callZipCodeDetails(String zipcode) {
        if (new CommonBL(this, this).getZipCodeDetails(zipcode)) {
            showLoader();
        } else {
            // Cleared here because no reply will arrive to clear it, so the next lookup starts
            // without a stale silent flag.
            silentZipLookup = false;
            showNoInternet();
        }
    }

    private void callUpdateProfile(User request) {
        if (new CommonBL(this, this).updateProfile(request, token())) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private String token() {
        // The session token from the preferences, sent with the profile read and the update.
        return sPref.getPrefValue("userToken");
    }

    @Override
    public void dataRetreived(Response response) {
        // Every reply decrements the loader count, whether or not it is handled below.
        hideLoader();
        // Replies arriving after the screen is closing are ignored.
        if (isFinishing()) return;

        // Only profile and update replies are checked for an expired session; the user is sent
        // back to the login screen.
        if (Constants.isSessionExpired && response != null
                && (response.method == ServiceMethods.WS_UserDetails || response.method == ServiceMethods.WS_UpdateProfile)) {
            Toast.makeText(this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivityNew.class));
            finish();
            return;
        }
        if (response == null) {
            return;
        }

        if (response.method == ServiceMethods.WS_GetAllCountryDetails) {
            if (!response.isError && response.data instanceof ArrayList) {
                // Stored first, then applyLocation matches the profile's address against it if the
                // profile is already here.
                countries = (ArrayList<Country>) response.data;
                applyLocation();
            }
        } else if (response.method == ServiceMethods.WS_UserDetails) {
            if (!response.isError && response.data instanceof User) {
                user = (User) response.data;
                // The flag routes the read that follows a successful update to profileSaved; any
                // other read refills the form.
                if (reloadAfterUpdate) {
                    reloadAfterUpdate = false;
                    profileSaved();
                } else {
                    fillForm();
                }
            } else if (reloadAfterUpdate) {
                reloadAfterUpdate = false;
                showMessage(getString(R.string.SomeWrong));
            } else {
                showMessage(getString(R.string.SomeWrong));
            }
        } else if (response.method == ServiceMethods.WS_UpdateProfile) {
            String error = updateError(response);
            if (error == null) {
                // Read back what the server stored
                reloadAfterUpdate = true;
                callUserDetails();
            } else {
                showMessage(error);
            }
        } else if (response.method == ServiceMethods.WS_GetZipCodeDetails) {
            // Read and cleared at once, so the silent flag applies to exactly one reply.
            boolean silent = silentZipLookup;
            silentZipLookup = false;
            if (response.isError || !(response.data instanceof ArrayList)) {
                // A failed typed lookup switches the city to a typed field; a failed silent lookup
                // leaves the fields as they were.
                if (!silent) {
                    // No post office list: the city is typed
                    tvCity.setVisibility(View.GONE);
                    etCity.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Kept even for a silent lookup, which is how the city picker gets its list.
            zipCodes = (ArrayList<ZipCode>) response.data;
            if (silent || zipCodes.isEmpty() || zipCodes.get(0) == null
                    || zipCodes.get(0).getPostOfficeArrayList() == null || zipCodes.get(0).getPostOfficeArrayList().isEmpty()) {
                return;
            }
            // A typed pincode prefills state, district and taluka from its first post office
            PostOffice postOffice = zipCodes.get(0).getPostOfficeArrayList().get(0);
            if (states != null) {
                // State and district are matched by name, ignoring case, against the first post
                // office's state and district.
                for (State state : states) {
                    if (text(state.getStateName()).equalsIgnoreCase(postOffice.getState())) {
                        stateSel = states.indexOf(state);
                        districts = state.getDistricts();
                        tvState.setText(postOffice.getState());
                        etState.setText(postOffice.getState());
                        setDistrictEntry();
                        if (districts != null) {
                            for (Districts district : districts) {
                                if (text(district.getDistrictName()).equalsIgnoreCase(postOffice.getDistrict())) {
                                    districtSel = districts.indexOf(district);
                                    tvDistrict.setText(postOffice.getDistrict());
                                    etDistrict.setText(postOffice.getDistrict());
                                }
                            }
                        }
                    }
                }
            }
            // The taluka comes from the post office's block; the city is cleared so one post
            // office can be picked from the list.
            etTal.setText(postOffice.getBlock());
            etCity.setText("");
            tvCity.setText("");
            postSel = -1;
        }
    }

    /**
     * The update is stored: the preferences take the server's profile. A login caller is signed
     * in and the main screen restarted, as LoginActivityNew does for a complete profile.
     */
    private void profileSaved() {
        if (fromLogin) {
            // Puts back the password handed over at login, so saveUserData stores it with the
            // profile the server returned.
            user.setPwd(loginPwd);
            // The server's copy still fails the completeness rule: the form is refilled and the
            // note shown, and the user stays here.
            if (!isComplete(user)) {
                fillForm();
                showMessage(getString(R.string.profileNote));
                return;
            }
            saveUserData(user);
            // The broadcast is sent before MainActivity is started, as at sign-in.
            sendBroadcast(new Intent("finish_main_activity"));
            Toast.makeText(this, R.string.ProfileUpdateSucces, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // The preferences are updated before the form is refilled, so other screens read the
            // new address.
            saveUserData(user);
            fillForm();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.ProfileUpdateSucces);
            // Not cancelable, so the only way out is Ok, which closes the screen.
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * LoginActivityNew's rule: a profile is complete with a first name, a date of birth and at
     * least one ID proof number.
     */
    private static boolean isComplete(User u) {
        // First name, date of birth and any one of the six ID numbers, each checked with
        // isPresent.
        return isPresent(u.getFirstName()) && isPresent(u.getDob())
                && (isPresent(u.getUserAadharNumber()) || isPresent(u.getUserRationcardNumber())
                || isPresent(u.getUserPassportNumber()) || isPresent(u.getUserDrivinglicenseNumber())
                || isPresent(u.getUserPannumber()) || isPresent(u.getUserVoteridNumber()));
    }

    /**
     * Stores the profile in the preferences under the keys LoginActivityNew writes at sign-in.
     */
    private void saveUserData(User u) {
        // Marks the user as signed in, which the login path depends on.
        sPref.setLogin(true);
        sPref.setPrefValue("userId", u.getUserId());
        // The password is written only when present, so an empty value never overwrites the stored
        // one.
        if (isPresent(u.getPwd())) {
            sPref.setPrefValue("password", u.getPwd());
        }
        sPref.setPrefValue("address1", text(u.getAddress1()));
        sPref.setPrefValue("address2", text(u.getAddress2()));
        sPref.setPrefValue("city", text(u.getCity()));
        // The "country" key holds the country code and "state" the state code; the names go under
        // "countryName" and "stateName".
        sPref.setPrefValue("country", text(u.getCountryCode()));
        sPref.setPrefValue("dob", text(u.getDob()));
        sPref.setPrefValue("firstName", text(u.getFirstName()));
        sPref.setPrefValue("middleName", text(u.getMiddleName()));
        sPref.setPrefValue("lastName", text(u.getLastName()));
        sPref.setPrefValue("mobile", text(u.getMobile()));
        sPref.setPrefValue("state", text(u.getStateCode()));
        sPref.setPrefValue("zipcode", text(u.getZipcode()));
        sPref.setPrefValue("email", text(u.getUserName()));
        sPref.setPrefValue("imageLoc", text(u.getUserImageLocation()));
        sPref.setPrefValue("rationCard", text(u.getUserRationcardNumber()));
        sPref.setPrefValue("passport", text(u.getUserPassportNumber()));
        sPref.setPrefValue("drivingLicense", text(u.getUserDrivinglicenseNumber()));
        sPref.setPrefValue("aadharNumber", text(u.getUserAadharNumber()));
        sPref.setPrefValue("voterId", text(u.getUserVoteridNumber()));
        sPref.setPrefValue("panNumber", text(u.getUserPannumber()));
        sPref.setPrefValue("gender", text(u.getGender()));
        sPref.setPrefValue("age", text(u.getAge()));
        sPref.setPrefValue("countryCode", text(u.getCountryShortCode()));
        sPref.setPrefValue("countryName", text(u.getCountry()));
        sPref.setPrefValue("stateName", text(u.getState()));
        sPref.setPrefValue("districtName", text(u.getDistrict()));
        sPref.setPrefValue("talName", text(u.getTal()));
        sPref.setPrefValue("passwordFlag", text(u.getPasswordFlag()));
        sPref.setPrefValue("emailVerification", text(u.getEmailVerification()));
        // Clears the expired flag, so later profile and update replies are not redirected to the
        // login screen.
        Constants.isSessionExpired = false;
    }

    // endregion

    // region helpers

    /**
     * Both ID type lists come from parallel resource arrays, as on RegisterActivityNew.
     */
    private void getIdProofTypes() {
        String[] names = getResources().getStringArray(R.array.idProofNames);
        String[] ids = getResources().getStringArray(R.array.idProofIds);
        String[] valid = getResources().getStringArray(R.array.idProofValid);
        String[] param = getResources().getStringArray(R.array.idProofParam);
        idProofTypes = new ArrayList<>();
        // The four arrays are read in parallel by index, so each needs at least as many entries as
        // the names array.
        for (int i = 0; i < names.length; i++) {
            idProofTypes.add(new IdProofType(ids[i], names[i], valid[i], param[i]));
        }

        // Same build for the types offered to ages of 17 and below.
        names = getResources().getStringArray(R.array.idProofNames12);
        ids = getResources().getStringArray(R.array.idProofIds12);
        valid = getResources().getStringArray(R.array.idProofValid12);
        param = getResources().getStringArray(R.array.idProofParam12);
        idProofTypes12 = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            idProofTypes12.add(new IdProofType(ids[i], names[i], valid[i], param[i]));
        }
    }

    /**
     * Reads a date of birth as the app sends it (dd/MM/yyyy) or in the server's other date forms.
     */
    private static Calendar parseDob(String dob) {
        if (dob == null || dob.isEmpty()) return null;
        // The patterns are tried in order and the first strict parse wins.
        String[] patterns = {CalendarUtils.DATE_PATTERN6, CalendarUtils.DATE_PATTERN3, CalendarUtils.DATE_PATTERN5};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                // Strict parsing rejects dates such as day 31 in February instead of rolling them
                // into the next month.
                format.setLenient(false);
                Date date = format.parse(dob);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String formatDob(Calendar calendar) {
        // Uses the first parse pattern, so a formatted date always parses back.
        return new SimpleDateFormat(CalendarUtils.DATE_PATTERN6, Locale.ENGLISH).format(calendar.getTime());
    }

    private static int ageOf(Calendar dob) {
        try {
            return CalendarUtils.getAge(dob);
        } catch (IllegalArgumentException future) {
            return 0;
        }
    }

    private static boolean isPresent(String value) {
        // Example: null, "  " and "NULL" are all absent; "0" is present.
        return value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("null");
    }

    private static String text(String value) {
        // Turns every absent value into "", so the form never shows the text "null".
        return isPresent(value) ? value : "";
    }

    private View messageAnchor() {
        // Messages attach to llRegister when the layout has it, otherwise to the content root.
        View root = findViewById(R.id.llRegister);
        return root != null ? root : findViewById(android.R.id.content);
    }

    private void showMessage(String message) {
        Snackbar.make(messageAnchor(), message, Snackbar.LENGTH_LONG).show();
    }

    private void showNoInternet() {
        Snackbar.make(messageAnchor(), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The profile, the country list and a pincode lookup may be pending together; one loader
     * covers them all.
     */
    private void showLoader() {
        // Example: profile and countries pending gives a count of 2 and one dialog; it closes when
        // the second reply brings the count back to 0.
        if (viewDialog != null && loaderCount++ == 0) {
            viewDialog.showDialog();
        }
    }

    private void hideLoader() {
        // The count never goes below zero, so a reply with no matching showLoader leaves it at 0.
        if (viewDialog != null && loaderCount > 0 && --loaderCount == 0) {
            viewDialog.hideDialog();
        }
    }

    public static void hideKeyboardFrom(Activity context, View view) {
        // A missing input manager leaves the keyboard as it is.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Clears a field whose whole content is a single space.
     */
    private void editTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // setText("") runs this again with empty text, which does not match, so there is
                // no loop.
                if (charSequence.toString().equals(" ")) {
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * A typed pincode (while the country uses the pickers) clears state, district and city and,
     * from six characters on, looks the pincode up. Filling the form does not count as typing.
     */
    private void zipCodeWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equals(" ")) {
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text set by code while prefilling, and any pincode for a country with typed
                // fields, leave the cascade alone.
                if (prefilling || !tvState.isShown()) return;
                stateSel = -1;
                tvState.setText("");
                etState.setText("");
                districtSel = -1;
                districts = null;
                tvDistrict.setText("");
                etDistrict.setText("");
                postSel = -1;
                tvCity.setText("");
                etCity.setText("");
                zipCodes = null;
                setDistrictEntry();
                // After a failed lookup made the city typed, a new pincode switches back to the
                // city picker.
                if (etCity.isShown()) {
                    tvCity.setVisibility(View.VISIBLE);
                    etCity.setVisibility(View.GONE);
                }
                // From six characters on, each change starts a non-silent lookup, whose reply
                // fills state, district and taluka.
                if (editable.length() > 5) {
                    silentZipLookup = false;
                    callZipCodeDetails(editable.toString());
                }
            }
        });
    }

    // endregion
}
