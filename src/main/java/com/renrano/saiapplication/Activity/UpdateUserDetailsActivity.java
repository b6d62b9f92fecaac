/*
 * Runs a three-step form (personal details, address, then ID and login) inside one layout, and the
 * "data" title extra decides which panel opens first and how its buttons are labelled. Each step's
 * validator copies its fields into one shared User object only when every check passes. The last
 * step sends that User through CommonBL. dataRetreived handles both the country-list reply and the
 * registration reply, and a returned user id leads to OTP verification. The selection indexes
 * countrySel, stateSel and idProofTypeSel point into lists filled by dialogs and by the country
 * fetch, so the clearing rules below keep each index tied to its current list.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Model.Country;
import com.renrano.saiapplication.Model.IdProofType;
import com.renrano.saiapplication.Model.State;
import com.renrano.saiapplication.Model.User;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.utilities.CalendarUtils;
import com.renrano.saiapplication.utilities.Imageutils;
import com.renrano.saiapplication.utilities.StringUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as the listener for its own view clicks, for CommonBL replies through dataRetreived and
 * for image picker results through image_attachment.
 */
public class UpdateUserDetailsActivity extends Activity implements DataListener, View.OnClickListener, Imageutils.ImageAttachmentListener {

    /**
     * The three step panels; moving between steps only toggles their visibility, so every field
     * keeps its view state while hidden.
     */
    private LinearLayout llRegFirst, llRegSecond, llRegThird;
    private Button btnNext1, btnBack1, btnNext2, btnBack2, btnFinish;
    private ImageView ivBack, ivProfile;
    private EditText etFirstName, etMiddleName, etLastName, etMobile, etAddress1, etAddress2, etState, etCity, etZipCode, etIdNumber;
    private EditText etUserName, etCreatePWD, etConfirmPWD;
    private CheckBox cbTerms;
    private TextView tvTitle, tvAddPhoto, tvCountry, tvState, tvIdProof, tvTermsndCondtion;
    private Button tvDOB;
    private Button btnMale, btnFemale;
    /**
     * Stays "Male" unless the Female button is tapped, so a user who never touches the gender
     * buttons is submitted as Male.
     */
    private String selGender = "Male";
    /**
     * Holds the chosen birth date and seeds the date picker's starting date; before any pick it
     * holds the current time.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private String title;
    /**
     * Age derived from the picked birth date; it stays 0 until a date is chosen, which selects the
     * under-18 ID list.
     */
    private int age;
    /**
     * Collects fields step by step: each successful validate*Phase call writes its part before the
     * next step opens.
     */
    private User user;
    private Imageutils imageutils;
    /**
     * The accepted profile image; validateFirstPhase refuses to continue while it is null.
     */
    private Bitmap bitmap;
    private String file_name;
    private ViewDialog viewDialog;
    private ArrayList<Country> countries;
    private ArrayList<State> states;
    /**
     * Positions in countries, states and the active ID list, with -1 meaning nothing chosen; they
     * are also passed to the dialogs as the pre-checked row.
     */
    private int countrySel = -1, stateSel = -1, idProofTypeSel = -1;
    /**
     * idProofTypes applies when age is over 17 and idProofTypes12 otherwise; idProofTypeSel is an
     * index into whichever one applied when it was set.
     */
    private ArrayList<IdProofType> idProofTypes, idProofTypes12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Callers must supply the "data" extra, because the mode check below calls
        // equalsIgnoreCase on it.
        title = getIntent().getStringExtra("data");
        imageutils = new Imageutils(this);
        viewDialog = new ViewDialog(this);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        llRegFirst = (LinearLayout) findViewById(R.id.llRegFirst);
        llRegSecond = (LinearLayout) findViewById(R.id.llRegSecond);
        llRegThird = (LinearLayout) findViewById(R.id.llRegThird);
        btnNext1 = (Button) findViewById(R.id.btnNext1);
        btnBack1 = (Button) findViewById(R.id.btnBack1);
        btnNext2 = (Button) findViewById(R.id.btnNext2);
        btnBack2 = (Button) findViewById(R.id.btnBack2);
        btnFinish = (Button) findViewById(R.id.btnFinish);

