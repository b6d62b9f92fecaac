/*
 * Drives a user sign-up screen: it collects personal details, an ID proof, login credentials and
 * an optional address, checks them, and submits them as a User through CommonBL. Network work is
 * asynchronous: callWebService, callZipCodeDetails and callRegisterWebService start a request and
 * show a loader, and every reply comes back through dataRetreived, which hides the loader and
 * branches on the response method. The country reply comes first and seeds the country, state and
 * district cascade, while a zip code lookup can prefill state, district and taluka and supply the
 * city list. The *Sel index fields and the cached lists are shared state that the picker dialogs,
 * the zip watcher and validate all read, so each upstream change resets everything below it.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Model.Country;
import com.renrano.saiapplication.Model.Districts;
import com.renrano.saiapplication.Model.IdProofType;
import com.renrano.saiapplication.Model.PostOffice;
import com.renrano.saiapplication.Model.State;
import com.renrano.saiapplication.Model.User;
import com.renrano.saiapplication.Model.ZipCode;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.utilities.CalendarUtils;
import com.renrano.saiapplication.utilities.StringUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own click handler for every tappable view and as the DataListener for every web
 * service reply, so one activity instance holds the whole form state between requests.
 */
public class RegisterActivityNew extends Activity implements DataListener, View.OnClickListener {

    /**
     * State, district and city each have a picker TextView and an EditText, and only one of each
     * pair is visible. The pickers also write their choice into the EditText, so validate can
     * always read the EditText whichever one is showing.
     */
    private EditText etFirstName, etMiddleName, etLastName, etMobile, etAddress1, etAddress2, etState, etDistrict, etCity, etTal, etZipCode, etIdNumber, etUserName, etCreatePWD, etConfirmPWD;
    private CheckBox cbTerms, cbWish;
    /**
     * tvDOB is a Button despite its prefix; its text holds the chosen date and is the only date of
     * birth value validate reads.
     */
    private Button btnFinish, tvDOB, btnMale, btnFemale;
    private TextView tvTitle, tvTermsndCondtion, tvCountry, tvState, tvDistrict, tvCity, tvIdProof;
    private ImageView ivBack;
    private LinearLayout llAddress;

    /**
     * Filled by validate only when every check passes, then sent to registration; the user id from
     * the server reply is stored on it afterwards.
     */
    private User user;
    /**
     * Starts as Male so a user who never taps a gender button still submits a value.
     */
    private String selGender = "Male";
    /**
     * Holds the last picked date of birth and seeds the date picker, so reopening the dialog
     * starts on the previous choice; before any choice it holds the current time.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Indexes into the current countries, states, districts and post office lists; -1 means
     * nothing is chosen, which the single-choice dialogs show as no checked row. dialCodeSel
     * indexes the same countries list as countrySel but moves independently of it.
     */
    private int countrySel = -1, stateSel = -1, districtSel = -1, postSel = -1, dialCodeSel = -1;
    private TextView tvCountryCode;

