/*
 * Runs a three-step sign-up form: personal details, then address, then ID proof and login details.
 * Each Next button validates only the visible panel and copies its values into one shared User
 * object, and Finish sends that object through CommonBL. Server replies arrive later in
 * dataRetreived and are routed by ServiceMethods constant: the country list fills the address
 * pickers, a zip lookup fills state and district, and registration either shows server errors or
 * opens OTP verification. The selection indexes point into whichever list is currently loaded and
 * are reset to -1 whenever that list is replaced.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.utilities.CalendarUtils;
import com.renrano.saiapplication.utilities.Imageutils;
import com.renrano.saiapplication.utilities.StringUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One object handles every role: it receives CommonBL replies as DataListener, every click through
 * a single switch in onClick, and picked photos through image_attachment.
 */
public class RegisterActivity extends Activity implements DataListener, View.OnClickListener, Imageutils.ImageAttachmentListener
{
    private ViewDialog viewDialog;
    private ImageView ivBack,ivProfile;
    private LinearLayout llRegFirst,llRegSecond,llRegThird;
    private Button btnNext1,btnBack1,btnNext2,btnBack2,btnFinish,btnMale,btnFemale;
    private TextView tvTitle,tvCountry,tvState,tvDistrict,tvIdProof, tvTermsndCondtion, tvAddPhoto;
    private Button tvDOB;
    private EditText etFirstName,etMiddleName,etLastName,etMobile,etAddress1,etAddress2,etCity,etZipCode,etIdNumber,
                        etUserName,etCreatePWD,etConfirmPWD,etState, etDistrict;
    private CheckBox cbTerms;
    /**
     * Starts as "Male", so validateFirstPhase always has a gender to store even if neither gender
     * button was tapped.
     */
    private String selGender="Male";
    private Calendar myCalendar;
    /**
     * The selection indexes use -1 for "nothing chosen", and the single-choice dialogs receive
     * them as the checked row. age stays 0 until a date of birth is picked, and the ID proof code
     * compares it against 17.
     */
    private int countrySel=-1,stateSel=-1,districtSel=-1,idProofTypeSel=-1,age;
    private ArrayList<Country> countries;
    private ArrayList<State> states;
    private ArrayList<Districts> districts;
    /**
     * idProofTypes is used when age is above 17 and idProofTypes12 otherwise; both are built from
     * string-array resources in getIdProofTypes.
     */
    private ArrayList<IdProofType> idProofTypes,idProofTypes12;
    /**
     * Created once and filled in stages by the three validate methods, so every earlier stage must
     * have passed before Finish sends it.
     */
    private User user;
    private Imageutils imageutils;
    /**
     * Set only when a picked image passes the 1 MiB check; validateFirstPhase encodes it into the
     * user.
     */
    private Bitmap bitmap;
    private String file_name;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The activity passes itself, so the results of imagepicker come back to image_attachment.
        imageutils = new Imageutils(this);
        // Holds the chosen date of birth and seeds the date picker's starting date; it starts at
        // the current date.
        myCalendar = Calendar.getInstance();
        viewDialog = new ViewDialog(this);
        ivBack=(ImageView)findViewById(R.id.ivBack);
        tvTitle=(TextView)findViewById(R.id.tvTitle);

        llRegFirst=(LinearLayout)findViewById(R.id.llRegFirst);
        llRegSecond=(LinearLayout)findViewById(R.id.llRegSecond);
        llRegThird=(LinearLayout)findViewById(R.id.llRegThird);

        btnNext1=(Button)findViewById(R.id.btnNext1);
        btnBack1=(Button)findViewById(R.id.btnBack1);
        btnNext2=(Button)findViewById(R.id.btnNext2);
        btnBack2=(Button)findViewById(R.id.btnBack2);
        btnFinish=(Button)findViewById(R.id.btnFinish);
        
        ivProfile= findViewById(R.id.ivProfile);
        tvAddPhoto= findViewById(R.id.tvAddPhoto);

        etFirstName=(EditText)findViewById(R.id.etFirstName);
        etMiddleName=(EditText)findViewById(R.id.etMiddleName);
        etLastName=(EditText)findViewById(R.id.etLastName);

        tvDOB=(Button) findViewById(R.id.tvDOB);

        btnMale=(Button)findViewById(R.id.btnMale);
        btnFemale=(Button)findViewById(R.id.btnFemale);

        etMobile=(EditText)findViewById(R.id.etMobile);