        ivProfile = (ImageView) findViewById(R.id.ivProfile);
        tvAddPhoto = (TextView) findViewById(R.id.tvAddPhoto);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etMiddleName = (EditText) findViewById(R.id.etMiddleName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        tvDOB = (Button) findViewById(R.id.tvDOB);
        btnMale = (Button) findViewById(R.id.btnMale);
        btnFemale = (Button) findViewById(R.id.btnFemale);
        etMobile = (EditText) findViewById(R.id.etMobile);

        etAddress1 = (EditText) findViewById(R.id.etAddress1);
        etAddress2 = (EditText) findViewById(R.id.etAddress2);
        tvCountry = (TextView) findViewById(R.id.tvCountry);
        tvState = (TextView) findViewById(R.id.tvState);
        etState = (EditText) findViewById(R.id.etState);
        etCity = (EditText) findViewById(R.id.etCity);
        etZipCode = (EditText) findViewById(R.id.etZipCode);

        tvIdProof = (TextView) findViewById(R.id.tvIdProof);
        etIdNumber = (EditText) findViewById(R.id.etIdNumber);

        etUserName = (EditText) findViewById(R.id.etUserName);
        etCreatePWD = (EditText) findViewById(R.id.etCreatePWD);
        etConfirmPWD = (EditText) findViewById(R.id.etConfirmPWD);
        cbTerms = (CheckBox) findViewById(R.id.cbTerms);
        tvTermsndCondtion = (TextView) findViewById(R.id.tvTermsndCondtion);

        tvTitle.setText(title);

        ivBack.setOnClickListener(this);
        btnNext1.setOnClickListener(this);
        btnBack1.setOnClickListener(this);
        btnNext2.setOnClickListener(this);
        btnBack2.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
        tvAddPhoto.setOnClickListener(this);
        tvDOB.setOnClickListener(this);
        btnMale.setOnClickListener(this);
        btnFemale.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        tvState.setOnClickListener(this);
        tvIdProof.setOnClickListener(this);
        tvTermsndCondtion.setOnClickListener(this);

        // Each watched field is emptied when its whole text becomes a single space, so a value
        // cannot start with a space; mobile and password fields are not watched.
        editTextWatcher(etFirstName);
        editTextWatcher(etMiddleName);
        editTextWatcher(etLastName);

        editTextWatcher(etAddress1);
        editTextWatcher(etAddress2);
        editTextWatcher(etCity);

        editTextWatcher(etIdNumber);

        editTextWatcher(etState);
        editTextWatcher(etZipCode);
        editTextWatcher(etUserName);

        user = new User();

        // The ID lists are built from resources right away, while the country list comes back
        // later through dataRetreived.
        getIdProofTypes();
        callWebService();

        // The title picks the entry panel: personal details opens on the first panel with its Next
        // button relabelled Submit.
        if (title.equalsIgnoreCase(getString(R.string.UpdatePersonalDetails))) {
            llRegFirst.setVisibility(View.VISIBLE);
            llRegSecond.setVisibility(View.GONE);
            llRegThird.setVisibility(View.GONE);
            btnNext1.setText(R.string.Submit);
        } else if (title.equalsIgnoreCase(getString(R.string.UpdateIDDetails))) {
            llRegFirst.setVisibility(View.GONE);
            llRegSecond.setVisibility(View.GONE);
            llRegThird.setVisibility(View.VISIBLE);
            btnBack2.setVisibility(View.GONE);
        } else if (title.equalsIgnoreCase(getString(R.string.UpdateAddressDetails))) {
            llRegFirst.setVisibility(View.GONE);
            llRegSecond.setVisibility(View.VISIBLE);
            llRegThird.setVisibility(View.GONE);
            btnNext2.setText(R.string.Submit);
            btnBack1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before every click so that dialogs and Snackbars are not
        // covered.
        hideKeyboardFrom(this, v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnNext1:
                // Advances only after validation passes; setSecondDefault wipes the address step
                // each time, so going Back and then Next again clears earlier address input.
                if (validateFirstPhase()) {
                    setSecondDefault();
                    llRegFirst.setVisibility(View.GONE);
                    llRegSecond.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnNext2:
                if (validateSecondPhase()) {
                    setThirdDefault();
                    llRegSecond.setVisibility(View.GONE);
                    llRegThird.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnBack1:
                llRegFirst.setVisibility(View.VISIBLE);
                llRegSecond.setVisibility(View.GONE);
                break;
            case R.id.btnBack2:
                llRegSecond.setVisibility(View.VISIBLE);
                llRegThird.setVisibility(View.GONE);
                break;
            case R.id.btnFinish:
                if (validateThirdPhase()) {
                    // Registers the User that the earlier validators have filled in.
                    callRegisterWebService(user);
                }
                break;
            case R.id.btnMale:
                selGender = "Male";
                btnMale.setBackgroundResource(R.drawable.border_btn_red);
                btnFemale.setBackgroundResource(R.drawable.border_btn_gray);
                btnMale.setTextColor(Color.WHITE);
                btnFemale.setTextColor(Color.BLACK);
                break;
            case R.id.btnFemale:
                selGender = "Female";
                btnMale.setBackgroundResource(R.drawable.border_btn_gray);
                btnFemale.setBackgroundResource(R.drawable.border_btn_red);
                btnMale.setTextColor(Color.BLACK);
                btnFemale.setTextColor(Color.WHITE);
                break;
            case R.id.tvDOB:
                showDatePicker();
                break;
            case R.id.tvCountry:
                // If the countries have not arrived yet because the request failed or is still
                // pending, a tap retries the fetch instead of opening an empty dialog.
                if (countries != null && countries.size() > 0)
                    showCountries(getString(R.string.ChooseCountry), countries, (TextView) v);
                else callWebService();

                break;
            case R.id.tvState:
                // The state list exists only for countries that have states; otherwise
                // showCountries has hidden this view and shown the free-text etState.
                if (states != null && states.size() > 0)
                    showStates(getString(R.string.ChooseState), states, (TextView) v);
                break;
            case R.id.tvIdProof:
                // The boundary is strictly above 17: age 18 shows idProofTypes and age 17 shows
                // idProofTypes12.
                if (age > 17) {
                    showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes, (TextView) v);
                } else {
                    showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes12, (TextView) v);
                }
                break;
            case R.id.tvTermsndCondtion:
                startActivity(new Intent(this, TermsConditionActivity.class));
                break;
            case R.id.ivProfile:
            case R.id.tvAddPhoto:
                // The chosen image comes back through onActivityResult or
                // onRequestPermissionsResult, then imageutils calls image_attachment.
                imageutils.imagepicker(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        checkState();
    }

    /**
     * Steps back one panel by simulating the visible Back button, so the same onClick logic runs;
     * on the first panel, or when Back is hidden in an update mode, the activity closes.
     */
    private void checkState() {
        if (llRegFirst.isShown()) {
            super.onBackPressed();
        } else if (llRegSecond.isShown() && btnBack1.getVisibility() == View.VISIBLE) {
            btnBack1.performClick();
        } else if (llRegThird.isShown() && btnBack2.getVisibility() == View.VISIBLE) {
            btnBack2.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Resets the address step and both indexes so that a stale state index cannot point into a
     * different country's state list.
     */
    private void setSecondDefault() {
        etAddress1.setText("");
        etAddress2.setText("");
        tvCountry.setText("");
        tvState.setText("");
        etState.setText("");
        etCity.setText("");
        etZipCode.setText("");
        countrySel = -1;
        stateSel = -1;
    }

    /**
     * Resets the ID and account step, including the ID index, before the step is shown.
     */
    private void setThirdDefault() {
        tvIdProof.setText("");
        etIdNumber.setText("");
        etUserName.setText("");
        etCreatePWD.setText("");
        etConfirmPWD.setText("");
        cbTerms.setChecked(false);
        idProofTypeSel = -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The latest date allowed is today minus twelve years, so the picker cannot produce anyone
     * younger than twelve.
     */
    private void showDatePicker() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -12);
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Zero-pads the date parts: 5 March 2010 arrives as monthOfYear 2 and is shown as
                // "05/03/2010".
                String day = dayOfMonth < 10 ? ("0" + dayOfMonth) : ("" + dayOfMonth);
                String month = monthOfYear + 1 < 10 ? ("0" + (monthOfYear + 1)) : ("" + (monthOfYear + 1));
                tvDOB.setText(day + "/" + month + "/" + year);
                int newAge = CalendarUtils.getAge(myCalendar);
                // When the age crosses the 17 boundary while an ID type is selected, the stored
                // index belongs to the other list. For example, moving from 16 to 20 with index 2
                // would read entry 2 of the adult list in validateThirdPhase, so the selection and
                // number are cleared.
                if (idProofTypeSel != -1 && (newAge > 17) != (age > 17)) {
                    idProofTypeSel = -1;
                    tvIdProof.setText("");
                    etIdNumber.setText("");
                }
                // The age is assigned only after the comparison above, so that check still sees
                // the previous age.
                age = newAge;
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        dialog.show();
    }

    /**
     * Shows a single-choice list of countries with the previous choice pre-checked; one tap
     * applies the choice and closes the dialog.
     */
    private void showCountries(String title, ArrayList<Country> items, final TextView tv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter<Country> arrayAdapter = new ArrayAdapter<Country>(
                this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(items);

        builder.setSingleChoiceItems(arrayAdapter, countrySel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Country item = arrayAdapter.getItem(which);
                        // A new country invalidates the state index and everything below it, then
                        // loads that country's states.
                        countrySel = which;
                        stateSel = -1;
                        tv.setText(item.getCountry_name());
                        states = item.getStates();
                        tvState.setText("");
                        etState.setText("");
                        etCity.setText("");
                        etZipCode.setText("");
                        // With states available, the picker view is shown; without them, the user
                        // types the state into etState.
                        if (states != null && states.size() > 0) {
                            tvState.setVisibility(View.VISIBLE);
                            etState.setVisibility(View.GONE);
                        } else {
                            tvState.setVisibility(View.GONE);
                            etState.setVisibility(View.VISIBLE);
                        }
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Shows the states of the selected country with stateSel pre-checked.
     */
    private void showStates(String title, ArrayList<State> items, final TextView tv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter<State> arrayAdapter = new ArrayAdapter<State>(
                this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(items);

        builder.setSingleChoiceItems(arrayAdapter, stateSel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        State item = arrayAdapter.getItem(which);
                        stateSel = which;
                        tv.setText(item.getStateName());
                        // Also writes the name into etState, because validateSecondPhase reads
                        // etState for the state in both the picker and the typed case.
                        etState.setText(item.getStateName());
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * The caller chooses which ID list to pass, and the index stored here is only meaningful for
     * that list.
     */
    private void showIdProofTypes(String title, ArrayList<IdProofType> items, final TextView tv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter<IdProofType> arrayAdapter = new ArrayAdapter<IdProofType>(
                this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(items);

        builder.setSingleChoiceItems(arrayAdapter, idProofTypeSel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IdProofType item = arrayAdapter.getItem(which);
                        idProofTypeSel = which;
                        tv.setText(item.getIdType());
                        // The ID number is cleared because each type carries its own validation
                        // string, checked in validateThirdPhase.
                        etIdNumber.setText("");
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Checks run in a fixed order and the first failure is the one shown: first name, last name,
     * birth date, mobile, then photo. The middle name is optional, and the User is written only
     * when every check passes.
     */
    private boolean validateFirstPhase() {
        String firstName = etFirstName.getText().toString();
        String middleName = etMiddleName.getText().toString();
        String lastName = etLastName.getText().toString();
        String mobile = etMobile.getText().toString();
        String dob = tvDOB.getText().toString();
        String gender = selGender;

        String error = null;

        if (firstName.isEmpty()) {
            error = getString(R.string.firstNameHint);
        } else if (lastName.isEmpty()) {
            error = getString(R.string.lastNameHint);
        } else if (dob.isEmpty()) {
            error = getString(R.string.dobHint1);
        } else if (mobile.length() < 10) {
            error = getString(R.string.mobileHint);
        } else if (bitmap == null) {
            error = getString(R.string.profileHint);
        }

        if (error == null) {
            user.setFirstName(firstName);
            user.setLastName(lastName);
            user.setDob(dob);
            user.setMobile(mobile);
            user.setGender(gender);
            user.setMiddleName(middleName);
            // The photo is stored on the User as the string form produced by imageutils, not as a
            // bitmap.
            user.setProfilePic(imageutils.BitMapToString(bitmap));
            return true;
        } else {
            Snackbar.make(findViewById(R.id.llRegister), error, Snackbar.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Zip rules: every code needs at least 6 characters. For a country named "india" (any case)
     * the code must be exactly 6 digits, so "560001" passes and "56000A" fails. For other
     * countries it must be letters and digits only, so "SW1A1AA" passes and "SW1A 1AA" fails
     * because of the space.
     */
    private boolean validateSecondPhase() {
        String address1 = etAddress1.getText().toString();
        String address2 = etAddress2.getText().toString();
        String country = tvCountry.getText().toString();
        // The state is read from etState in both cases, since the state dialog copies its choice
        // there.
        String state = etState.getText().toString();
        String city = etCity.getText().toString();
        String zipCode = etZipCode.getText().toString();

        String error = null;

        if (address1.isEmpty()) {
            error = getString(R.string.address1Hint);
        } else if (country.isEmpty()) {
            error = getString(R.string.countrySel);
        } else if (state.isEmpty()) {
            error = getString(R.string.stateSel);
        } else if (city.isEmpty()) {
            error = getString(R.string.citySel);
        } else if (zipCode.isEmpty()) {
            error = getString(R.string.zipcodeHint);
        } else if (zipCode.length() < 6) {
            error = getString(R.string.zipcodeHint);
        } else if (country != null && !country.equalsIgnoreCase("india") && !isAlphaNumeric(zipCode)) {
            error = getString(R.string.zipcodeHint);
        } else if (country != null && country.equalsIgnoreCase("india") && zipCode.length() > 6) {
            error = getString(R.string.zipcodeHint);
        } else if (country != null && country.equalsIgnoreCase("india") && !isNumeric(zipCode)) {
            error = getString(R.string.zipcodeHint);
        }

        if (error == null) {
            user.setAddress1(address1);
            user.setAddress2(address2);
            // tvCountry is only given text by the country dialog, which also sets countrySel, so a
            // non-empty country means the index is set.
            user.setCountry(countries.get(countrySel).getId());
            user.setCountryCode(countries.get(countrySel).getCountryCode());
            user.setDialCode(countries.get(countrySel).getDialCode());
            // A picked state sends its id; a typed state sends the typed name.
            if (stateSel != -1)
                user.setState(states.get(stateSel).getStateId());
            else
                user.setState(state);
            user.setCity(city);
            user.setZipcode(zipCode);
            return true;
        } else {
            Snackbar.make(findViewById(R.id.llRegister), error, Snackbar.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * The ID type's parameter and validation string come from the list matching the current age. A
     * non-empty tvIdProof is only written by the ID dialog, which sets idProofTypeSel. Checks then
     * run in order: ID type, ID number, an e-mail as user name, password strength, confirmation
     * match, terms.
     */
    private boolean validateThirdPhase() {
        String idProofType = tvIdProof.getText().toString();
        String idProofTypeParam = null, valid = null;
        if (!idProofType.isEmpty()) {
            if (age > 17) {
                idProofTypeParam = idProofTypes.get(idProofTypeSel).getParam();
                valid = idProofTypes.get(idProofTypeSel).getValid();
            } else {
                idProofTypeParam = idProofTypes12.get(idProofTypeSel).getParam();
                valid = idProofTypes12.get(idProofTypeSel).getValid();
            }
        }
        String idNumber = etIdNumber.getText().toString();
        String userName = etUserName.getText().toString();
        String pwd = etCreatePWD.getText().toString();
        String cPwd = etConfirmPWD.getText().toString();
        boolean terms = cbTerms.isChecked();

        String error = null;

        if (idProofType.isEmpty()) {
            error = getString(R.string.IdTypeSel);
        } else if (idNumber.isEmpty()) {
            error = getString(R.string.IdCardNumHint);
        } else if (!StringUtils.isValidInput(valid, idNumber)) {
            error = getString(R.string.IdCardNumHint);
        } else if (userName.isEmpty()) {
            error = getString(R.string.UserNameHint);
        } else if (!StringUtils.isValidEmail(userName)) {
            error = getString(R.string.UserNameHint);
        } else if (pwd.isEmpty()) {
            error = getString(R.string.passwordHint);
        } else if (!StringUtils.isValidPassword(pwd)) {
            error = getString(R.string.validPWD);
        } else if (cPwd.isEmpty()) {
            error = getString(R.string.confirmPasswordHint);
        } else if (!pwd.equals(cPwd)) {
            error = getString(R.string.pwdMisMatch);
        } else if (!terms) {
            error = getString(R.string.checkTerms);
        }

        if (error == null) {
            user.setIdProofType(idProofType);
            user.setIdProofParam(idProofTypeParam);
            user.setIdNumber(idNumber);
            user.setUserName(userName);
            user.setPwd(pwd);
            return true;
        } else {
            // Uses a Snackbar built by hand here, because the password rule message can run longer
            // than the default line limit.
            Snackbar sbar = Snackbar.make(findViewById(R.id.llRegister), error, Snackbar.LENGTH_LONG);
            TextView text = sbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            text.setMaxLines(5);  //show at most 5 lines
            sbar.show();
            return false;
        }
    }

    /**
     * CommonBL returns false when the request cannot be started; in that case a no-internet
     * message is shown instead of the loader, and any reply arrives in dataRetreived.
     */
    private void callWebService() {
        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.getAllCountryDetails()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    @Override
    public void dataRetreived(Response response) {
        hideLoader();
        if (response != null && !response.isError) {
            if (response.method == ServiceMethods.WS_GetAllCountryDetails) {
                // The country list is replaced only when the reply actually carries a list.
                if (response.data != null && response.data instanceof ArrayList)
                    countries = (ArrayList<Country>) response.data;
            } else if (response.method == ServiceMethods.WS_RegisterUser) {
                if (response.data != null) {
                    // A list reply from registration holds server-side errors, and a String reply
                    // holds the new user id.
                    if (response.data instanceof ArrayList) {
                        ArrayList<String> errors = (ArrayList<String>) response.data;
                        if (errors != null && errors.size() > 0) {
                            String error = "";
                            for (String entry : errors) {
                                // Keeps the text after the first comma and joins the entries with
                                // newlines: "12,Email exists" becomes "Email exists". An entry
                                // with no comma gives indexOf -1, so it starts at 0 and is kept
                                // whole.
                                error += (error.isEmpty() ? "" : "\n") + entry.substring(entry.indexOf(",") + 1, entry.length());
                            }
                            Snackbar.make(findViewById(R.id.llRegister), error, Snackbar.LENGTH_LONG).show();
                        }
                    } else if (response.data instanceof String) {
                        String userId = (String) response.data;
                        // Only a non-empty id leads on to OTP verification; an empty string is
                        // ignored.
                        if (userId != null && userId.length() > 0) {
                            user.setUserId(userId);
                            gotoOtpVerify();
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the clicked view's window token to hide any open soft keyboard; it is static, so it can
     * be called with any Activity.
     */
    public static void hideKeyboardFrom(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds each list from four resource arrays read in parallel by index. The id, valid and
     * param arrays must be at least as long as the names array, or the loop reads past their end.
     */
    private void getIdProofTypes() {
        String[] idNames = getResources().getStringArray(R.array.idProofNames);
        String[] idIds = getResources().getStringArray(R.array.idProofIds);
        String[] idValid = getResources().getStringArray(R.array.idProofValid);
        String[] idParam = getResources().getStringArray(R.array.idProofParam);
        idProofTypes = new ArrayList<IdProofType>();
        for (int i = 0; i < idNames.length; i++) {
            IdProofType item = new IdProofType(idIds[i], idNames[i], idValid[i], idParam[i]);
            idProofTypes.add(item);
        }
        String[] idNames12 = getResources().getStringArray(R.array.idProofNames12);
        String[] idIds12 = getResources().getStringArray(R.array.idProofIds12);
        String[] idValid12 = getResources().getStringArray(R.array.idProofValid12);
        String[] idParam12 = getResources().getStringArray(R.array.idProofParam12);
        idProofTypes12 = new ArrayList<IdProofType>();
        for (int i = 0; i < idNames12.length; i++) {
            IdProofType item12 = new IdProofType(idIds12[i], idNames12[i], idValid12[i], idParam12[i]);
            idProofTypes12.add(item12);
        }
    }

    /**
     * Same start-or-report pattern as callWebService; the outcome comes back to dataRetreived as
     * WS_RegisterUser.
     */
    private void callRegisterWebService(User user) {
        if (user != null) {
            CommonBL commonBL = new CommonBL(this, this);
            if (commonBL.registerUser(user)) {
                showLoader();
            } else {
                showNoInternet();
            }
        }
    }

    /**
     * Hands UserId and MobileNo to the OTP screen; finish removes this form from the back stack.
     */
    private void gotoOtpVerify() {
        String mobile = user.getMobile();
        String userId = user.getUserId();
        Intent otpScreen = new Intent(this,
                OTPVerifyActivity.class);
        otpScreen.putExtra("UserId", userId);
        otpScreen.putExtra("MobileNo", mobile);
        startActivity(otpScreen);
        finish();
    }

    /**
     * Forwarding is required for imageutils to receive camera and gallery results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageutils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards permission results so imageutils can continue the pick it started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)        {
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        if (getImageSize(uri)) {
            bitmap = file;
            file_name = filename;
            ivProfile.setImageBitmap(file);
            String path = Environment.getExternalStorageDirectory() + File.separator + "ImageAttach" + File.separator;
            imageutils.createImage(file, filename, path, false);
        } else {
            Snackbar.make(findViewById(R.id.llRegister), R.string.ImageSize, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void showLoader() {
        if (viewDialog != null)
            viewDialog.showDialog();
    }

    private void hideLoader() {
        if (viewDialog != null) {
            viewDialog.hideDialog();
        }
    }

    private void showNoInternet() {
        Snackbar.make(findViewById(R.id.llRegister), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Measures the bitmap as a quality-100 JPEG. Whole mebibytes come from integer division, so
     * anything under 2 MiB passes: 1.9 MiB gives 1 and is accepted, while 2 MiB gives 2 and is
     * rejected.
     */
    private boolean getImageSize(Bitmap bmp) {
        boolean withinLimit = false;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        long byteCount = byteArray.length;
        long fileSizeInMB = byteCount / (1024 * 1024);
        if (fileSizeInMB > 1) {
            withinLimit = false;
        } else withinLimit = true;
        return withinLimit;
    }

    /**
     * Counts the bytes behind a content uri by reading its stream, or takes File.length for a file
     * uri. For any other scheme, or when reading throws, length stays 0 and the image passes.
     */
    private boolean getImageSize(Uri uri) {
        double length = 0;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            InputStream fileInputStream = null;
            try {
                fileInputStream = getContentResolver().openInputStream(uri);
                if (fileInputStream != null) {
                    length = Util.countBytes(fileInputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            String filePath = uri.getPath();
            File file = null;
            try {
                file = new File(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null) {
                length = file.length();
            }
        }
        // Uses floating-point division, so exactly 1048576 bytes passes while 1.5 MiB gives 1.5
        // and is rejected.
        return (length / 1048576) <= 1;
    }

    /**
     * Attaches a watcher that turns a field consisting of just one space back into empty text;
     * spaces after other characters are kept.
     */
    private void editTextWatcher(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equalsIgnoreCase(" ")) {
                    et.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //check string is alphanumeric
    public boolean isAlphaNumeric(String s) {
        // Accepts only ASCII letters and digits; the * also lets the empty string match, but
        // validateSecondPhase rejects short codes first.
        String pattern = "^[a-zA-Z0-9]*$";
        return s.matches(pattern);
    }

    //check string is numeric
    public boolean isNumeric(String s) {
        // Accepts ASCII digits only, and the empty string also matches.
        String pattern = "^[0-9]*$";
        return s.matches(pattern);
    }
}
