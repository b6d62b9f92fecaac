/*
 * Collects a feedback form (name, address, country, state, city, mobile, email and comment) and
 * posts it as one JSON string through the Retrofit ApiInterface. The three location spinners are
 * chained through GetLocationDetails. onViewCreated requests countries, picking a country requests
 * its states, and picking a state requests its cities. The listener callbacks below fill each
 * spinner with a placeholder at position 0 followed by the names. The fetched object lists are
 * kept so that a spinner position minus one maps back to the object whose id drives the next
 * request. On submit, checks run in a fixed order and stop at the first one that reports true.
 */
package com.renrano.saiapplication.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.renrano.saiapplication.APIResponse.CityStateResponse;
import com.renrano.saiapplication.APIResponse.CountryResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.MyArrayAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.GetLocationDetails;
import com.renrano.saiapplication.Utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends BaseFragment implements GetLocationDetails.LocationDetailsListener{

    private EditText first_name_edit, last_name_edit, address_edit, mobile_edit, email_edit, comment_edit;
    View rootView;
    GetLocationDetails locationDetails;
    Spinner country_spinner, state_spinner, city_spinner;
    /**
     * Fetched location objects, in the same order as the names shown in their spinners but shifted
     * by one for the placeholder; each stays null until its callback delivers a non-null response.
     */
    List<CountryResponse> countrylist;
    List<CityStateResponse.ResultBean> citylist;
    List<CityStateResponse.ResultBean> statelist;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        city_spinner = rootView.findViewById(R.id.city_spinner);
        country_spinner = rootView.findViewById(R.id.country_spinner);
        state_spinner = rootView.findViewById(R.id.state_spinner);
        first_name_edit = rootView.findViewById(R.id.first_name_edit);
        last_name_edit = rootView.findViewById(R.id.last_name_edit);
        address_edit = rootView.findViewById(R.id.address_edit);
        mobile_edit = rootView.findViewById(R.id.phone_edit);
        email_edit = rootView.findViewById(R.id.email_edit);
        comment_edit = rootView.findViewById(R.id.comment_edit);
        Button feedback_button = rootView.findViewById(R.id.feedback_button);
        // This fragment is passed as the listener, so results come back asynchronously through
        // onCountryListReceived, onStateListReceived and onCityListReceived.
        locationDetails = new GetLocationDetails(this, getContext());
        locationDetails.getCountry(); //get country list

        // State and city start with only a placeholder, so validateSpinner rejects them until a
        // country and state are picked and their lists arrive.
        List<String> states = new ArrayList<>();
        states.add("Select State");
        setSpinnerAdapter(state_spinner, states);

        List<String> cities = new ArrayList<>();
        cities.add("Select City");
        setSpinnerAdapter(city_spinner, cities);

        country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the "Select ..." placeholder
                if (position > 0) {
                    // position - 1 skips the placeholder; for example, position 3 maps to
                    // countrylist.get(2), the third country received.
                    CountryResponse country = countrylist.get(position - 1);
                    locationDetails.getState(country.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // Same offset as for countries; the chosen state's id requests its cities.
                    CityStateResponse.ResultBean state = statelist.get(position - 1);
                    locationDetails.getCity(state.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        feedback_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is attempted only when Util.isConnected reports a connection;
                // otherwise the click has no effect here.
                if (Util.isConnected(getActivity())) {
                    submitFeedback();
                }
            }
        });
    }

    private void submitFeedback() {
        String mobile = mobile_edit.getText().toString();

        // Each check returns early as soon as it reports true, so only the first failing field in
        // this order is reported.
        if (Util.validateEdittext(getContext(), first_name_edit, "first"))
            return;
        if (Util.validateEdittext(getContext(), last_name_edit, "last name"))
            return;
        if (Util.validateEdittext(getContext(), address_edit, "address"))
            return;

        // validateSpinner follows the same convention: true means the placeholder is still
        // selected and submission stops.
        if (validateSpinner(country_spinner))
            return;
        if (validateSpinner(state_spinner))
            return;
        if (validateSpinner(city_spinner))
            return;

        if (Util.validateEdittext(getContext(), mobile_edit, "mobile number"))
            return;

        if (Util.validateEdittext(getContext(), comment_edit, "comment"))
            return;
        if (Util.validateEdittext(getContext(), email_edit, "email"))
            return;
        if (Util.validateEmail(getContext(), email_edit))
            return;

        // A mobile number shorter than 10 characters (for example, 9 digits) focuses the field,
        // asks for the soft keyboard and shows a toast before returning.
        if (mobile.length() < 10) {
            mobile_edit.requestFocus();
            if (getActivity() != null && !getActivity().isFinishing()) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(mobile_edit, InputMethodManager.SHOW_IMPLICIT);
                Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                return;
            }
        }


        // The progress indicator opened here is closed in both onResponse and onFailure.
        if (getActivity() != null)
            ((MainActivity) getActivity()).openProgress(getActivity());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject object = new JSONObject();
        try {
            object.put("address", address_edit.getText().toString());
            object.put("firstname", first_name_edit.getText().toString());
            object.put("lastname", last_name_edit.getText().toString());
            object.put("email_id", email_edit.getText().toString());
            object.put("phone_number", mobile_edit.getText().toString());
            // Each submission gets a fresh random UUID as its RequestId.
            object.put("RequestId", UUID.randomUUID().toString());
            // getSelectedItem returns the displayed name string, so the payload carries names, not
            // ids.
            object.put("country", country_spinner.getSelectedItem().toString());
            object.put("city", city_spinner.getSelectedItem().toString());
            object.put("state", state_spinner.getSelectedItem().toString());
            object.put("comments", comment_edit.getText().toString());

            // The whole object is serialized and passed as a single string argument.
            Call<String> call = apiInterface.submitFeedback(object.toString());

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The response can arrive after the fragment has lost its activity; returning
                    // here avoids casting a null or finishing activity to MainActivity.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    ((MainActivity) getActivity()).closeProgress();
                    if (response.isSuccessful()) {
                        //for parsing raw types
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // A body without a status key shows nothing.
                            if (object.has("status")) {
                                // This default is kept when status is false and the server sends
                                // an empty message.
                                String message = "Please try later.. Unable to connect to server!";
                                if (object.getBoolean("status")) {
                                    message = "Feedback Submitted Successfully!";
                                    // On success, loadFragment swaps the form for HomeFragment.
                                    HomeFragment homeFragment = new HomeFragment();
                                    ((MainActivity) getActivity()).loadFragment(homeFragment);
                                }
                                // A non-empty server message replaces either default. getString
                                // throws JSONException when the message key is absent, so no toast
                                // is shown in that case.
                                if (!TextUtils.isEmpty(object.getString("message")))
                                    message = object.getString("message");
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // onFailure covers network errors and failures to convert the body to a
                    // String.
                    if (getContext() != null) {
                        ((MainActivity) getActivity()).closeProgress();
                        Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.feedback_layout;
    }

    @Override
    public void onCountryListReceived(List<CountryResponse> response) {
        // A null response leaves the country spinner and countrylist as they were.
        if (response == null) {
            return;
        }
        countrylist = response;
        List<String> list = new ArrayList<>(response.size());
        // The placeholder goes first, so name index i + 1 corresponds to countrylist index i.
        list.add("Select Country");
        for (CountryResponse country : response) {
            list.add(country.getName());
        }
        setSpinnerAdapter(country_spinner, list);
    }

    @Override
    public void onCityListReceived(CityStateResponse response) {

        // A failed city lookup resets the spinner to just the placeholder, which blocks submission
        // at the city check.
        if (response == null) {
            List<String> list = new ArrayList<>();
            list.add("Select City");
            setSpinnerAdapter(city_spinner, list);
            return;
        }
        citylist = response.getResult();
        List<String> list = new ArrayList<>(response.getResult().size());
        list.add("Select City");
        for (CityStateResponse.ResultBean city : response.getResult()) {
            list.add(city.getName());
        }
        setSpinnerAdapter(city_spinner, list);
    }

    @Override
    public void onStateListReceived(CityStateResponse response) {

        // A failed state lookup resets the state spinner to just the placeholder.
        if (response == null) {
            List<String> list = new ArrayList<>();
            list.add("Select State");
            setSpinnerAdapter(state_spinner, list);
            return;
        }
        statelist = response.getResult();
        List<String> list = new ArrayList<>(response.getResult().size());
        list.add("Select State");
        for (CityStateResponse.ResultBean city : response.getResult()) {
            list.add(city.getName());
        }
        setSpinnerAdapter(state_spinner, list);
    }

    /**
     * Callbacks can arrive after the activity is gone, so the adapter is set only while the
     * activity is alive. Each call installs a new adapter, which returns the spinner's selection
     * to position 0.
     */
    private void setSpinnerAdapter(Spinner spinner, List<String> list) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            MyArrayAdapter adapter = new MyArrayAdapter(getActivity(), R.layout.spinner_item, list);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinner.setAdapter(adapter);
        }
    }

    private boolean validateSpinner(Spinner spinner) {
        // Position 0 is always the "Select ..." placeholder added before any names.
        if (spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), "Please make sure to fill all the fields!", Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }
}