    private ViewDialog viewDialog;
    /**
     * Cached server data: countries comes from the country reply, states and districts from the
     * chosen country and state, and zipCodes from the zip lookup. A null or empty list switches
     * the form to typed entry or blocks the matching picker.
     */
    private ArrayList<Country> countries;
    private ArrayList<State> states;
    private ArrayList<Districts> districts;
    private ArrayList<ZipCode> zipCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);

        viewDialog = new ViewDialog(this);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        llAddress = findViewById(R.id.llAddress);

        btnFinish = findViewById(R.id.btnFinish);
        etFirstName = findViewById(R.id.etFirstName);
        etMiddleName = findViewById(R.id.etMiddleName);
        etLastName = findViewById(R.id.etLastName);
        tvDOB = findViewById(R.id.tvDOB);
        btnMale = findViewById(R.id.btnMale);
        btnFemale = findViewById(R.id.btnFemale);
        etMobile = findViewById(R.id.etMobile);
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
        tvIdProof = findViewById(R.id.tvIdProof);
        etIdNumber = findViewById(R.id.etIdNumber);
        etUserName = findViewById(R.id.etUserName);
        etCreatePWD = findViewById(R.id.etCreatePWD);
        etConfirmPWD = findViewById(R.id.etConfirmPWD);
        cbTerms = findViewById(R.id.cbTerms);
        cbWish = findViewById(R.id.cbWish);
        tvTermsndCondtion = findViewById(R.id.tvTermsndCondtion);
        tvCountryCode = findViewById(R.id.tvCountryCode);


        tvTitle.setText(R.string.Registration);
        // The address block is shown only while the wish box is ticked, and validate applies the
        // address rules only while that block is shown.
        cbWish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    llAddress.setVisibility(View.VISIBLE);
                } else {
                    llAddress.setVisibility(View.GONE);
                }
            }
        });

        // All tappable views share onClick, which branches on the view id.
        ivBack.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        tvDOB.setOnClickListener(this);
        btnMale.setOnClickListener(this);
        btnFemale.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        tvState.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvIdProof.setOnClickListener(this);
        tvTermsndCondtion.setOnClickListener(this);
        tvCountryCode.setOnClickListener(this);


        // Guards these fields against a lone leading space; the zip field gets its own watcher,
        // which also drives the lookup.
        editTextWatcher(etFirstName);
        editTextWatcher(etMiddleName);
        editTextWatcher(etLastName);
        editTextWatcher(etAddress1);
        editTextWatcher(etAddress2);
        editTextWatcher(etCity);
        editTextWatcher(etIdNumber);
        editTextWatcher(etState);
        editTextWatcher(etDistrict);
        editTextWatcher(etUserName);
        zipCodeWatcher(etZipCode);

        // The user object must exist before validate runs. The ID type lists are built locally
        // from resources, while the country fetch starts at once and its reply pre-selects the
        // first country.
        user = new User();
        getIdProofTypes();
        callWebService();
    }

    @Override
    public void onClick(View view) {
        // The soft keyboard is closed before every click action so it does not cover the dialogs
        // and snackbars that follow.
        hideKeyboardFrom(this, view);
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btnFinish) {
            // validate both checks the form and copies it into user, so the request is only sent
            // with a fully filled object.
            if(validate()) {
                callRegisterWebService(user);
            }
        } else if (id == R.id.btnMale) {
            // Only the two buttons' colours change here; the chosen value lives in selGender and
            // is copied to user during validation.
            selGender = "Male";
            btnMale.setBackgroundResource(R.drawable.border_btn_red);
            btnFemale.setBackgroundResource(R.drawable.border_btn_gray);
            btnMale.setTextColor(Color.WHITE);
            btnFemale.setTextColor(Color.BLACK);
        } else if (id == R.id.btnFemale) {
            selGender = "Female";
            btnMale.setBackgroundResource(R.drawable.border_btn_gray);
            btnFemale.setBackgroundResource(R.drawable.border_btn_red);
            btnMale.setTextColor(Color.BLACK);
            btnFemale.setTextColor(Color.WHITE);
        } else if (id == R.id.tvDOB) {
            showDatePicker();
        } else if (id == R.id.tvCountry || id == R.id.tvCountryCode) {
            if (countries != null && countries.size() > 0) {
                showCountries(getString(R.string.ChooseCountry), countries, (TextView) view);
            } else {
                callWebService();
            }
        } else if (id == R.id.tvState) {
            // With no state list the tap does nothing; in that case the state is typed into
            // etState instead.
            if (states != null && states.size() > 0) {
                showStates(getString(R.string.ChooseState), states, (TextView) view);
            }
        } else if (id == R.id.tvDistrict) {
            if (districts != null && districts.size() > 0) {
                showDistricts(getString(R.string.ChooseDistrict), districts, (TextView) view);
            } else {
                // Without a district list, the tap tells the user which upstream choice is
                // missing: the country first, then the state if the state picker is in use.
                if(tvCountry.getText().toString().isEmpty()) {
                    Snackbar.make(findViewById(R.id.llRegister), R.string.countrySel, Snackbar.LENGTH_SHORT).show();
                } else if (tvState.isShown() && tvState.getText().toString().isEmpty()) {
                    Snackbar.make(findViewById(R.id.llRegister), R.string.stateSel, Snackbar.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.tvCity) {
            // City names come only from the post offices of the first zip lookup result, so a
            // successful lookup must come before this list can open.
            if (zipCodes != null && zipCodes.size() >0 && zipCodes.get(0)!=null && zipCodes.get(0).getPostOfficeArrayList()!=null && zipCodes.get(0).getPostOfficeArrayList().size() >0) {
                showCities(getString(R.string.ChooseState), zipCodes.get(0).getPostOfficeArrayList(), (TextView) view);
            } else {
                Snackbar.make(view, "Please Enter valid Zip Code first", Snackbar.LENGTH_LONG).show();
            }
        } else if (id == R.id.tvIdProof) {
            // ID types depend on age, so the list opens only after a date of birth has set age.
            // Age 18 shows idProofTypes and age 17 shows idProofTypes12.
            if(!tvDOB.getText().toString().isEmpty()) {
                if(age > 17) {
                    showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes, (TextView) view);
                } else {
                    showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes12, (TextView) view);
                }
            }
        } else if (id == R.id.tvTermsndCondtion) {
            // Opens the terms screen without finishing, so the user comes back to the filled form.
            startActivity(new Intent(this, TermsConditionActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showDatePicker() {
        // The latest date that can be picked is ten years before today, so a date of birth younger
        // than ten cannot be chosen.
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -10);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // month is zero-based, as in Calendar, so it is stored as given and only
                // incremented for display.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);

                // Pads day and month to two digits: day 5 with month index 2 gives 05/03/ followed
                // by the year.
                String myDay = day < 10 ? "0" + day : "" + day;
                int myMonth = month + 1;
                String myMonthNum = myMonth < 10 ? "0" + myMonth : "" + myMonth;

                tvDOB.setText(myDay + "/" + myMonthNum + "/" + year);
                // age is recomputed from the full date on every pick, and both the ID proof dialog
                // and validate use it to choose between the two ID type lists.
                int newAge = CalendarUtils.getAge(myCalendar);
                if (idProofTypeSel != -1 && (newAge > 17) != (age > 17)) {
                    idProofTypeSel = -1;
                    tvIdProof.setText("");
                    etIdNumber.setText("");
                }
                age = newAge;
            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        dialog.show();
    }

    /**
     * Shows one country list for two purposes, told apart by the tapped view's id. From tvCountry
     * it picks the country and resets the address cascade; from tvCountryCode it only sets the
     * dial code text.
     */
    private void showCountries(String header, ArrayList<Country> tempArrayList, final TextView tv){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(header);

        final ArrayAdapter<Country> arrayAdapter = new ArrayAdapter<Country>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(tempArrayList);
        // The checked row is the saved index of whichever field opened the dialog, so the country
        // and the dial code can differ.
        int checkedItem = countrySel;
        if(tv.getId() == R.id.tvCountryCode) {
            checkedItem = dialCodeSel;
        }
        builderSingle.setSingleChoiceItems(
                arrayAdapter,
                checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Country country = arrayAdapter.getItem(which);

                        if (tv.getId() == R.id.tvCountry) {
                            // A new country invalidates everything below it: state, district,
                            // city, taluka and zip, with their indexes and lists, are cleared
                            // before the new state list is applied.
                            countrySel = which;
                            tv.setText(country.getCountry_name());
                            stateSel = -1;
                            states = country.getStates();
                            tvState.setText("");
                            etState.setText("");
                            districtSel = -1;
                            tvDistrict.setText("");
                            etDistrict.setText("");
                            districts = null;
                            tvCity.setText("");
                            etCity.setText("");
                            etTal.setText("");
                            // Clearing the zip fires zipCodeWatcher, which at most resets the same
                            // fields again; an empty zip is too short to start a lookup.
                            etZipCode.setText("");
                            postSel = -1;
                            zipCodes = null;

                            // A country with states uses the picker views for state, district and
                            // city; otherwise all three switch to typed entry.
                            if (states != null && states.size() > 0) {
                                tvState.setVisibility(View.VISIBLE);
                                etState.setVisibility(View.GONE);
                                tvDistrict.setVisibility(View.VISIBLE);
                                etDistrict.setVisibility(View.GONE);
                                tvCity.setVisibility(View.VISIBLE);
                                etCity.setVisibility(View.GONE);
                            } else {
                                tvState.setVisibility(View.GONE);
                                etState.setVisibility(View.VISIBLE);
                                tvDistrict.setVisibility(View.GONE);
                                etDistrict.setVisibility(View.VISIBLE);
                                tvCity.setVisibility(View.GONE);
                                etCity.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The display form is "(code) +dial", which validate later strips and
                            // splits on the space, so changing this format breaks that parsing.
                            tvCountryCode.setText("(" +country.getCountryCode()+ ") +"+country.getDialCode());
                            dialCodeSel = which;
                        }
                        // cancel closes the dialog right after the pick, so one tap both chooses
                        // and dismisses.
                        dialog.cancel();
                    }
                });

        builderSingle.show();
    }

    /**
     * Picks a state, mirrors its name into etState for validate, and loads that state's districts.
     * The previous district is cleared because it belonged to another state.
     */
    private void showStates(String header, ArrayList<State> tempArrayList, final TextView tv){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(header);

        final ArrayAdapter<State> arrayAdapter = new ArrayAdapter<State>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(tempArrayList);
        builderSingle.setSingleChoiceItems(
                arrayAdapter,
                stateSel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        State state = arrayAdapter.getItem(which);
                        stateSel = which;
                        tv.setText(state.getStateName());
                        etState.setText(state.getStateName());
                        districtSel = -1;
                        tvDistrict.setText("");
                        etDistrict.setText("");
                        districts = state.getDistricts();

                        // A state without districts switches the district to typed entry.
                        if(districts != null && districts.size() > 0) {
                            tvDistrict.setVisibility(View.VISIBLE);
                            etDistrict.setVisibility(View.GONE);
                        } else {
                            tvDistrict.setVisibility(View.GONE);
                            etDistrict.setVisibility(View.VISIBLE);
                        }
                        dialog.cancel();
                    }
                });

        builderSingle.show();
    }

    /**
     * Picks a district from the chosen state's list and writes its name into both the picker and
     * etDistrict.
     */
    private void showDistricts(String header, ArrayList<Districts> tempArrayList, final TextView tv){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(header);

        final ArrayAdapter<Districts> arrayAdapter = new ArrayAdapter<Districts>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(tempArrayList);
        builderSingle.setSingleChoiceItems(
                arrayAdapter,
                districtSel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Districts district = arrayAdapter.getItem(which);
                        districtSel = which;
                        tv.setText(district.getDistrictName());
                        etDistrict.setText(district.getDistrictName());
                        dialog.cancel();
                    }
                });

        builderSingle.show();
    }

    /**
     * Lists the post offices from the zip lookup; the chosen office name becomes the city in both
     * the picker and etCity.
     */
    private void showCities(String header, ArrayList<PostOffice> tempArrayList, final TextView tv){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(header);

        final ArrayAdapter<PostOffice> arrayAdapter = new ArrayAdapter<PostOffice>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(tempArrayList);
        builderSingle.setSingleChoiceItems(
                arrayAdapter,
                postSel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PostOffice postOffice = arrayAdapter.getItem(which);
                        postSel = which;
                        tv.setText(postOffice.getName());
                        etCity.setText(postOffice.getName());
                        dialog.cancel();
                    }
                });

        builderSingle.show();
    }

    /**
     * Shows whichever ID type list the caller chose by age. The picked index goes into
     * idProofTypeSel, and the ID number is cleared because each type has its own format.
     */
    private void showIdProofTypes(String header, ArrayList<IdProofType> tempArrayList, final TextView tv){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(header);

        final ArrayAdapter<IdProofType> arrayAdapter = new ArrayAdapter<IdProofType>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(tempArrayList);
        builderSingle.setSingleChoiceItems(
                arrayAdapter,
                idProofTypeSel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IdProofType idProofType = arrayAdapter.getItem(which);
                        idProofTypeSel = which;
                        tv.setText(idProofType.getIdType());
                        etIdNumber.setText("");
                        dialog.cancel();
                    }
                });

        builderSingle.show();
    }

    /**
     * Reads every field, checks them in a fixed order and stops at the first failure, whose
     * message is shown. Only when every check passes is the user object filled and true returned.
     */
    private boolean validate() {
        // Names and address lines are upper-cased before storing; all other values are kept as
        // typed.
        String firstName = etFirstName.getText().toString().toUpperCase();
        String middleName = etMiddleName.getText().toString().toUpperCase();
        String lastName = etLastName.getText().toString().toUpperCase();
        String dob = tvDOB.getText().toString();
        String gender = selGender;
        String idProofType = tvIdProof.getText().toString();
        String idRegex = null;
        String idKey = null;
        String idParam = null;
        // The regex, key and parameter come from the same age-chosen list the dialog showed,
        // indexed by idProofTypeSel. They stay null when no type is chosen, and the type check
        // below rejects that case first.
        if(!idProofType.isEmpty()) {
            if(age > 17) {
                idParam = idProofTypes.get(idProofTypeSel).getParam();
                idRegex = idProofTypes.get(idProofTypeSel).getValid();
                idKey = idProofTypes.get(idProofTypeSel).getIdKey();
            } else {
                idParam = idProofTypes12.get(idProofTypeSel).getParam();
                idRegex = idProofTypes12.get(idProofTypeSel).getValid();
                idKey = idProofTypes12.get(idProofTypeSel).getIdKey();
            }
        }
        String idNumber = etIdNumber.getText().toString();
        String dialCode = tvCountryCode.getText().toString();
        String mobile = etMobile.getText().toString();
        String userName = etUserName.getText().toString();
        String pwd = etCreatePWD.getText().toString();
        String confirmPWD = etConfirmPWD.getText().toString();
        String address1 = etAddress1.getText().toString().toUpperCase();
        String address2 = etAddress2.getText().toString().toUpperCase();
        String country = tvCountry.getText().toString();
        String state = etState.getText().toString();
        String district = etDistrict.getText().toString();
        String city = etCity.getText().toString();
        String zipCode = etZipCode.getText().toString();
        String tal = etTal.getText().toString();
        boolean chkTerms = cbTerms.isChecked();

        String error = null;
        // Because the checks form one else-if chain, only the first failing rule is reported, so
        // the order here decides which message the user sees.
        if (firstName.isEmpty()) {
            error = getString(R.string.firstNameHint);
        } else if (lastName.isEmpty()) {
            error = getString(R.string.lastNameHint);
        } else if (dob.isEmpty()) {
            error = getString(R.string.dobHint1);
        } else if (idProofType.isEmpty()) {
            error = getString(R.string.IdTypeSel);
        } else if (idNumber.isEmpty()) {
            error = getString(R.string.IdCardNumHint);
        } else if (!StringUtils.isValidInput(idRegex, idNumber)) {
            error = getString(R.string.IdCardNumHint);
        } else if (dialCode.isEmpty()) {
            error = getString(R.string.dialCodeHint);
        } else if (mobile.length() < 10) {
            error = getString(R.string.mobileHint);
        } else if (userName.isEmpty()) {
            error = getString(R.string.EnterEmail);
        } else if (!StringUtils.isValidEmail(userName)) {
            error = getString(R.string.EnterEmail);
        } else if (pwd.isEmpty()) {
            error = getString(R.string.passwordHint);
        } else if (!StringUtils.isValidPassword(pwd)) {
            error = getString(R.string.validPWD);
        } else if (confirmPWD.isEmpty()) {
            error = getString(R.string.confirmPasswordHint);
        } else if (!pwd.equals(confirmPWD)) {
            error = getString(R.string.pwdMisMatch);
        } else if (llAddress.isShown() && address1.isEmpty()) {
            error = getString(R.string.address1Hint);
        } else if (llAddress.isShown() && country.isEmpty()) {
            error = getString(R.string.countrySel);
        } else if (llAddress.isShown() && state.isEmpty()) {
            error = getString(R.string.stateSel);
        } else if (llAddress.isShown() && district.isEmpty()) {
            error = getString(R.string.districtSel);
        } else if (llAddress.isShown() && city.isEmpty()) {
            error = getString(R.string.citySel);
        } else if (llAddress.isShown() && zipCode.isEmpty()) {
            error = getString(R.string.zipcodeHint);
        } else if (llAddress.isShown() && zipCode.length() < 6) {
            error = getString(R.string.zipcodeHint);
        } else if (llAddress.isShown() && country != null && !country.equalsIgnoreCase("india") && !isAlphaNumeric(zipCode)) {
            error = getString(R.string.zipcodeHint);
        } else if (llAddress.isShown() && country != null && country.equalsIgnoreCase("india") && zipCode.length() > 6) {
            error = getString(R.string.zipcodeHint);
        } else if (llAddress.isShown() && country != null && country.equalsIgnoreCase("india") && !isNumeric(zipCode)) {
            error = getString(R.string.zipcodeHint);
        } else if (!chkTerms) {
            error = getString(R.string.checkTerms);
        }

        if (error == null) {
            user.setFirstName(firstName);
            user.setLastName(lastName);
            user.setDob(dob);
            user.setMobile(mobile);
            user.setGender(gender);
            user.setMiddleName(middleName);
            user.setIdKey(idKey);
            user.setIdProofType(idProofType);
            user.setIdProofParam(idParam);
            user.setIdNumber(idNumber);

            user.setUserName(userName);
            user.setPwd(pwd);
            user.setAddress1(address1);
            user.setAddress2(address2);
            // The country id is taken from countries by countrySel even when the address block is
            // hidden, relying on the index set when the country list loaded.
            user.setCountry(countries.get(countrySel).getId());

            // Turns "(AB) +12" into "AB 12" and splits it on the space, giving country code "AB"
            // and dial code "12". This depends on the exact format written by showCountries and
            // dataRetreived.
            dialCode = dialCode.replace("(", "");
            dialCode = dialCode.replace(")", "");
            dialCode = dialCode.replace("+", "");
            String dialCodeArray[] = dialCode.split(" ");
            user.setCountryCode(dialCodeArray[0]);
            user.setDialCode(dialCodeArray[1]);

            // A picked state or district sends its server id, a typed one sends the text itself,
            // and with the address block hidden both are sent as null.
            if(llAddress.isShown()) {
                if (stateSel != -1)
                    user.setState(states.get(stateSel).getStateId());
                else
                    user.setState(state);

                if (districtSel != -1)
                    user.setDistrict(districts.get(districtSel).getDistrictId());
                else
                    user.setDistrict(district);
            } else {
                user.setState(null);
                user.setDistrict(null);
            }

            // City, zip and taluka are copied whether or not the address block is shown.
            user.setCity(city);
            user.setZipcode(zipCode);
            user.setTal(tal);
            user.setProfilePic(null);
            return true;
        } else {
            // Error messages can be long, so the snackbar text is allowed up to five lines.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.llRegister), error, Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView snackbarTextView = snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
            snackbarTextView.setMaxLines(5);
            snackbar.show();
        }
        return false;
    }

    /**
     * Whole years from the picked date of birth; it stays 0 until a date is chosen.
     */
    private int age;
    /**
     * CommonBL reports whether the request was started: true shows the loader until dataRetreived
     * hides it, false shows the no-internet message at once.
     */
    private void callWebService() {
        if(new CommonBL(this, this).getAllCountryDetails()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Follows the same pattern as callWebService, for the zip lookup started by zipCodeWatcher.
     */
    private void callZipCodeDetails(String zipcode) {
        if(new CommonBL(this, this).getZipCodeDetails(zipcode)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * A single callback serves all three requests: the loader is hidden first, then the branch is
     * chosen by response.method. Error replies are ignored except for the zip lookup, which falls
     * back to typed city entry.
     */
    @Override
    public void dataRetreived(Response response) {
        hideLoader();
        String message = "";
        if (response != null && !response.isError && response.method == ServiceMethods.WS_GetAllCountryDetails) {
            if(response.data != null && response.data instanceof ArrayList) {
                countries = (ArrayList<Country>) response.data;
                if(countries != null && countries.size() > 0) {
                    // The first country becomes the default for both country and dial code, and
                    // the cascade below it is reset the same way as in showCountries.
                    Country country = countries.get(0);
                    tvCountryCode.setText("("+ country.getCountryCode()+ ") +" + country.getDialCode());
                    dialCodeSel = 0;
                    countrySel = 0;
                    stateSel = -1;
                    districtSel = -1;
                    tvCountry.setText(country.getCountry_name());
                    states = country.getStates();
                    tvState.setText("");
                    etState.setText("");
                    tvDistrict.setText("");
                    etDistrict.setText("");
                    tvCity.setText("");
                    etCity.setText("");
                    etTal.setText("");
                    etZipCode.setText("");
                    postSel = -1;
                    zipCodes = null;

                    if(states != null && states.size() > 0) {
                        tvState.setVisibility(View.VISIBLE);
                        etState.setVisibility(View.GONE);
                        tvDistrict.setVisibility(View.VISIBLE);
                        etDistrict.setVisibility(View.GONE);
                        tvCity.setVisibility(View.VISIBLE);
                        etCity.setVisibility(View.GONE);
                    } else {
                        tvState.setVisibility(View.GONE);
                        etState.setVisibility(View.VISIBLE);
                        tvDistrict.setVisibility(View.GONE);
                        etDistrict.setVisibility(View.VISIBLE);
                        tvCity.setVisibility(View.GONE);
                        etCity.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_RegisterUser) {
            // A list reply carries error entries and only shows a message; a string reply carries
            // the outcome.
            if (response.data != null) {
                if(response.data instanceof ArrayList) {
                    ArrayList<String> errors = (ArrayList<String>) response.data;
                    if (errors != null && errors.size() > 0) {
                        // Each entry is "code,message"; the messages are shown one per line
                        for (String entry : errors) {
                            // Text after the first comma is kept; with no comma, indexOf gives -1
                            // and the whole entry is kept.
                            int start = entry.indexOf(",");
                            message += (message.isEmpty() ? "" : "\n") + entry.substring(start + 1, entry.length());
                        }
                        Snackbar.make(findViewById(R.id.llRegister), message, Snackbar.LENGTH_LONG).show();
                    }
                } else if (response.data instanceof String) {
                    String reply = (String) response.data;
                    // Any string other than "0" or "1" is taken as the new user id and leads to
                    // email activation. "1" means the mobile number is already registered; "0" or
                    // an empty string is reported as a general failure.
                    if (reply != null && reply.length() > 0 && !reply.equalsIgnoreCase("0") && !reply.equalsIgnoreCase("1")) {
                        user.setUserId(reply);
                        gotoEmailActivation();
                    } else if(reply.equalsIgnoreCase("1")) {
                        Snackbar.make(findViewById(R.id.llRegister), "This mobile number is already registered. Please register with another mobile number.", Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(findViewById(R.id.llRegister), R.string.RegFailled, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        } else if (response != null && response.method == ServiceMethods.WS_GetZipCodeDetails) {
            // A failed lookup leaves no post office list, so the city switches to typed entry.
            if(response.isError) {
                tvCity.setVisibility(View.GONE);
                etCity.setVisibility(View.VISIBLE);
            } else {
                if (response.data != null && response.data instanceof ArrayList) {
                    zipCodes = (ArrayList<ZipCode>) response.data;
                    if (zipCodes != null && zipCodes.size() > 0) {
                        ZipCode zipCode = zipCodes.get(0);
                        if (zipCode != null && zipCode.getPostOfficeArrayList() != null && zipCode.getPostOfficeArrayList().size() > 0) {
                            // Only the first post office is used to prefill. State and district
                            // are matched to the cached lists by name, ignoring case, so that
                            // their indexes, and through them their ids, can be sent.
                            PostOffice postOffice = zipCode.getPostOfficeArrayList().get(0);
                            if (states != null && states.size() > 0) {
                                for (State state : states) {
                                    // If no state name matches, stateSel and the state text stay
                                    // as the zip watcher cleared them, and the user picks
                                    // manually.
                                    if (state.getStateName().equalsIgnoreCase(postOffice.getState())) {
                                        stateSel = states.indexOf(state);
                                        districts = state.getDistricts();
                                        tvState.setText(postOffice.getState());
                                        etState.setText(postOffice.getState());

                                        // The district is searched only within the matched state's
                                        // list.
                                        if (districts != null) for (Districts district : districts) {
                                            if (district.getDistrictName().equalsIgnoreCase(postOffice.getDistrict())) {
                                                districtSel = districts.indexOf(district);
                                                tvDistrict.setText(postOffice.getDistrict());
                                                etDistrict.setText(postOffice.getDistrict());
                                            }
                                        }
                                    }
                                }
                            }
                            // Taluka takes the post office block, and city is left empty so the
                            // user picks a post office from the list the lookup has just filled.
                            etTal.setText(postOffice.getBlock());
                            etCity.setText("");
                            tvCity.setText("");
                            postSel = -1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Static so any activity can use it; the view must be attached to a window to supply the
     * token.
     */
    public static void hideKeyboardFrom(Activity context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Index into whichever ID type list was shown last; -1 until a type is picked.
     */
    private int idProofTypeSel = -1;
    /**
     * idProofTypes is used above age 17, idProofTypes12 otherwise.
     */
    private ArrayList<IdProofType> idProofTypes, idProofTypes12;

    /**
     * Builds both ID type lists from parallel string arrays in resources. Entry i of names, ids,
     * valid and param forms one type, so the four arrays of each set must match in length and
     * order.
     */
    private void getIdProofTypes() {
        String names[] = getResources().getStringArray(R.array.idProofNames);
        String ids[] = getResources().getStringArray(R.array.idProofIds);
        String valid[] = getResources().getStringArray(R.array.idProofValid);
        String param[] = getResources().getStringArray(R.array.idProofParam);
        idProofTypes = new ArrayList<>();
        for(int i=0; i<names.length; i++) {
            IdProofType idProofType = new IdProofType(ids[i], names[i], valid[i], param[i]);
            idProofTypes.add(idProofType);
        }

        names = getResources().getStringArray(R.array.idProofNames12);
        ids = getResources().getStringArray(R.array.idProofIds12);
        valid = getResources().getStringArray(R.array.idProofValid12);
        param = getResources().getStringArray(R.array.idProofParam12);
        idProofTypes12 = new ArrayList<>();
        for(int i=0; i<names.length; i++) {
            IdProofType idProofType = new IdProofType(ids[i], names[i], valid[i], param[i]);
            idProofTypes12.add(idProofType);
        }
    }

    /**
     * Sends the filled user; the reply arrives in the WS_RegisterUser branch of dataRetreived.
     */
    private void callRegisterWebService(User user) {
        if (user != null) {
            if(new CommonBL(this, this).registerUser(user)) {
                showLoader();
            } else {
                showNoInternet();
            }
        }
    }

    private void gotoOtpVerify() {
        String mobileNo = user.getDialCode() + user.getMobile();
        String userId = user.getUserId();
        Intent otpScreen = new Intent(this, OTPVerifyActivity.class);
        otpScreen.putExtra("UserId", userId);
        otpScreen.putExtra("MobileNo", mobileNo);
        startActivity(otpScreen);
        finish();
    }

    /**
     * viewDialog is null-checked, so calls made before onCreate creates it do nothing.
     */
    private void showLoader() {
        if(viewDialog != null)
            viewDialog.showDialog();
    }

    private void hideLoader() {
        if(viewDialog != null)
            viewDialog.hideDialog();
    }

    private void showNoInternet() {
        Snackbar.make(findViewById(R.id.llRegister), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Clears the field when its whole content is a single space, so an entry cannot start with a
     * space. Clearing fires the watcher again with empty text, which does not match, so there is
     * no loop.
     */
    private void editTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String data = charSequence.toString();
                if(data.equalsIgnoreCase(" ")) {
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Uses the same single-space guard as editTextWatcher and adds zip lookup handling after each
     * change.
     */
    private void zipCodeWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String data = charSequence.toString();
                if(data.equalsIgnoreCase(" ")) {
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs only while the state picker is in use, that is, when the chosen country has
                // states. Any edit clears state, district and city so that no stale prefill
                // survives.
                if(tvState.isShown()) {
                    stateSel = -1;
                    tvState.setText("");
                    etState.setText("");
                    districtSel = -1;
                    tvDistrict.setText("");
                    etDistrict.setText("");
                    postSel = -1;
                    tvCity.setText("");
                    etCity.setText("");
                    zipCodes = null;

                    // City goes back to the picker, undoing any fallback to typed entry left by a
                    // failed lookup.
                    if(etCity.isShown()) {
                        tvCity.setVisibility(View.VISIBLE);
                        etCity.setVisibility(View.GONE);
                    }

                    // A lookup starts once the zip has six or more characters, and starts again on
                    // every further edit.
                    if(editable.length() > 5) {
                        callZipCodeDetails(editable.toString());
                    }
                }
            }
        });
    }

    /**
     * The * quantifier means an empty string also matches; validate rejects an empty zip before
     * calling this.
     */
    public boolean isAlphaNumeric(String s){
        String pattern= "^[a-zA-Z0-9]*$";
        return s.matches(pattern);
    }

    public boolean isNumeric(String s){
        String pattern= "^[0-9]*$";
        return s.matches(pattern);
    }

    /**
     * Shows a non-cancellable dialog with a checkbox. Accept closes it and submits the
     * registration only when the box is ticked; Cancel just closes it.
     */
    public void showPopup(String header, String message) {
        View mView = getLayoutInflater().inflate(R.layout.activity_check_alert, null);
        TextView tvHeading =  mView.findViewById(R.id.tvHeading);
        final CheckBox cbMess =  mView.findViewById(R.id.cbMess);
        Button tvAccept =  mView.findViewById(R.id.tvAccept);
        Button tvCancel =  mView.findViewById(R.id.tvCancel);

        tvHeading.setText(header);
        cbMess.setText(message);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RegisterActivityNew.this);
        dialogBuilder.setView(mView);
        dialogBuilder.setCancelable(false);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvAccept.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(cbMess.isChecked()) {
                    alertDialog.dismiss();
                    callRegisterWebService(user);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Passes the user name, not the server user id, under the "id" extra, and finishes so that
     * back does not return to the form.
     */
    private void gotoEmailActivation() {
        String userName = user.getUserName();
        Intent activationScreen = new Intent(this, EmailActivationActivity.class);
        activationScreen.putExtra("id", userName);
        startActivity(activationScreen);
        finish();
    }
}
