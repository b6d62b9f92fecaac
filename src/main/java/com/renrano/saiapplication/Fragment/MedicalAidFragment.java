/*
 * Collects a medical-aid registration covering applicant contact and address, patient details,
 * disease and operation data, and any number of family members, then posts it as one request.
 * onViewCreated binds the views, routes clicks to onClick and starts the country fetch through
 * GetLocationDetails. Picking a country asks for states and picking a state asks for cities; each
 * list arrives in an on...Received callback that rebuilds its spinner with a placeholder at
 * position 0. Family members are entered in a panel that swaps visibility with the general form
 * and go into the shared list shown by the RecyclerView. submitMedical validates every field in
 * order and enqueues the Retrofit call behind a progress dialog.
 */
package com.renrano.saiapplication.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIRequest.MedicalAidRequest;
import com.renrano.saiapplication.APIResponse.CityStateResponse;
import com.renrano.saiapplication.APIResponse.CountryResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.MedicalAidAdapter;
import com.renrano.saiapplication.Adapter.MyArrayAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.GetLocationDetails;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for all five buttons and the operation date field, and as the
 * listener that receives country, state and city lists from GetLocationDetails.
 */
public class MedicalAidFragment extends BaseFragment implements View.OnClickListener, GetLocationDetails.LocationDetailsListener {
    /**
     * Exactly one state is visible at a time: either the family panel alone, or the general info
     * and proceed panels together; onClick toggles between them.
     */
    public LinearLayout ll_family_Details, ll_general_Info, ll_proceed;
    private RecyclerView recyclerView;
    /**
     * Is the same list object handed to MedicalAidAdapter in loadList and sent as family_details
     * on submit, so every change must be followed by an adapter notify. Locals named list in
     * onViewCreated and the callbacks shadow this field.
     */
    List<MedicalAidRequest.ParametersBean.FamilyDetailsBean> list = new ArrayList<>();
    private MedicalAidAdapter medicalAidAdapter;
    private EditText et_name, et_age, et_education, et_relation, et_occupation, et_income,
            et_first_name, last_name_edit, address1_edit, address2_edit,
            pincode_edit, mobile_edit, email_edit, patient_first_name_edit,
            patient_middle_name_edit, patient_last_name_edit, age_edit, relation_edit,
            occupation_edit, income_edit, operation_date_edit, expense_edit, hospital_name_edit;
    View view;

