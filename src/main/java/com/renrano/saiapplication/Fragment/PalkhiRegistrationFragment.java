/*
 * Runs a palkhi registration form: the mandal's details, a country, state and city picked through
 * chained spinners, a group leader and a list of members, all sent to the server as one request.
 * onCreateView wires the screen in a fixed order: views are looked up first, because the country
 * lookup, the listeners and the two member lists all use them. The leader and member entry forms
 * are shown by hiding the main form rather than by opening new screens, and showHideViews restores
 * the main form after a save or cancel. Both lists are held here and shared by the two adapters.
 * The agree button checks every field and every date rule before it builds the request and posts
 * it through Retrofit.
 */
package com.renrano.saiapplication.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIRequest.MemberDetail;
import com.renrano.saiapplication.APIRequest.PalkhiRegistrationRequest;
import com.renrano.saiapplication.APIRequest.Parameters;
import com.renrano.saiapplication.APIResponse.CityStateResponse;
import com.renrano.saiapplication.APIResponse.CountryResponse;
import com.renrano.saiapplication.APIResponse.PalkhiRegistrationResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.GroupLeaderAdapter;
import com.renrano.saiapplication.Adapter.MyArrayAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Model.PalkhiMemberData;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.GetLocationDetails;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One click handler serves every button and date field, switching on the view id, and the location
 * listener callbacks fill the spinners as each country, state or city lookup returns.
 */
public class PalkhiRegistrationFragment extends BaseFragment implements View.OnClickListener, GetLocationDetails.LocationDetailsListener {

    /**
     * The add-leader button is also handed to the list adapters, and showHideViews hides or shows
     * it after a leader is saved or cancelled.
     */
    private Button btn_add_leader, btn_save_leader, btn_save_member, btn_add_member, btn_cancel_leader, btn_cancel_member, btn_agree
            , btn_cancel;
    public RelativeLayout ll_add_member;
    public LinearLayout ll_palkhi_detail, ll_group_leader_detail, ll_member_details, ll_proceed;
    private EditText leader_name, leader_age, leader_education, leader_mobile;
    private EditText member_name, member_age, member_education, member_mobile;
    private EditText et_mandal_name, et_chairman_name, et_chairman_mobile, et_registration, et_registration_date, et_address_1,
            et_address_2, et_pincode, et_mobile, et_email, et_male_count, et_female_count, et_shirdi_distance, et_shirdi_req_days
            , et_start_date_shirdi, et_reach_date_shirdi, et_start_date_office, et_reach_date_office, et_start_year_palkhi;
    private Spinner sp_country, sp_state, sp_city;
    ApiInterface apicall;
    private CheckBox checkbox;
    GetLocationDetails locationDetails;
    private Context context;
    public RecyclerView rv_leader, rv_member;
    /**
     * Records which entry form was opened last (true for the leader form), so the shared cancel
     * branch in onClick knows which form to close.
     */
    boolean checkIsLeader = false;
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener date;
    /**
     * Scratch values shared by the leader and member save branches; each save overwrites them
     * before building a PalkhiMemberData.
     */
    String name, mobile, education;
    int age;
    /**
     * The leader and member lists are passed to both adapters, so adding to one list here changes
     * what both RecyclerViews can show once notified.
     */
    List<PalkhiMemberData> leaderList = new ArrayList<>();
    List<MemberDetail> listMemberDetail = new ArrayList<>();
    List<PalkhiMemberData> memberList = new ArrayList<>();
    GroupLeaderAdapter groupLeaderAdapter, groupLeaderAdapterAddMember;
    /**
     * Passed as the last constructor flag to the leader adapter, while the member adapter gets
     * false.
     */
    boolean from = true;
    /**
     * Each list is null until its matching location callback arrives; spinner position p maps to
     * index p - 1 because position 0 is the prompt row.
     */
    List<CountryResponse> countrylist;
    List<CityStateResponse.ResultBean> statelist, citylist;