        etAddress1=(EditText)findViewById(R.id.etAddress1);
        etAddress2=(EditText)findViewById(R.id.etAddress2);

        tvCountry =(TextView)findViewById(R.id.tvCountry);
        tvState=(TextView)findViewById(R.id.tvState);
        etState=(EditText)findViewById(R.id.etState);
        tvDistrict =(TextView)findViewById(R.id.tvDistrict);
        etDistrict =(EditText)findViewById(R.id.etDistrict);

        etCity=(EditText)findViewById(R.id.etCity);
        etZipCode=(EditText)findViewById(R.id.etZipCode);

        tvIdProof=(TextView)findViewById(R.id.tvIdProof);
        etIdNumber=(EditText)findViewById(R.id.etIdNumber);

        etUserName=(EditText)findViewById(R.id.etUserName);
        etCreatePWD=(EditText)findViewById(R.id.etCreatePWD);
        etConfirmPWD=(EditText)findViewById(R.id.etConfirmPWD);

        cbTerms=(CheckBox)findViewById(R.id.cbTerms);
        tvTermsndCondtion=(TextView)findViewById(R.id.tvTermsndCondtion);

        tvTitle.setText(R.string.Registration);

        // Every clickable view is routed to this activity's onClick, which tells them apart by
        // view id.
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
        tvDistrict.setOnClickListener(this);

        tvIdProof.setOnClickListener(this);
        tvTermsndCondtion.setOnClickListener(this);

        // Each of these fields gets a watcher that empties it when its whole content is a single
        // space.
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

        // The zip field uses its own watcher, which also starts a zip-code lookup.
        zipCodeWatcher(etZipCode);

        // Must exist before any validate method writes into it.
        user=new User();