    /**
     * Both are replaced on every setDate call; the listener writes the picked date into this
     * calendar before formatting it.
     */
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener date;
    CheckBox checkbox;
    Spinner disease_spinner;
    Spinner country_spinner, state_spinner, city_spinner;
    /**
     * Spinner position p maps to index p - 1 here, because position 0 is the placeholder.
     */
    List<CountryResponse> countrylist;
    /**
     * Holds the latest non-null state result; the state spinner listener reads it with the same p
     * - 1 offset.
     */
    List<CityStateResponse.ResultBean> statelist;
    /**
     * Holds the latest non-null city result, in the same order as the city spinner entries after
     * the placeholder.
     */
    List<CityStateResponse.ResultBean> citylist;
    /**
     * Built in onViewCreated with this fragment as listener, so its results land in
     * onCountryListReceived, onStateListReceived and onCityListReceived.
     */
    GetLocationDetails locationDetails;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.view = view;
        // The cast assumes the host is MainActivity; the guard skips the title when detached or
        // finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((MainActivity) getActivity()).setToolbarTitle("Medical Aid Registration");
        }
        Button btn_add_more = view.findViewById(R.id.btn_add_more);
        Button btn_add_member = view.findViewById(R.id.btn_add_member);
        Button btn_cancel_family = view.findViewById(R.id.btn_cancel_family);
        Button btn_agree = view.findViewById(R.id.btn_agree);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);


        ll_general_Info = view.findViewById(R.id.ll_general_info);
        ll_family_Details = view.findViewById(R.id.ll_family_details);
        ll_proceed = view.findViewById(R.id.ll_proceed);
        recyclerView = view.findViewById(R.id.rv);

        /*Family details edit text*/
        et_name = view.findViewById(R.id.family_name_edit);
        et_age = view.findViewById(R.id.family_age_edit);
        et_education = view.findViewById(R.id.family_education_edit);
        et_relation = view.findViewById(R.id.family_relation_edit);
        et_occupation = view.findViewById(R.id.family_occupation_edit);
        et_income = view.findViewById(R.id.family_income_edit);


        et_first_name = view.findViewById(R.id.first_name_edit);
        last_name_edit = view.findViewById(R.id.last_name_edit);
        address1_edit = view.findViewById(R.id.address1_edit);
        address2_edit = view.findViewById(R.id.address2_edit);

        pincode_edit = view.findViewById(R.id.pincode_edit);
        mobile_edit = view.findViewById(R.id.mobile_edit);
        email_edit = view.findViewById(R.id.email_edit);



        /*PATIENT  details edit text*/
        patient_first_name_edit = view.findViewById(R.id.patient_first_name_edit);
        patient_middle_name_edit = view.findViewById(R.id.patient_middle_name_edit);
        patient_last_name_edit = view.findViewById(R.id.patient_last_name_edit);

        age_edit = view.findViewById(R.id.age_edit);
        relation_edit = view.findViewById(R.id.relation_edit);
        occupation_edit = view.findViewById(R.id.occupation_edit);
        income_edit = view.findViewById(R.id.income_edit);

        /*Disease information details edit text*/
        operation_date_edit = view.findViewById(R.id.operation_date_edit);
        expense_edit = view.findViewById(R.id.expense_edit);
        hospital_name_edit = view.findViewById(R.id.hospital_name_edit);

        disease_spinner = view.findViewById(R.id.disease_spinner);
        country_spinner = view.findViewById(R.id.country_spinner);
        state_spinner = view.findViewById(R.id.state_spinner);
        city_spinner = view.findViewById(R.id.city_spinner);
        checkbox = view.findViewById(R.id.cb);


        btn_add_more.setOnClickListener(this);
        btn_add_member.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_cancel_family.setOnClickListener(this);
        // Stops the keyboard from opening on focus, so tapping the field only opens the date
        // picker through onClick.
        operation_date_edit.setShowSoftInputOnFocus(false);
        operation_date_edit.setOnClickListener(this);

        // Creates the adapter before any member can be added; onClick later calls
        // notifyDataSetChanged on it.
        loadList();

        // Starts the country → state → city chain; the reply arrives in onCountryListReceived.
        locationDetails = new GetLocationDetails(this, getContext());
        locationDetails.getCountry();

        // State and city start with only a placeholder, so validateSpinner rejects them until a
        // country and a state have been picked.
        List<String> list_state = new ArrayList<>();
        list_state.add("Select State");
        setSpinnerAdapter(state_spinner, list_state);


        List<String> list_city = new ArrayList<>();
        list_city.add("Select City");
        setSpinnerAdapter(city_spinner, list_city);

        // Index 0 is a placeholder that validateSpinner rejects; the selected text itself is sent
        // as required_for.
        List<String> list = new ArrayList<>();
        list.add("Select disease");
        list.add("Heart Surgery");
        list.add("Kidney Transplant/Dialysis");
        list.add("Brain Operation");
        list.add("Regarding Cancer treatment");
        list.add("Blood related disease");
        list.add("Regarding Spinal Cord");
        list.add("Guillain Barre Syndrome");
        list.add("Cochlear Implant");

        // Without a context the disease spinner gets no adapter at all.
        if (getContext() != null) {
            MyArrayAdapter myArrayAdapter = new MyArrayAdapter(getContext(), R.layout.spinner_item, list);
            myArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            disease_spinner.setAdapter(myArrayAdapter);
        }


        country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the placeholder. For example position 3 reads countrylist.get(2). Picking
                // the placeholder again does not reset the state or city spinners.
                if (position > 0) {
                    CountryResponse stateItem = countrylist.get(position - 1);
                    locationDetails.getState(stateItem.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same offset rule: state position p uses statelist.get(p - 1) and requests that
                // state's cities.
                if (position > 0) {
                    CityStateResponse.ResultBean resultBean = statelist.get(position - 1);
                    locationDetails.getCity(resultBean.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Ties the shared list to the RecyclerView in a vertical, non-reversed layout.
     */
    private void loadList() {
        medicalAidAdapter = new MedicalAidAdapter(getActivity(), list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(medicalAidAdapter);

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_medical_aid;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; each branch handles one button or the date field.
        int id = v.getId();
        if (id == R.id.btn_add_more) {
            // Clears the family inputs before showing the panel, so the previous member's values
            // do not carry over into a new entry.
            Util.clearAllTextInputEditText(ll_family_Details);
            ll_general_Info.setVisibility(View.GONE);
            ll_proceed.setVisibility(View.GONE);
            ll_family_Details.setVisibility(View.VISIBLE);

        } else if (id == R.id.btn_add_member) {
            // Util.validateEdittext returns true on a failed check, so each true result stops
            // here. The checks run in order: name, education, relation, occupation, income, then
            // age.
            if (Util.validateEdittext(getContext(), et_name, "Name")) {
                return;
            }

            if (Util.validateEdittext(getContext(), et_education, "Education")) {
                return;
            }

            if (Util.validateEdittext(getContext(), et_relation, "Relation")) {
                return;
            }
            if (Util.validateEdittext(getContext(), et_occupation, "Occupation")) {
                return;
            }
            if (Util.validateEdittext(getContext(), et_income, "income")) {
                return;
            }
            if (Util.validateEdittext(getActivity(), et_age, "age")) {
                return;
            }
            // Accepts ages 1 to 200 inclusive. "0" and "201" are rejected with a toast, and focus
            // goes back to the age field.
            if (Integer.parseInt(et_age.getText().toString()) == 0 ||
                    Integer.parseInt(et_age.getText().toString()) > 200) {
                Toast.makeText(getActivity(), "Please enter proper age", Toast.LENGTH_SHORT).show();
                et_age.requestFocus();
                return;
            }
            // Read only after every check has passed; the values are stored as raw strings.
            String name = et_name.getText().toString();
            String age = et_age.getText().toString();
            String education = et_education.getText().toString();
            String relation = et_relation.getText().toString();
            String ocupation = et_occupation.getText().toString();
            String income = et_income.getText().toString();
            ll_family_Details.setVisibility(View.GONE);
            ll_general_Info.setVisibility(View.VISIBLE);
            ll_proceed.setVisibility(View.VISIBLE);
            // Appends the member and refreshes the whole list. Members are only ever added here,
            // never removed in this class.
            list.add(new MedicalAidRequest.ParametersBean.FamilyDetailsBean(name, age, education, relation, ocupation, income));
            medicalAidAdapter.notifyDataSetChanged();


        } else if (id == R.id.btn_cancel_family) {
            // Leaves without adding anything; any typed values stay until the next add-more click
            // clears them.
            ll_family_Details.setVisibility(View.GONE);
            ll_general_Info.setVisibility(View.VISIBLE);
            ll_proceed.setVisibility(View.VISIBLE);

        } else if (id == R.id.btn_agree) {
            submitMedical();

        } else if (id == R.id.btn_cancel) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Cancel leaves the screen through the activity's back handling, only while it is
                // still alive.
                getActivity().onBackPressed();
            }
        } else if (id == R.id.operation_date_edit) {
            setDate(operation_date_edit);
        }

    }


    @Override
    public void onCountryListReceived(List<CountryResponse> response) {
        // A null result keeps the previous countrylist and spinner unchanged.
        if (response == null) return;

        countrylist = response;
        // The capacity is only a hint: with 3 countries the list holds 4 entries, the placeholder
        // plus 3 names.
        List<String> list = new ArrayList<>(response.size());
        list.add("Select Country");
        for (CountryResponse item : response) {
            list.add(item.getName());
        }
        setSpinnerAdapter(country_spinner, list);
    }

    @Override
    public void onCityListReceived(CityStateResponse response) {
        // A null result resets the city spinner to its placeholder but keeps the old citylist.
        if (response == null) {
            List<String> list = new ArrayList<>();
            list.add("Select City");
            setSpinnerAdapter(city_spinner, list);
            return;
        }
        citylist = response.getResult();
        // The names follow the result order, so city spinner position p matches citylist index p -
        // 1.
        List<String> list = new ArrayList<>(response.getResult().size());
        list.add("Select City");
        for (CityStateResponse.ResultBean item : response.getResult()) {
            list.add(item.getName());
        }
        setSpinnerAdapter(city_spinner, list);
    }

    @Override
    public void onStateListReceived(CityStateResponse response) {
        // A null result resets the state spinner to the placeholder and leaves statelist as it
        // was.
        if (response == null) {
            List<String> list = new ArrayList<>();
            list.add("Select State");
            setSpinnerAdapter(state_spinner, list);
            return;
        }
        statelist = response.getResult();
        // Builds the placeholder plus one name per state, keeping the p - 1 mapping used by the
        // state listener.
        List<String> list = new ArrayList<>(response.getResult().size());
        list.add("Select State");
        for (CityStateResponse.ResultBean item : response.getResult()) {
            list.add(item.getName());
        }
        setSpinnerAdapter(state_spinner, list);
    }

    /**
     * Uses spinner_item for both the closed view and the dropdown; does nothing while the fragment
     * has no context.
     */
    private void setSpinnerAdapter(Spinner spinner, List<String> list) {
        if (getContext() != null) {
            MyArrayAdapter myArrayAdapter = new MyArrayAdapter(getContext(), R.layout.spinner_item, list);
            myArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            spinner.setAdapter(myArrayAdapter);
        }
    }

    /**
     * Checks run top to bottom and the first failure returns with its own message. Only when all
     * pass is the request built and sent.
     */
    private void submitMedical() {

        // Read before validation because the length checks below use these copies.
        String pincode = pincode_edit.getText().toString();
        String mobie_number = mobile_edit.getText().toString();

        if (Util.validateEdittext(getActivity(), et_first_name, "first name")) {
            return;
        }
        if (Util.validateEdittext(getActivity(), last_name_edit, "last name")) {
            return;
        }
        if (Util.validateEdittext(getActivity(), address1_edit, "address1")) {
            return;
        }

        // Each location spinner must be off its placeholder; the selected names, not ids, are sent
        // later.
        if (validateSpinner(country_spinner, "country")) {
            return;
        }
        if (validateSpinner(state_spinner, "state")) {
            return;
        }
        if (validateSpinner(city_spinner, "city")) {
            return;
        }
        if (Util.validateEdittext(getActivity(), pincode_edit, "pincode")) {
            return;
        }
        // A pincode needs at least 2 characters, so "5" is rejected. getSoftKeyboard then focuses
        // the field and opens the keyboard.
        if (pincode.length() < 2) {
            getSoftKeyboard(pincode_edit);
            Toast.makeText(getActivity(), "Enter valid pincode ", Toast.LENGTH_SHORT).show();
            return;
        }

        if (Util.validateEdittext(getActivity(), mobile_edit, "mobile no")) {
            return;
        }
        // Fewer than 10 characters is rejected, for example "98765". Longer input passes because
        // there is no upper bound here.
        if (mobie_number.length() < 10) {
            getSoftKeyboard(mobile_edit);
            Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Util.validateEdittext(getActivity(), email_edit, "email")) {
            return;
        }
        // As with validateEdittext, a true result stops submission after the email check.
        if (Util.validateEmail(getContext(), email_edit)) {
            return;
        }
        if (Util.validateEdittext(getActivity(), patient_first_name_edit, "patient first name")) {
            return;
        }
        if (Util.validateEdittext(getActivity(), patient_last_name_edit, "patient last name")) {
            return;
        }
        if (Util.validateEdittext(getActivity(), age_edit, "age")) {
            return;
        }
        // Same 1 to 200 inclusive rule as for family members, applied to the patient's age.
        if (Integer.parseInt(age_edit.getText().toString()) == 0 ||
                Integer.parseInt(age_edit.getText().toString()) > 200) {
            Toast.makeText(getActivity(), "Please enter proper age", Toast.LENGTH_SHORT).show();
            age_edit.requestFocus();
            return;
        }
        if (Util.validateEdittext(getActivity(), relation_edit, "relation")) {
            return;
        }
        if (Util.validateEdittext(getActivity(), occupation_edit, "occupation")) {
            return;
        }
        if (Util.validateEdittext(getActivity(), income_edit, "income")) {
            return;
        }
        // The disease must be chosen; the placeholder at index 0 fails this check.
        if (validateSpinner(disease_spinner, "disease option")) {
            return;
        }
        if (Util.validateEdittext(getActivity(), operation_date_edit, "operation date")) {
            return;
        }
        if (Util.validateEdittext(getActivity(), expense_edit, "expense")) {
            return;
        }
        if (Util.validateEdittext(getActivity(), hospital_name_edit, "hospital name")) {
            return;
        }

        // The declaration checkbox is the last gate before the request is built.
        if (!checkbox.isChecked()) {
            Toast.makeText(getContext(), "Please check The above Information is True & Correct", Toast.LENGTH_SHORT).show();
            return;
        }

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        MedicalAidRequest.ParametersBean medicalInputModel = new MedicalAidRequest.ParametersBean();
        medicalInputModel.setFirstname(et_first_name.getText().toString());
        medicalInputModel.setLastname(last_name_edit.getText().toString());
        medicalInputModel.setAddress_1(address1_edit.getText().toString());
        medicalInputModel.setAddress_2(address2_edit.getText().toString());
        // getSelectedItem returns the displayed string, so the request carries country, state and
        // city names.
        medicalInputModel.setCountry(country_spinner.getSelectedItem().toString());
        medicalInputModel.setState(state_spinner.getSelectedItem().toString());
        medicalInputModel.setCity(city_spinner.getSelectedItem().toString());
        medicalInputModel.setPin_code(pincode_edit.getText().toString());
        medicalInputModel.setMobile_number(mobile_edit.getText().toString());
        medicalInputModel.setEmail_address(email_edit.getText().toString());
        medicalInputModel.setPatient_first_name(patient_first_name_edit.getText().toString());
        medicalInputModel.setPatient_middle_name(patient_middle_name_edit.getText().toString());
        medicalInputModel.setPatient_last_name(patient_last_name_edit.getText().toString());
        medicalInputModel.setPatients_age(age_edit.getText().toString());
        medicalInputModel.setRelation_with_patient(relation_edit.getText().toString());
        medicalInputModel.setPatient_ocupation(occupation_edit.getText().toString());
        medicalInputModel.setYearly_income(income_edit.getText().toString());
        medicalInputModel.setRequired_for(disease_spinner.getSelectedItem().toString());
        medicalInputModel.setOperation_date(operation_date_edit.getText().toString());
        medicalInputModel.setExpenses_of_operation(expense_edit.getText().toString());
        medicalInputModel.setHospital_name(hospital_name_edit.getText().toString());
        // Passes the live family list; it is empty if no member was added.
        medicalInputModel.setFamily_details(list);

        // Applied to each general and patient text field; the operation date and family fields are
        // not included.
        Util.hideEdittext(et_first_name, getActivity());
        Util.hideEdittext(last_name_edit, getActivity());
        Util.hideEdittext(address1_edit, getActivity());
        Util.hideEdittext(address2_edit, getActivity());
        Util.hideEdittext(pincode_edit, getActivity());
        Util.hideEdittext(mobile_edit, getActivity());
        Util.hideEdittext(email_edit, getActivity());
        Util.hideEdittext(patient_first_name_edit, getActivity());
        Util.hideEdittext(patient_middle_name_edit, getActivity());
        Util.hideEdittext(patient_last_name_edit, getActivity());
        Util.hideEdittext(age_edit, getActivity());
        Util.hideEdittext(relation_edit, getActivity());
        Util.hideEdittext(occupation_edit, getActivity());
        Util.hideEdittext(income_edit, getActivity());
        Util.hideEdittext(expense_edit, getActivity());
        Util.hideEdittext(hospital_name_edit, getActivity());


        // Every submit gets a fresh random UUID, together with the user id read from shared
        // preferences.
        MedicalAidRequest aidRequest = new MedicalAidRequest(UUID.randomUUID().toString(),new SharedPreferenceClass(getContext()).getUserId(), medicalInputModel);
        // The dialog cannot be dismissed by the user, which blocks further taps until a callback
        // runs.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(getString(R.string.wait));
        pd.setCancelable(false);
        pd.show();
        apiInterface.submitMedical(aidRequest).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // If the activity is gone it returns before dismissing the dialog.
                if (getActivity() == null || getActivity().isFinishing()) return;
                pd.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // The body is parsed as JSON. status 1 shows success and goes back; any
                        // other status shows a failure text. A non-empty "message" replaces either
                        // text, so {"status":0,"message":"X"} shows X.
                        JSONObject jsonObject = new JSONObject(response.body());
                        String data;
                        if (jsonObject.getInt("status") == 1) {
                            data = "Medical Form Submission was Successful!!";
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().onBackPressed();
                            }
                        } else {
                            data = "Unable to submit medical form!! Please check connection!";
                        }
                        if (!TextUtils.isEmpty(jsonObject.optString("message"))) {
                            data = jsonObject.getString("message");
                        }
                        Toast.makeText(getContext(), data, Toast.LENGTH_LONG).show();
                        // Returning here skips the generic failure toast below.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for a non-2xx response or when parsing or reading "status" throws
                // JSONException.
                Toast.makeText(getContext(), "Unable to submit medical form!! Please check connection!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures dismiss the dialog and show the same generic message, but
                // only while the activity is alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(getContext(), "Unable to submit medical form!! Please check connection!", Toast.LENGTH_LONG).show();
                }
            }
        });


    }


    /**
     * Moves focus to the field first, then asks the input method to show the keyboard implicitly,
     * only while the activity is alive.
     */
    public void getSoftKeyboard(EditText etSearch) {
        etSearch.requestFocus();
        if (getActivity() != null && !getActivity().isFinishing()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Follows Util's convention of returning true on failure: position 0, the placeholder, fails,
     * focuses the spinner and shows a toast.
     */
    private boolean validateSpinner(Spinner spinner, String name) {
        if (spinner.getSelectedItemPosition() == 0) {
            spinner.requestFocus();
            Toast.makeText(getContext(), "Please select any one " + name, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * The picker opens on today's date. On selection the zero-based monthOfYear is stored in the
     * calendar, so index 2 is formatted as month 03 in yyyy-MM-dd. Locale.US keeps the digits
     * ASCII.
     */
    private void setDate(final EditText fromDate) {
        myCalendar = Calendar.getInstance();
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                fromDate.setText(sdf.format(myCalendar.getTime()));

            }
        };
        // The dialog is only shown while the activity is attached and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new DatePickerDialog(getActivity(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}