    public PalkhiRegistrationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_palkhi_registration, container, false);
        // The Activity is kept as the Context that the validation and Toast calls in onClick use.
        context = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            args.getString("title", "");
        }
        ((MainActivity) getActivity()).setToolbarTitle("Palkhi Registration");
        initView(view);
        fetchLocation();
        setListeners();
        loadLeaderList();
        return view;
    }

    /**
     * Returns true only when the start date is strictly later than the end date. Equal dates, an
     * earlier start, or text that fails to parse as yyyy-MM-dd all return false, so callers treat
     * true as the error case. For example, a start one day after the end parses to a later Date,
     * before is false and the dates are not equal, so the result is true.
     */
    private boolean validateDate(String startDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedStartDate, convertedEndDate;
        boolean isValid = false;
        try {
            convertedStartDate = sdf.parse(startDate);
            convertedEndDate = sdf.parse(endDate);
            boolean before = convertedStartDate.before(convertedEndDate);
            if (before || convertedStartDate.equals(convertedEndDate)) {
            } else {
                isValid = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Asks for the country list at once and puts a lone prompt row in the state and city spinners,
     * so they are not empty before any lookup returns.
     */
    private void fetchLocation() {
        locationDetails = new GetLocationDetails(this, getContext());
        locationDetails.getCountry(); // when fragment loads the method get the country. Call to country API
        List<String> stateList = new ArrayList<>();
        stateList.add("Select State");
        setSpinnerAdapter(sp_state, stateList);
        List<String> cityList = new ArrayList<>();
        cityList.add("Select City");
        setSpinnerAdapter(sp_city, cityList);
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Position 0 is the "Select Country" prompt, so it starts no lookup; any other
                // position maps to countrylist at position - 1.
                if (position > 0) {

                    CountryResponse countryObj = countrylist.get(position - 1);
                    //selecting the country from spinner
                    int countryId = countryObj.getId();

                    // The answer comes back later through onStateListReceived, which replaces the
                    // state spinner's rows.
                    locationDetails.getState(countryId); // get states based on country from spinner
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Same offset as the country spinner: statelist holds no prompt row, so position 3
                // reads statelist index 2.
                if (position > 0) {
                    CityStateResponse.ResultBean stateObj = statelist.get(position - 1);
                    int stateId = stateObj.getId();
                    // The city rows arrive later through onCityListReceived.
                    locationDetails.getCity(stateId); // get city based on state from spinner
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Does nothing when the fragment has no Context, such as when a location callback arrives
     * after it has been detached, so the spinner keeps its old rows.
     */
    private void setSpinnerAdapter(Spinner spnr, List<String> spinnerArray) {
        if (getContext() != null) {
            MyArrayAdapter spinnerArrayAdapter = new MyArrayAdapter(getContext(), R.layout.spinner_item, spinnerArray);

            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            spnr.setAdapter(spinnerArrayAdapter);
        }
    }


    /**
     * Must run before fetchLocation, setListeners and loadLeaderList, since all of them use the
     * view fields set here.
     */
    private void initView(View view) {
        ll_palkhi_detail = view.findViewById(R.id.ll_palkhi_detail);
        ll_group_leader_detail = view.findViewById(R.id.ll_group_leader_details);
        ll_add_member = view.findViewById(R.id.ll_add_member);
        ll_member_details = view.findViewById(R.id.ll_member_details);
        ll_proceed = view.findViewById(R.id.ll_proceed);

        btn_add_leader = view.findViewById(R.id.btn_add_more);
        btn_save_leader = view.findViewById(R.id.btn_save_leader);
        btn_save_member = view.findViewById(R.id.btn_save_member);
        btn_add_member = view.findViewById(R.id.btn_add_member_details);
        btn_agree = view.findViewById(R.id.btn_agree);
        btn_cancel_leader = view.findViewById(R.id.btn_cancel_lead);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel_member = view.findViewById(R.id.btn_cancel_member);

        leader_name = view.findViewById(R.id.leader_name_edit);
        leader_age = view.findViewById(R.id.leader_age_edit);
        leader_education = view.findViewById(R.id.leader_education_edit);
        leader_mobile = view.findViewById(R.id.leader_mobile_edit);

        member_name = view.findViewById(R.id.member_name_edit);
        member_age = view.findViewById(R.id.member_age_edit);
        member_education = view.findViewById(R.id.member_education_edit);
        member_mobile = view.findViewById(R.id.member_mobile_edit);

        rv_leader = view.findViewById(R.id.rv);

        rv_member = view.findViewById(R.id.rv_member);

        et_mandal_name = view.findViewById(R.id.mandal_name_edit);
        et_chairman_name = view.findViewById(R.id.chairman_name_edit);
        et_chairman_mobile = view.findViewById(R.id.chairman_mobile_edit);
        et_registration = view.findViewById(R.id.registration_edit);
        et_registration_date = view.findViewById(R.id.registration_date_edit);
        et_address_1 = view.findViewById(R.id.address1_edit);
        et_address_2 = view.findViewById(R.id.address2_edit);

        et_pincode = view.findViewById(R.id.pincode_edit);
        et_mobile = view.findViewById(R.id.mobile_edit);
        et_email = view.findViewById(R.id.email_edit);
        et_male_count = view.findViewById(R.id.male_count_edit);
        et_female_count = view.findViewById(R.id.female_count_edit);
        et_shirdi_distance = view.findViewById(R.id.distance_edit);
        et_shirdi_req_days = view.findViewById(R.id.total_days_edit);
        et_start_date_shirdi = view.findViewById(R.id.start_date_shirdi_edit);
        et_reach_date_shirdi = view.findViewById(R.id.reach_date_shirdi_edit);
        et_start_date_office = view.findViewById(R.id.start_date_office_edit);
        et_reach_date_office = view.findViewById(R.id.reach_date_office_edit);
        et_start_year_palkhi = view.findViewById(R.id.start_year_edit);

        sp_country = view.findViewById(R.id.country_spinner);
        sp_state = view.findViewById(R.id.state_spinner);
        sp_city = view.findViewById(R.id.city_spinner);

        checkbox = view.findViewById(R.id.cb);

    }

    private void setListeners() {
        btn_save_leader.setOnClickListener(this);
        btn_add_leader.setOnClickListener(this);
        btn_add_member.setOnClickListener(this);
        btn_save_member.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        et_start_date_shirdi.setOnClickListener(this);
        et_reach_date_shirdi.setOnClickListener(this);
        et_start_date_office.setOnClickListener(this);
        et_reach_date_office.setOnClickListener(this);
        et_registration_date.setOnClickListener(this);
        et_start_year_palkhi.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_cancel_leader.setOnClickListener(this);
        btn_cancel_member.setOnClickListener(this);

        // The date and year fields are filled only through picker dialogs opened on click, so the
        // soft keyboard is kept from opening when they take focus.
        et_start_date_shirdi.setShowSoftInputOnFocus(false);
        et_reach_date_shirdi.setShowSoftInputOnFocus(false);
        et_start_date_office.setShowSoftInputOnFocus(false);
        et_reach_date_office.setShowSoftInputOnFocus(false);
        et_registration_date.setShowSoftInputOnFocus(false);
        et_start_year_palkhi.setShowSoftInputOnFocus(false);
    }

    /**
     * Returns the same layout resource that onCreateView inflates.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_palkhi_registration;
    }


    /**
     * Builds two adapters over the same leader and member lists: the first feeds the leader
     * RecyclerView with the from flag, the second feeds the member RecyclerView with false. Only
     * the member list gets equal spacing between items.
     */
    private void loadLeaderList() {
        groupLeaderAdapter = new GroupLeaderAdapter(getActivity(), leaderList, memberList, btn_add_leader, from);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_leader.setLayoutManager(layoutManager);
        rv_leader.setAdapter(groupLeaderAdapter);

        LinearLayoutManager layoutManagerAddMember = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        groupLeaderAdapterAddMember = new GroupLeaderAdapter(getActivity(), leaderList, memberList, btn_add_leader, false);
        rv_member.setLayoutManager(layoutManagerAddMember);
        int spacing = getResources().getDimensionPixelSize(R.dimen.default_margin);
        rv_member.addItemDecoration(new EqualSpacingItemDecoration(spacing));
        rv_member.setAdapter(groupLeaderAdapterAddMember);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens a blank leader form and hides the rest of the screen, including the member
            // list and the proceed area.
            case R.id.btn_add_more:
                checkIsLeader = true;
                Util.clearAllTextInputEditText(ll_group_leader_detail);
                ll_group_leader_detail.setVisibility(View.VISIBLE);
                ll_palkhi_detail.setVisibility(View.GONE);
                ll_add_member.setVisibility(View.GONE);
                rv_member.setVisibility(View.GONE);
                ll_proceed.setVisibility(View.GONE);
                leader_name.requestFocus();
                break;
            case R.id.btn_save_leader:

                // A true result from validateEdittext stops the save, so the form stays open with
                // the remaining fields unchecked.
                if (Util.validateEdittext(context, leader_name, "Leader name"))
                    return;

                if (Util.validateEdittext(context, leader_age, "leader age"))
                    return;
                // Accepts ages from 1 to 200; an age of 0, or 201 and above, shows a Toast and
                // puts focus back on the age field.
                if (Integer.parseInt(leader_age.getText().toString()) == 0 || Integer.parseInt(leader_age.getText().toString()) > 200) {
                    Toast.makeText(context, "Please enter proper age", Toast.LENGTH_SHORT).show();
                    leader_age.requestFocus();
                    return;
                }


                if (Util.validateEdittext(context, leader_mobile, "mobile no."))
                    return;

                if (Util.validateEdittext(context, leader_education, "education"))
                    return;
                try {
                    age = Integer.parseInt(leader_age.getText().toString());
                } catch (Exception ignored) {
                }
                name = leader_name.getText().toString();
                mobile = leader_mobile.getText().toString();
                education = leader_education.getText().toString();
                // A number shorter than 10 characters keeps the leader form open so it can be
                // corrected; nothing is added to the list.
                if (mobile.length() < 10) {
                    Toast.makeText(getActivity(), "Enter a valid mobile number", Toast.LENGTH_SHORT).show();
                } else {
                    // With flag false, showHideViews also hides the add-leader button, so after
                    // one leader is saved that button stays hidden.
                    showHideViews(checkIsLeader, false);
                    // The RecyclerView is told to refresh right after the add, since the adapter
                    // shares this list.
                    leaderList.add(new PalkhiMemberData(name, age, education, mobile));
                    groupLeaderAdapter.notifyDataSetChanged();
                    Util.clearAllTextInputEditText(ll_group_leader_detail);
                }
                break;

            // Opens a blank member form; checkIsLeader is cleared so a later cancel closes the
            // member form rather than the leader form.
            case R.id.btn_add_member_details:
                checkIsLeader = false;
                Util.clearAllTextInputEditText(ll_member_details);
                ll_member_details.setVisibility(View.VISIBLE);
                ll_add_member.setVisibility(View.GONE);
                ll_group_leader_detail.setVisibility(View.GONE);
                ll_palkhi_detail.setVisibility(View.GONE);
                rv_member.setVisibility(View.GONE);
                ll_proceed.setVisibility(View.GONE);
                member_name.requestFocus();
                break;
            case R.id.btn_save_member:

                if (Util.validateEdittext(context, member_name, "member name"))
                    return;

                if (Util.validateEdittext(context, member_age, "member age"))
                    return;
                // Same 1 to 200 age range as the leader form.
                if (Integer.parseInt(member_age.getText().toString()) == 0 || Integer.parseInt(member_age.getText().toString()) > 200) {
                    Toast.makeText(context, "Please enter proper age", Toast.LENGTH_SHORT).show();
                    member_age.requestFocus();
                    return;
                }

                if (Util.validateEdittext(context, member_mobile, "mobile no."))
                    return;

                if (Util.validateEdittext(context, member_education, "education"))
                    return;

                name = member_name.getText().toString();
                try {
                    age = Integer.parseInt(member_age.getText().toString());
                } catch (Exception ignored) {
                }
                mobile = member_mobile.getText().toString();
                education = member_education.getText().toString();

                checkIsLeader = false;
                if (mobile.length() < 10) {
                    Toast.makeText(getActivity(), "Enter a valid mobile number", Toast.LENGTH_SHORT).show();
                } else {
                    showHideViews(checkIsLeader, false);
                    // The member goes into the list shared with the member adapter, which is then
                    // told to refresh.
                    memberList.add(new PalkhiMemberData(name, age, education, mobile));
                    groupLeaderAdapterAddMember.notifyDataSetChanged();
                    Util.clearAllTextInputEditText(ll_add_member);
                }
                break;

            case R.id.start_year_edit:
                setYear();
                break;
            case R.id.start_date_shirdi_edit:
                setDate(et_start_date_shirdi);
                break;
            case R.id.reach_date_shirdi_edit:
                setDate(et_reach_date_shirdi);
                break;
            case R.id.start_date_office_edit:
                setDate(et_start_date_office);
                break;
            case R.id.reach_date_office_edit:
                setDate(et_reach_date_office);
                break;
            case R.id.registration_date_edit:
                setDate(et_registration_date);
                break;
            // Both cancel buttons share this branch: checkIsLeader says which form was open, and
            // flag true brings the add-leader button back when the leader form is cancelled.
            case R.id.btn_cancel_lead:
            case R.id.btn_cancel_member:
                showHideViews(checkIsLeader, true);
                break;

            case R.id.btn_cancel:
                // Leaves the screen by handing the Activity a back press.
                getActivity().onBackPressed();
                break;

            case R.id.btn_agree:
                // When there is no connection the branch ends with no message and nothing is
                // checked or sent.
                if (Util.isConnected(getContext())) {
                    if (Util.validateEdittext(context, et_mandal_name, "Mandal name"))
                        return;

                    if (Util.validateEdittext(context, et_chairman_name, "chairman name"))
                        return;

                    if (Util.validateEdittext(context, et_chairman_mobile, "mobile no."))
                        return;

                    if (Util.validateEdittext(context, et_registration, "registration no."))
                        return;

                    if (Util.validateEdittext(context, et_registration_date, "registration date"))
                        return;
                    if (Util.validateEdittext(context, et_address_1, "address 1"))
                        return;

                    // Spinners are checked in cascade order, so a missing country is reported
                    // before a missing state or city.
                    if (validateSpinner(sp_country, "Country"))
                        return;

                    if (validateSpinner(sp_state, "state"))
                        return;

                    if (validateSpinner(sp_city, "city"))
                        return;

                    if (Util.validateEdittext(context, et_pincode, "pincode"))
                        return;

                    if (Util.validateEdittext(context, et_mobile, "mobile no"))
                        return;

                    if (Util.validateEdittext(context, et_email, "email"))
                        return;

                    // Runs only after the emptiness check above passes, so an empty email gets the
                    // empty-field message rather than a format one.
                    if (Util.validateEmail(context, et_email))
                        return;

                    if (Util.validateEdittext(context, et_male_count, "male count"))
                        return;

                    if (Util.validateEdittext(context, et_female_count, "female count"))
                        return;

                    if (Util.validateEdittext(context, et_shirdi_distance, "shirdi distance"))
                        return;

                    if (Util.validateEdittext(context, et_shirdi_req_days, "required days"))
                        return;

                    if (Util.validateEdittext(context, et_start_date_shirdi, "start date"))
                        return;

                    if (Util.validateEdittext(context, et_reach_date_shirdi, "reach date"))
                        return;

                    if (Util.validateEdittext(context, et_start_date_office, "start date office"))
                        return;

                    if (Util.validateEdittext(context, et_reach_date_office, "reach date office"))
                        return;

                    if (Util.validateEdittext(context, et_start_year_palkhi, "start year"))
                        return;

                    // Three order rules follow, each allowing equal dates: the Shirdi start may
                    // not come after the Shirdi reach date, the office start may not come after
                    // the office reach date, and the office start may not come before the Shirdi
                    // reach date.
                    if (validateDate(et_start_date_shirdi.getText().toString(), et_reach_date_shirdi.getText().toString())) {
                        Toast.makeText(getActivity(), "Start date for Shirdi should be greater than end date!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (validateDate(et_start_date_office.getText().toString(), et_reach_date_office.getText().toString())) {
                        Toast.makeText(getActivity(), "Start date for office should be greater than end date!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (validateDate(et_reach_date_shirdi.getText().toString(), et_start_date_office.getText().toString())) {
                        Toast.makeText(getActivity(), "Start date for office should be greater than end date for Shirdi!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Each date must be later than the current moment. If any of them fails to
                    // parse, the exception is caught and the checks after it are skipped, while
                    // the submit goes on.
                    try {
                        if (!validateCurrentDate(et_start_date_shirdi)) {
                            Toast.makeText(getActivity(), "Date should be greater than current date!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!validateCurrentDate(et_start_date_office)) {
                            Toast.makeText(getActivity(), "Date should be greater than current date!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!validateCurrentDate(et_reach_date_shirdi)) {
                            Toast.makeText(getActivity(), "Date should be greater than current date!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!validateCurrentDate(et_reach_date_office)) {
                            Toast.makeText(getActivity(), "Date should be greater than current date!", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (ParseException e) {

                    }

                    String pinCode = et_pincode.getText().toString();
                    String mobileNumber = et_mobile.getText().toString();
                    // Length checks run only after every date check passes: the pincode must have
                    // at least 2 characters and both mobile numbers at least 10. The first failure
                    // opens the keyboard on that field.
                    if (pinCode.length() < 2) {
                        getSoftKeyboard(et_pincode);
                        Toast.makeText(getActivity(), "Enter a valid pincode", Toast.LENGTH_SHORT).show();
                    } else if (mobileNumber.length() < 10) {
                        getSoftKeyboard(et_mobile);
                        Toast.makeText(getActivity(), "Enter a valid mobile number", Toast.LENGTH_SHORT).show();
                    } else if (et_chairman_mobile.getText().toString().length() < 10) {
                        getSoftKeyboard(et_chairman_mobile);
                        Toast.makeText(getActivity(), "Enter a valid mobile number", Toast.LENGTH_SHORT).show();
                    } else if (!checkbox.isChecked()) {
                        Toast.makeText(getContext(), "Please check The above Information is True & Correct", Toast.LENGTH_SHORT).show();
                    } else {
                        // The progress dialog opened here is closed in both Retrofit callbacks.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).openProgress(getActivity());
                        }

                        apicall = ApiClient.getClient().create(ApiInterface.class);
                        Parameters params = new Parameters();
                        params.setNameOfPalkhimandal(et_mandal_name.getText().toString());
                        params.setChairmanName(et_chairman_name.getText().toString());
                        params.setChairmanMobile(et_chairman_mobile.getText().toString());
                        params.setRegistrationNumber(et_registration.getText().toString());
                        params.setRegistrationDate(et_registration_date.getText().toString());
                        params.setAddress1(et_address_1.getText().toString());
                        params.setAddress2(et_address_2.getText().toString());
                        // The selected spinner text, the place name, is sent, not the id used for
                        // the lookups.
                        params.setCountry(sp_country.getSelectedItem().toString());
                        params.setState(sp_state.getSelectedItem().toString());
                        params.setCity(sp_city.getSelectedItem().toString());
                        params.setPinCode(et_pincode.getText().toString());
                        params.setMobileNumber(et_mobile.getText().toString());
                        params.setEmailAddress(et_email.getText().toString());
                        params.setMaleCount(et_male_count.getText().toString());
                        params.setFemaleCount(et_female_count.getText().toString());
                        params.setHeadOfficeToShirdiDistance(et_shirdi_distance.getText().toString());
                        params.setHeadOfficeToShirdiDays(et_shirdi_req_days.getText().toString());
                        params.setStartDate(et_start_date_shirdi.getText().toString());
                        params.setEndDate(et_reach_date_shirdi.getText().toString());
                        params.setStartDateReturn(et_start_date_office.getText().toString());
                        params.setEndDateReturn(et_reach_date_office.getText().toString());
                        params.setStartYearOfPalakhi(et_start_year_palkhi.getText().toString());
                        // the group leader and every member entered, not only the last one typed
                        listMemberDetail.clear();
                        for (PalkhiMemberData leader : leaderList)
                            listMemberDetail.add(new MemberDetail(leader.getName(), String.valueOf(leader.getAge()), leader.getEducation(), leader.getMobile_no(), "true"));
                        for (PalkhiMemberData member : memberList)
                            listMemberDetail.add(new MemberDetail(member.getName(), String.valueOf(member.getAge()), member.getEducation(), member.getMobile_no(), "false"));
                        params.setMemberDetails(listMemberDetail);
                        // Each submit gets a new random UUID string and the user id stored in
                        // shared preferences.
                        PalkhiRegistrationRequest request = new PalkhiRegistrationRequest(UUID.randomUUID().toString(), new SharedPreferenceClass(getContext()).getUserId(), params);
                        Call<PalkhiRegistrationResponse> call = apicall.getMemberList(request);
                        call.enqueue(new Callback<PalkhiRegistrationResponse>() {
                            @Override
                            public void onResponse(Call<PalkhiRegistrationResponse> call, Response<PalkhiRegistrationResponse> response) {
                                // The callback may arrive after the fragment has left the screen,
                                // so nothing is done once it has no Context.
                                if (getContext() != null) {
                                    ((MainActivity) getActivity()).closeProgress();
                                    if (response.isSuccessful()) {
                                        // Only a successful HTTP response shows the server's
                                        // message, but the back press below runs for every
                                        // response that arrives, so the screen closes even on an
                                        // error status.
                                        Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    getActivity().onBackPressed();
                                }
                            }

                            @Override
                            public void onFailure(Call<PalkhiRegistrationResponse> call, Throwable t) {
                                // On a network failure the progress dialog closes and the form
                                // stays open with its data, so it can be submitted again.
                                if (getContext() != null) {
                                    t.printStackTrace();
                                    ((MainActivity) getActivity()).closeProgress();
                                }
                            }
                        });
                    }
                }
                break;


        }
    }

    /**
     * Returns false when the parsed date is before the current moment. The text parses to midnight
     * at the start of that day, so today's date is also rejected whenever the time is past
     * midnight: at 10:00, today's midnight is before now, the result is false, and onClick shows
     * the date Toast. It throws ParseException when the text is not in yyyy-MM-dd form.
     */
    public boolean validateCurrentDate(EditText editText) throws ParseException {
        Date currentDate = new Date();
        currentDate.setTime(System.currentTimeMillis());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String s = editText.getText().toString();
        Date d1 = simpleDateFormat.parse(editText.getText().toString());
        boolean res = d1.before(currentDate);
        if (res)
            return false;
        else
            return true;
    }

    /**
     * Moves focus to the field that failed and asks the input method to show the keyboard for it,
     * so the user can correct the value at once.
     */
    public void getSoftKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Follows the same convention as the text checks: true means the check failed. Only position
     * 0, the prompt row, fails.
     */
    private boolean validateSpinner(Spinner editText, String key) {
        if (editText.getSelectedItemPosition() == 0) {
            editText.requestFocus();
            Toast.makeText(getContext(), "Please select any one " + key, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * A null list returns early and leaves whatever the country spinner showed before.
     */
    @Override
    public void onCountryListReceived(List<CountryResponse> countryResponseArrayList) {
        if (countryResponseArrayList == null) {
            return;
        }
        // Kept so the country listener can turn a spinner position back into a country id.
        countrylist = countryResponseArrayList; //saving country list to country type list for further use

        List<String> spinnerDataArray = new ArrayList<>(countryResponseArrayList.size());
        //first index of the spinner data
        spinnerDataArray.add("Select Country");
        //adding the country name to the spinner data array
        for (CountryResponse countryResponse : countryResponseArrayList) {            // name = country name
            spinnerDataArray.add(countryResponse.getName());
        }
        //setting the data of array to spinner
        setSpinnerAdapter(sp_country, spinnerDataArray);

    }

    /**
     * A null response resets the city spinner to its prompt alone, so a city from an earlier state
     * cannot stay selected.
     */
    @Override
    public void onCityListReceived(CityStateResponse response) {
        if (response == null) {
            List<String> stateList = new ArrayList<>();
            stateList.add("Select City");
            setSpinnerAdapter(sp_city, stateList);
            return;
        }
        // Rows are the prompt followed by the names in the order the response gives them.
        citylist = response.getResult();
        List<String> spinnerDataArray = new ArrayList<>(response.getResult().size());
        spinnerDataArray.add("Select City");
        for (CityStateResponse.ResultBean city : response.getResult()) {
            spinnerDataArray.add(city.getName());
        }
        setSpinnerAdapter(sp_city, spinnerDataArray);
    }

    /**
     * Same shape as the city handler; the stored statelist is what the state listener reads to
     * find the id behind a position.
     */
    @Override
    public void onStateListReceived(CityStateResponse response) {
        if (response == null) {
            List<String> stateList = new ArrayList<>();
            stateList.add("Select State");
            setSpinnerAdapter(sp_state, stateList);
            return;
        }
        statelist = response.getResult();
        List<String> spinnerDataArray = new ArrayList<>(response.getResult().size());
        spinnerDataArray.add("Select State");
        for (CityStateResponse.ResultBean state : response.getResult()) {
            spinnerDataArray.add(state.getName());

        }

        setSpinnerAdapter(sp_state, spinnerDataArray);
    }


    /**
     * Each call takes a fresh Calendar at the current time, so the dialog opens on today. The
     * listener captures the given field and writes the picked day as yyyy-MM-dd, the same pattern
     * validateDate and validateCurrentDate parse. The US locale keeps the formatted digits in
     * ASCII.
     */
    private void setDate(EditText editText) {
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
                editText.setText(sdf.format(myCalendar.getTime()));

            }

        };

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // The minimum sits one second before now, which keeps the current day selectable and
        // blocks every earlier day.
        dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dpd.show();
    }

    /**
     * Uses a full date dialog but keeps only the chosen year and writes it as four digits into the
     * start-year field. No minimum is set, so past years can be chosen.
     */
    private void setYear() {
        myCalendar = Calendar.getInstance();

        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                String myFormat = "yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                et_start_year_palkhi.setText(sdf.format(myCalendar.getTime()));

            }

        };

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }


    /**
     * Both branches show the main form, the member area, the member list and the proceed area, and
     * hide the leader form. The leader branch also sets the add-leader button from flag: false
     * after a save hides it, true after a cancel shows it. The member branch hides the member form
     * and ignores flag.
     */
    private void showHideViews(boolean checkLeader, boolean flag) {
        if (checkLeader) {
            ll_palkhi_detail.setVisibility(View.VISIBLE);
            ll_add_member.setVisibility(View.VISIBLE);
            rv_member.setVisibility(View.VISIBLE);
            ll_proceed.setVisibility(View.VISIBLE);
            ll_group_leader_detail.setVisibility(View.GONE);
            if (flag) {
                btn_add_leader.setVisibility(View.VISIBLE);
            } else {
                btn_add_leader.setVisibility(View.GONE);
            }
        } else {
            ll_palkhi_detail.setVisibility(View.VISIBLE);
            ll_add_member.setVisibility(View.VISIBLE);
            rv_member.setVisibility(View.VISIBLE);
            ll_proceed.setVisibility(View.VISIBLE);
            ll_group_leader_detail.setVisibility(View.GONE);
            ll_member_details.setVisibility(View.GONE);
        }

    }
}