        // The ID proof lists are built at once from resources, while the country list is requested
        // from the server and shows the loader until dataRetreived runs.
        getIdProofTypes();
        callWebService();
    }

    @Override
    public void onClick(View view)
    {
        // Hides the soft keyboard before any click is handled, so dialogs and panels are not
        // covered.
        hideKeyboardFrom(this,view);
        switch (view.getId())
        {
            case R.id.ivProfile:
            case R.id.tvAddPhoto:
                // The picker result comes back through onActivityResult or
                // onRequestPermissionsResult, which both pass it on to imageutils, and ends in
                // image_attachment.
                imageutils.imagepicker(1);
                break;
            case R.id.ivBack:
                finish();
                break;

            case R.id.btnNext1:
                // Moves forward only if validation passes. setSecondDefault runs on every pass, so
                // going back to step 1 and pressing Next again clears the address entered before,
                // though the chosen country stays.
                if(validateFirstPhase())
                {
                    setSecondDefault();
                    llRegFirst.setVisibility(View.GONE);
                    llRegSecond.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btnNext2:
                // The same pattern as step 1: a successful pass clears all step-3 input, including
                // the terms checkbox.
                if(validateSecondPhase())
                {
                    setThirdDefault();
                    llRegSecond.setVisibility(View.GONE);
                    llRegThird.setVisibility(View.VISIBLE);
                }
                break;

            // The Back buttons only swap panel visibility and clear nothing; clearing happens on
            // the next successful Next.
            case R.id.btnBack1:
                llRegFirst.setVisibility(View.VISIBLE);
                llRegSecond.setVisibility(View.GONE);
                break;

            case R.id.btnBack2:
                llRegSecond.setVisibility(View.VISIBLE);
                llRegThird.setVisibility(View.GONE);
                break;

            case R.id.btnFinish:
                if (validateThirdPhase())
                {
                    // By this point all three validate methods have written into user.
                    callRegisterWebService(user);
                }
                break;
            // Only selGender is read by validation; the background and text-colour changes just
            // show which button is active.
            case R.id.btnMale:
                selGender="Male";
                btnMale.setBackgroundResource(R.drawable.border_btn_red);
                btnFemale.setBackgroundResource(R.drawable.border_btn_gray);
                btnMale.setTextColor(Color.WHITE);
                btnFemale.setTextColor(Color.BLACK);
                break;

            case R.id.btnFemale:
                selGender="Female";
                btnMale.setBackgroundResource(R.drawable.border_btn_gray);
                btnFemale.setBackgroundResource(R.drawable.border_btn_red);
                btnMale.setTextColor(Color.BLACK);
                btnFemale.setTextColor(Color.WHITE);
                break;

            case R.id.tvDOB:
                showDatePicker();
                break;

            case R.id.tvCountry:
                // If the country list is not loaded yet because the request failed or is still
                // pending, tapping the field requests it again instead of opening an empty dialog.
                if(countries!=null && countries.size() > 0)
                {
                    showCountries(getString(R.string.ChooseCountry), countries,(TextView)view);
                }
                else
                {
                    callWebService();
                }
                break;

            case R.id.tvState:
                // A list exists only when the chosen country has states; otherwise this view is
                // hidden and etState takes free text.
                if(states!=null && states.size() > 0)
                {
                    showStates(getString(R.string.ChooseState),states,(TextView)view);
                }
                break;
            case R.id.tvDistrict:
                // Districts are loaded only after a state that has districts is picked. Otherwise
                // the user is told which earlier choice is missing; if both are filled, the tap
                // does nothing.
                if(districts!=null && districts.size() > 0)
                {
                    showDistricts(getString(R.string.ChooseDistrict), districts,(TextView)view);
                }
                else
                {
                    if ((tvCountry.getText().toString().isEmpty()))
                    {
                        Snackbar.make(findViewById(R.id.llRegister), R.string.countrySel, Snackbar.LENGTH_SHORT).show();
                    }
                    else if(tvState.isShown() && tvState.getText().toString().isEmpty())
                    {
                        Snackbar.make(findViewById(R.id.llRegister), R.string.stateSel, Snackbar.LENGTH_SHORT).show();
                    }

                }
                break;

            case R.id.tvIdProof:
                // The age test matches the list that validateThirdPhase reads later. For example,
                // age 17 opens idProofTypes12 and age 18 opens idProofTypes. A date of birth is
                // required by step 1, so age is already set when this panel is reached.
                if(age > 17)
                {
                    showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes,(TextView)view);
                }
                else
                {
                    showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes12,(TextView)view);
                }

                break;
            case R.id.tvTermsndCondtion:
                startActivity(new Intent(this,TermsConditionActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back goes through checkState, so the hardware button steps back one panel instead of
        // closing the form.
        checkState();
    }

    /**
     * From step 1 it leaves the activity. From steps 2 and 3 it simulates the panel's own Back
     * button, so both paths share the same behaviour. If no panel is shown, nothing happens.
     */
    private void checkState()
    {
        if(llRegFirst.isShown())
        {
            super.onBackPressed();
        }
        else if(llRegSecond.isShown())
        {
            btnBack1.performClick();
        }
        else if(llRegThird.isShown())
        {
            btnBack2.performClick();
        }
    }

    /**
     * Clears the address inputs and the state choice, but keeps countrySel and the loaded states
     * list, so the state picker stays usable.
     */
    private void setSecondDefault()
    {
        etAddress1.setText("");
        etAddress2.setText("");
        tvState.setText("");
        etState.setText("");
        etCity.setText("");
        etZipCode.setText("");
        stateSel=-1;
    }

    /**
     * Resets idProofTypeSel together with the text, so the dialog opens with no row checked and
     * validateThirdPhase sees an empty type.
     */
    private void setThirdDefault()
    {
        tvIdProof.setText("");
        etIdNumber.setText("");
        etUserName.setText("");
        etCreatePWD.setText("");
        etConfirmPWD.setText("");
        cbTerms.setChecked(false);
        idProofTypeSel=-1;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * The starting date comes from myCalendar, which keeps the last date picked.
     */
    private void showDatePicker()
    {
        //Latest selectable date is ten years ago
        Calendar maxDate= Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -10);

        DatePickerDialog datePickerDialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The day and month are padded to two digits, and the 0-based month is raised by
                // one. For example, 5 March 2001 arrives as day 5 and month 2 and shows as
                // "05/03/2001".
                String day = (dayOfMonth<10) ? ("0"+dayOfMonth) : (""+dayOfMonth);
                monthOfYear=monthOfYear+1;
                String month = (monthOfYear<10) ? ("0"+monthOfYear) : (""+monthOfYear);
                tvDOB.setText(day + "/" + month + "/" + year);

                // The old age is compared before it is overwritten. If an ID type is already
                // chosen and the new age crosses the 17/18 line in either direction,
                // idProofTypeSel would point into the other list, so the choice and its number are
                // cleared.
                int newAge=CalendarUtils.getAge(myCalendar);
                if(idProofTypeSel!=-1 && (newAge > 17) != (age > 17))
                {
                    idProofTypeSel=-1;
                    tvIdProof.setText("");
                    etIdNumber.setText("");
                }
                age=newAge;
            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Shows a radio list of countries with countrySel checked. Picking a country replaces the
     * states list and clears everything that depends on it: state, district, city and zip.
     */
    private void showCountries(String title, ArrayList<Country> lst, final TextView tv)
    {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(title);

        final ArrayAdapter<Country> arrayAdapter = new ArrayAdapter<Country>(this,
                android.R.layout.select_dialog_singlechoice);

        arrayAdapter.addAll(lst);

        builderSingle.setSingleChoiceItems(arrayAdapter,countrySel,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Country country=arrayAdapter.getItem(which);
                countrySel=which;
                stateSel=-1;
                tv.setText(country.getCountry_name());

                // A new country means a new states list, so stateSel was reset above and districts
                // are dropped below; otherwise old indexes would point into the wrong lists.
                states=country.getStates();

                tvState.setText("");
                etState.setText("");
                etCity.setText("");
                etZipCode.setText("");

                districtSel = -1;
                tvDistrict.setText("");
                etDistrict.setText("");
                districts=null;

                // A country with states uses the picker TextViews; one without states uses the
                // free-text EditTexts for both state and district.
                if(states!=null && states.size() > 0)
                {
                    tvState.setVisibility(View.VISIBLE);
                    etState.setVisibility(View.GONE);

                    tvDistrict.setVisibility(View.VISIBLE);
                    etDistrict.setVisibility(View.GONE);
                }
                else
                {
                    tvState.setVisibility(View.GONE);
                    etState.setVisibility(View.VISIBLE);

                    tvDistrict.setVisibility(View.GONE);
                    etDistrict.setVisibility(View.VISIBLE);
                }

                // A tap on a row both applies the choice and closes the dialog; there is no
                // confirm button.
                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    /**
     * Shows the current country's states with stateSel checked. Picking one sets the state name
     * and loads that state's districts.
     */
    private void showStates(String title, ArrayList<State> lst, final TextView tv)
    {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(title);

        final ArrayAdapter<State> arrayAdapter = new ArrayAdapter<State>(this,
                android.R.layout.select_dialog_singlechoice);

        arrayAdapter.addAll(lst);

        builderSingle.setSingleChoiceItems(arrayAdapter,stateSel,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                State state=arrayAdapter.getItem(which);
                stateSel=which;
                tv.setText(state.getStateName());
                // The name is copied into etState as well, because validateSecondPhase reads the
                // state only from etState, whichever view is visible.
                etState.setText(state.getStateName());

                districtSel = -1;
                tvDistrict.setText("");
                etDistrict.setText("");
                // The districts list is replaced here, and districtSel was reset above, so the old
                // index cannot select a row from another state.
                districts = state.getDistricts();

                if(districts!=null && districts.size() > 0)
                {
                    tvDistrict.setVisibility(View.VISIBLE);
                    etDistrict.setVisibility(View.GONE);
                }
                else
                {
                    tvDistrict.setVisibility(View.GONE);
                    etDistrict.setVisibility(View.VISIBLE);
                }

                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    /**
     * Like showStates: the district name is written to both the picker and the free-text field.
     */
    private void showDistricts(String title, ArrayList<Districts> lst, final TextView tv)
    {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(title);

        final ArrayAdapter<Districts> arrayAdapter = new ArrayAdapter<Districts>(this,
                android.R.layout.select_dialog_singlechoice);

        arrayAdapter.addAll(lst);

        builderSingle.setSingleChoiceItems(arrayAdapter,districtSel,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Districts district=arrayAdapter.getItem(which);
                districtSel=which;
                tv.setText(district.getDistrictName());
                etDistrict.setText(district.getDistrictName());
                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    /**
     * The list passed in depends on age, and idProofTypeSel is an index into that same list. The
     * ID number is cleared on each pick because the number belongs to the previous type.
     */
    private void showIdProofTypes(String title, ArrayList<IdProofType> lst,final TextView tv)
    {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(title);

        final ArrayAdapter<IdProofType> arrayAdapter = new ArrayAdapter<IdProofType>(this,
                android.R.layout.select_dialog_singlechoice);

        arrayAdapter.addAll(lst);

        builderSingle.setSingleChoiceItems(arrayAdapter,idProofTypeSel,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                IdProofType idProofType=arrayAdapter.getItem(which);
                idProofTypeSel=which;
                tv.setText(idProofType.getIdType());
                etIdNumber.setText("");
                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    /**
     * The first failed check wins, in this order: first name, last name, date of birth, then a
     * mobile number of at least 10 characters. For example, "98765" fails on length. User fields
     * are written only when every check passes.
     */
    private boolean validateFirstPhase()
    {
        String errorMsg=null;
        String firstName=etFirstName.getText().toString();
        String middleName=etMiddleName.getText().toString();
        String lastName=etLastName.getText().toString();
        String mobile=etMobile.getText().toString();
        String dob=tvDOB.getText().toString();
        String gender=selGender;

        if(firstName.isEmpty())
        {
            errorMsg=getString(R.string.firstNameHint);
        }
        else if(lastName.isEmpty())
        {
            errorMsg=getString(R.string.lastNameHint);
        }
        else if(dob.isEmpty())
        {
            errorMsg=getString(R.string.dobHint1);
        }
        else if(mobile.length() < 10)
        {
            errorMsg=getString(R.string.mobileHint);
        }

        if(errorMsg == null)
        {
            user.setFirstName(firstName);
            user.setLastName(lastName);
            user.setDob(dob);
            user.setMobile(mobile);
            user.setGender(gender);

            // getText().toString() gives a String, so a blank middle name is stored as an empty
            // string.
            if(middleName!=null) { user.setMiddleName(middleName); }
            // The photo is encoded only if one was picked and accepted in image_attachment.
            if(bitmap!=null) {user.setProfilePic(imageutils.BitMapToString(bitmap));}

            return true;
        }
        else
        {
            Snackbar.make(findViewById(R.id.llRegister), errorMsg, Snackbar.LENGTH_LONG).show();
            return false;
        }
    }

    private boolean validateSecondPhase()
    {
        String errorMsg=null;
        String address1=etAddress1.getText().toString();
        String address2=etAddress2.getText().toString();
        String country=tvCountry.getText().toString();
        // State is read from etState because showStates and the zip lookup fill it along with
        // tvState, so one read covers both the picker and free-text entry.
        String state=etState.getText().toString();
        String city=etCity.getText().toString();
        String zipcode=etZipCode.getText().toString();

        if(address1.isEmpty())
        {
            errorMsg=getString(R.string.address1Hint);
        }
        else if(country.isEmpty())
        {
            errorMsg=getString(R.string.countrySel);
        }
        else if(state.isEmpty())
        {
            errorMsg=getString(R.string.stateSel);
        }
        else if(city.isEmpty())
        {
            errorMsg=getString(R.string.citySel);
        }
        else if(zipcode.isEmpty())
        {
            errorMsg=getString(R.string.zipcodeHint);
        }
        else if(zipcode.length() < 6)
        {
            errorMsg=getString(R.string.zipcodeHint);
        }
        else if((country != null) && !country.equalsIgnoreCase("india") && !isAlphaNumeric(zipcode))
        {
            errorMsg=getString(R.string.zipcodeHint);
        }
        else if(country != null && country.equalsIgnoreCase("india") && zipcode.length() > 6)
        {
            errorMsg=getString(R.string.zipcodeHint);
        }
        else if(country != null && country.equalsIgnoreCase("india") && !isNumeric(zipcode))
        {
            errorMsg=getString(R.string.zipcodeHint);
        }

        if(errorMsg == null)
        {
            user.setAddress1(address1);
            user.setAddress2(address2);
            // tvCountry gets its text only from the loaded list, so a non-empty country means
            // countrySel is a valid index.
            user.setCountry(countries.get(countrySel).getId());
            user.setCountryCode(countries.get(countrySel).getCountryCode());
            user.setDialCode(countries.get(countrySel).getDialCode());

            // Only the state picker sets stateSel. A picked state is sent as its id; typed text,
            // or a name filled in by the zip lookup while stateSel is -1, is sent as the name
            // itself.
            if (stateSel != -1)
            {
                user.setState(states.get(stateSel).getStateId());
            }
            else
            {
                user.setState(state);
            }

            user.setCity(city);
            user.setZipcode(zipcode);

            return true;
        }
        else
        {
            Snackbar.make(findViewById(R.id.llRegister), errorMsg, Snackbar.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * The type's param and validation string are looked up by idProofTypeSel in the same age-based
     * list that showIdProofTypes used. The lookup is skipped when no type is shown, and the
     * empty-type check below then reports it.
     */
    private boolean validateThirdPhase()
    {
        String errorMsg=null;
        String idProof=tvIdProof.getText().toString();
        String idProfParam=null,idValid=null;
        if(!idProof.isEmpty())
        {
            if (age > 17)
            {
                idProfParam = idProofTypes.get(idProofTypeSel).getParam();
                idValid = idProofTypes.get(idProofTypeSel).getValid();
            }
            else
            {
                idProfParam = idProofTypes12.get(idProofTypeSel).getParam();
                idValid = idProofTypes12.get(idProofTypeSel).getValid();
            }
        }

        String idNumber=etIdNumber.getText().toString();
        String userName=etUserName.getText().toString();
        String createPass=etCreatePWD.getText().toString();
        String confirmPass=etConfirmPWD.getText().toString();
        boolean terms=cbTerms.isChecked();

        if(idProof.isEmpty())
        {
            errorMsg=getString(R.string.IdTypeSel);
        }
        else if(idNumber.isEmpty())
        {
            errorMsg=getString(R.string.IdCardNumHint);
        }
        else if(!StringUtils.isValidInput(idValid,idNumber))
        {
            errorMsg=getString(R.string.IdCardNumHint);
        }
        else if(userName.isEmpty())
        {
            errorMsg=getString(R.string.UserNameHint);
        }
        else if(!StringUtils.isValidEmail(userName))
        {
            errorMsg=getString(R.string.UserNameHint);
        }
        else if(createPass.isEmpty())
        {
            errorMsg=getString(R.string.passwordHint);
        }
        else if(!StringUtils.isValidPassword(createPass))
        {
            errorMsg=getString(R.string.validPWD);
        }
        else if(confirmPass.isEmpty())
        {
            errorMsg=getString(R.string.confirmPasswordHint);
        }
        else if(!createPass.equals(confirmPass))
        {
            errorMsg=getString(R.string.pwdMisMatch);
        }
        else if(!terms)
        {
            errorMsg=getString(R.string.checkTerms);
        }

        if(errorMsg == null)
        {
            // The displayed type name is stored as the type, and the param from the list entry is
            // stored alongside it.
            user.setIdProofType(idProof);
            user.setIdProofParam(idProfParam);
            user.setIdNumber(idNumber);
            user.setUserName(userName);
            user.setPwd(createPass);
            return true;
        }
        else
        {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.llRegister), errorMsg, Snackbar.LENGTH_LONG);
            // The message text view is allowed up to five lines, so longer messages are not cut
            // short.
            TextView tv = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            tv.setMaxLines(5);
            snackbar.show();

            return false;
        }
    }

    /**
     * A false result from CommonBL is treated as no connection. A true result shows the loader,
     * which dataRetreived hides when the reply arrives.
     */
    private void callWebService()
    {
        CommonBL commonBL=new CommonBL(this,this);
        boolean result=commonBL.getAllCountryDetails();
        if(result)
        {
            showLoader();
        }
        else
        {
            showNoInternet();
        }
    }

    /**
     * Uses the same loader and no-connection handling as callWebService; the reply is handled in
     * the WS_GetZipCodeDetails branch of dataRetreived.
     */
    private void callZipCodeDetails(String zipCode)
    {
        CommonBL commonBL=new CommonBL(this,this);
        boolean result=commonBL.getZipCodeDetails(zipCode);
        if(result)
        {
            showLoader();
        }
        else
        {
            showNoInternet();
        }
    }

    /**
     * The loader is hidden for every reply, including null and error replies, which are then
     * dropped without a message. Only error-free replies for the three known methods are handled.
     */
    @Override
    public void dataRetreived(Response responce) {
        hideLoader();
        if(responce != null && !responce.isError && responce.method== ServiceMethods.WS_GetAllCountryDetails)
        {
            if(responce.data!=null && responce.data instanceof ArrayList)
            {
                // The first country is selected automatically, and the same resets and visibility
                // switch as in showCountries are applied, so the form always starts with a country
                // set.
                countries=(ArrayList<Country>)responce.data;
                if(countries!=null && countries.size() > 0)
                {
                    Country country=countries.get(0);
                    countrySel=0;
                    stateSel=-1;
                    tvCountry.setText(country.getCountry_name());
                    states=country.getStates();

                    tvState.setText("");
                    etState.setText("");

                    tvDistrict.setText("");
                    etDistrict.setText("");

                    etCity.setText("");
                    etZipCode.setText("");

                    if(states!=null && states.size() > 0)
                    {
                        tvState.setVisibility(View.VISIBLE);
                        etState.setVisibility(View.GONE);

                        tvDistrict.setVisibility(View.VISIBLE);
                        etDistrict.setVisibility(View.GONE);
                    }
                    else
                    {
                        tvState.setVisibility(View.GONE);
                        etState.setVisibility(View.VISIBLE);

                        tvDistrict.setVisibility(View.GONE);
                        etDistrict.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        else if(responce != null && !responce.isError && responce.method== ServiceMethods.WS_RegisterUser)
        {
            if(responce.data!=null)
            {
                if(responce.data instanceof ArrayList)
                {
                    // Each server error keeps only the text after its first comma, and the results
                    // are joined with newlines. For example, "12,Email exists" becomes "Email
                    // exists". An entry with no comma gives indexOf -1, then 0, so the whole entry
                    // is shown.
                    ArrayList<String> errors=(ArrayList<String>)responce.data;
                    if(errors!=null && errors.size() > 0)
                    {
                        String message="";
                        for (String entry:errors) {
                            message+=(message.isEmpty() ? "" : "\n") + entry.substring(entry.indexOf(",")+1,entry.length());
                        }
                        Snackbar.make(findViewById(R.id.llRegister), message, Snackbar.LENGTH_LONG).show();
                    }
                }
                else if(responce.data instanceof String)
                {
                    String userId=(String)responce.data;
                    // An empty id or "0" means the server did not create the user.
                    if(userId!=null && userId.length() > 0 && !userId.equalsIgnoreCase("0"))
                    {
                        user.setUserId(userId);
                        gotoOtpVerify();
                    }
                    else
                    {
                        Snackbar.make(findViewById(R.id.llRegister), R.string.RegFailled, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        }
        else if(responce != null && !responce.isError && responce.method== ServiceMethods.WS_GetZipCodeDetails)
        {
            // Only the first post office of the first result is used. It fills both copies of
            // state and district but leaves stateSel and districtSel as they were.
            if(responce.data!=null && responce.data instanceof ArrayList)
            {
                ArrayList<ZipCode> zipCodes=(ArrayList<ZipCode>)responce.data;

                if(zipCodes!=null && zipCodes.size() > 0)
                {
                    ZipCode zipCode=zipCodes.get(0);
                    if(zipCode != null && zipCode.getPostOfficeArrayList()!=null && zipCode.getPostOfficeArrayList().size() > 0)
                    {
                        PostOffice postOffice=zipCode.getPostOfficeArrayList().get(0);
                        tvState.setText(postOffice.getState());
                        etState.setText(postOffice.getState());
                        tvDistrict.setText(postOffice.getDistrict());
                        etDistrict.setText(postOffice.getDistrict());
                    }
                }
            }
        }
    }

    /**
     * Uses the clicked view's window token, so it works for whichever field currently has focus in
     * that window.
     */
    public static void hideKeyboardFrom(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds each IdProofType from the same index i across four parallel string arrays. Every
     * array must be at least as long as the names array, or the loop throws. The second set, with
     * the "12" suffix, becomes the list used for ages 17 and under.
     */
    private void getIdProofTypes()
    {
        String[] idProofNames = getResources().getStringArray(R.array.idProofNames);
        String[] idProofIds = getResources().getStringArray(R.array.idProofIds);
        String[] idProofValid = getResources().getStringArray(R.array.idProofValid);
        String[] idProofParam = getResources().getStringArray(R.array.idProofParam);

        idProofTypes = new ArrayList<IdProofType>();
        IdProofType idProofType;
        for (int i = 0; i < idProofNames.length; i++)
        {
            idProofType=new IdProofType(idProofIds[i],idProofNames[i],idProofValid[i],idProofParam[i]);
            idProofTypes.add(idProofType);
        }

        idProofNames = getResources().getStringArray(R.array.idProofNames12);
        idProofIds = getResources().getStringArray(R.array.idProofIds12);
        idProofValid = getResources().getStringArray(R.array.idProofValid12);
        idProofParam = getResources().getStringArray(R.array.idProofParam12);

        idProofTypes12 = new ArrayList<IdProofType>();
        for (int i = 0; i < idProofNames.length; i++)
        {
            idProofType=new IdProofType(idProofIds[i],idProofNames[i],idProofValid[i],idProofParam[i]);
            idProofTypes12.add(idProofType);
        }
    }

    /**
     * Sends the filled user. A null user sends nothing and shows no loader.
     */
    private void callRegisterWebService(User us)
    {
        if(us!=null)
        {
            CommonBL commonBL=new CommonBL(this,this);
            boolean result=commonBL.registerUser(us);
            if(result)
            {
                showLoader();
            }
            else
            {
                showNoInternet();
            }
        }
    }

    /**
     * The number passed on is the dial code followed by the mobile number. For example, dial code
     * 91 and mobile 9876543210 give 919876543210. finish() removes the form, so Back from OTP does
     * not return to it.
     */
    private void gotoOtpVerify()
    {
        String mobileNo=user.getDialCode() + user.getMobile();
        String userId=user.getUserId();
        Intent intent=new Intent(this,OTPVerifyActivity.class);
        intent.putExtra("UserId",userId );
        intent.putExtra("MobileNo",mobileNo);
        startActivity(intent);
        finish();
    }

    /**
     * Camera and gallery results must reach imageutils, or image_attachment never runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageutils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission answers are forwarded as well, so imageutils can continue a pick that was waiting
     * for permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    /**
     * Only an image of at most 1 MiB is kept, shown and written to an ImageAttach folder on
     * external storage. A rejected image shows a message and keeps any earlier accepted photo.
     */
    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri)
    {
        if(getImageSize(uri))
        {
            this.bitmap=file;
            this.file_name = filename;
            ivProfile.setImageBitmap(file);
            String path = Environment.getExternalStorageDirectory() + File.separator + "ImageAttach" + File.separator;
            imageutils.createImage(file, filename, path, false);
        }
        else
        {
            Snackbar.make(findViewById(R.id.llRegister), R.string.ImageSize, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void showLoader()
    {
        if(viewDialog!=null) {
            viewDialog.showDialog();
        }
    }

    private void hideLoader()
    {
        if(viewDialog!=null) {
            viewDialog.hideDialog();
        }
    }

    private void showNoInternet()
    {
        Snackbar.make(findViewById(R.id.llRegister), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Measures the image after JPEG compression at quality 100. Integer division cuts off the
     * fraction, so 1,900,000 bytes gives 1 and passes; the result exceeds 1 only from 2 MiB
     * upward.
     */
    private boolean getImageSize(Bitmap bitmap)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        long profileSize = bytes.size() / (1024 * 1024);
        return profileSize <= 1;
    }

    /**
     * For a content URI the size comes from reading the whole stream with Util.countBytes; for a
     * file URI it is File.length. Any other scheme, or a stream that cannot be opened, leaves the
     * size at 0, which passes.
     */
    private boolean getImageSize(Uri uri)
    {
        String uriString = uri.getScheme();
        File file = null;
        double fileSize = 0;
        if(uriString.equals("content"))
        {
            InputStream fileInputStream=null;
            try {
                fileInputStream = getContentResolver().openInputStream(uri);
                if (fileInputStream != null) {
                    fileSize = Util.countBytes(fileInputStream);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // The stream is closed in finally, so it is released even when counting throws.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
        {
            if (uriString.equals("file"))
            {
                String path = uri.getPath();
                try {
                    file = new File(path);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (file != null)
                {
                    fileSize = file.length();
                }
            }
        }
        // Floating-point division keeps the fraction. For example, 1,048,576 bytes gives 1.0 and
        // passes, while 1,572,864 bytes gives 1.5 and fails.
        double fileSizeInMb = fileSize / 1048576;
        return fileSizeInMb <= 1;
    }

    private void editTextWatcher(final EditText et)
    {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //To restrict space on first letter while entering data.
                String value = s.toString();
                // Only text that is exactly one space is cleared; "a " or " a" is left as it is.
                // setText("") fires this watcher again with empty text, which does nothing.
                if (value.equalsIgnoreCase(" ")) {
                    et.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void zipCodeWatcher(final EditText et)
    {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //To restrict space on first letter while entering data.
                String value = s.toString();
                // Same single-space rule as editTextWatcher, applied to the zip field.
                if (value.equalsIgnoreCase(" ")) {
                    et.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lookup starts once the zip has at least 6 characters, and only while the state
                // picker is shown, meaning the country has states. Each further edit at that
                // length sends another request, and clearing the field to "" never does.
                if(s.length() > 5 && tvState.isShown())
                {
                    callZipCodeDetails(s.toString());
                }
            }
        });
    }

    public boolean isAlphaNumeric(String s)
    {
        // The * allows an empty string to match; validateSecondPhase rejects empty and short zips
        // before this check runs.
        String pattern= "^[a-zA-Z0-9]*$";
        return s.matches(pattern);
    }

    public boolean isNumeric(String s)
    {
        // Like isAlphaNumeric but digits only, so "560001" matches and "56A001" does not.
        String pattern= "^[0-9]*$";
        return s.matches(pattern);
    }
}
