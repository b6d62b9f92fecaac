/*
 * Shows a visitor satisfaction survey, checks the answers when the submit button is tapped, and
 * posts them to the server through Retrofit. onViewCreated binds every input view, fills the age
 * and rating spinners, and toggles the other-location field from the stay radio group. The submit
 * handler reads the inputs in a fixed order, copying each valid value into one
 * SatisfactiionFormParameter. It stops at the first failing check, so only one error toast appears
 * per tap. A passing form is wrapped with a random request id and the saved user id, then sent
 * asynchronously while MainActivity shows a progress indicator.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.renrano.saiapplication.APIRequest.SatisfactiionFormParameter;
import com.renrano.saiapplication.APIRequest.SatisfactionFormRequest;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.MyArrayAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Model.SatisfactionFormResponse;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SatisfactionFormFragment extends BaseFragment {
    View rootView;
    EditText et_mobileNo, et_email, et_FirstName, et_lastName,
            et_Address, et_location, et_comment;
    RadioGroup rg_gender, rg_shirdiVisit, rg_stay, rg_booking;
    /**
     * Every rating spinner shares one list with the placeholder at position 0, so the selected
     * position equals the chosen rating; four of them (offline, room, prasad, donation) may be
     * left unrated.
     */
    Spinner ageSpinner, arrivalRateSpinner, offlineRateSpinner, roomRateSpinner, darshanTimeSpinner
            , staffRateSpinner, cleanlinessRateSpinner, darshanRateSpinner, prasadRateSpinner, foodRateSpinner
            , donationRateSpinner, overallRateSpinner;
    Button btn_submit;
    /**
     * Recreated on each submit tap and not read anywhere else.
     */
    ApiInterface apicall;

    @Override
    protected int getLayout() {
        return R.layout.satisfaction_form_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept so the click handler can look up the checked RadioButton of each group by its id.
        rootView = view;

        et_email = view.findViewById(R.id.email_edit);
        et_mobileNo = view.findViewById(R.id.phone_edit);
        et_FirstName = view.findViewById(R.id.first_name_edit);
        et_lastName = view.findViewById(R.id.last_name_edit);
        rg_gender = view.findViewById(R.id.gender_rg);
        ageSpinner = view.findViewById(R.id.age_spinner);
        et_Address = view.findViewById(R.id.address_edit);
        rg_shirdiVisit = view.findViewById(R.id.rg_shirdiVisit);
        arrivalRateSpinner = view.findViewById(R.id.arival_rate_spinner);
        rg_stay = view.findViewById(R.id.stay_rg);
        rg_booking = view.findViewById(R.id.booking_rg);
        offlineRateSpinner = view.findViewById(R.id.offline_rate_spinner);
        roomRateSpinner = view.findViewById(R.id.room_rate_spinner);
        darshanTimeSpinner = view.findViewById(R.id.darshan_time_slot_rate_spinner);
        staffRateSpinner = view.findViewById(R.id.staff_rate_spinner);
        cleanlinessRateSpinner = view.findViewById(R.id.cleanliness_rate_spinner);
        darshanRateSpinner = view.findViewById(R.id.darshan_rate_spinner);
        prasadRateSpinner = view.findViewById(R.id.prasad_rate_spinner);
        foodRateSpinner = view.findViewById(R.id.food_rate_spinner);
        donationRateSpinner = view.findViewById(R.id.donation_rate_spinner);
        overallRateSpinner = view.findViewById(R.id.overall_rate_spinner);
        et_comment = view.findViewById(R.id.comment_edit);
        btn_submit = view.findViewById(R.id.satisfaction_form_button);
        et_location = view.findViewById(R.id.location_edit);


        /*
         * set age spinner
         * */

        List<String> age_arraylist = new ArrayList<String>();
        // The placeholder must stay at position 0, because validateSpinner rejects position 0 and
        // the age is sent as its position index, e.g. picking "21-35" sends "2".
        age_arraylist.add("Select Age*");
        age_arraylist.add("16-20");
        age_arraylist.add("21-35");
        age_arraylist.add("36-50");
        age_arraylist.add("51-60");
        age_arraylist.add("61+");
        setSpinnerAdapter(ageSpinner, age_arraylist);

        List<String> ratearraylist = new ArrayList<String>();
        // With "Rate" at index 0, item "7" sits at position 7, so sending the position or the item
        // text gives the same value.
        ratearraylist.add("Rate");
        ratearraylist.add("1");
        ratearraylist.add("2");
        ratearraylist.add("3");
        ratearraylist.add("4");
        ratearraylist.add("5");
        ratearraylist.add("6");
        ratearraylist.add("7");
        ratearraylist.add("8");
        ratearraylist.add("9");
        ratearraylist.add("10");
        // The same list instance backs all eleven rating spinners, but setSpinnerAdapter builds a
        // separate adapter for each.
        setSpinnerAdapter(arrivalRateSpinner, ratearraylist);
        setSpinnerAdapter(offlineRateSpinner, ratearraylist);
        setSpinnerAdapter(roomRateSpinner, ratearraylist);
        setSpinnerAdapter(darshanTimeSpinner, ratearraylist);
        setSpinnerAdapter(staffRateSpinner, ratearraylist);
        setSpinnerAdapter(cleanlinessRateSpinner, ratearraylist);
        setSpinnerAdapter(darshanRateSpinner, ratearraylist);
        setSpinnerAdapter(prasadRateSpinner, ratearraylist);
        setSpinnerAdapter(foodRateSpinner, ratearraylist);
        setSpinnerAdapter(donationRateSpinner, ratearraylist);
        setSpinnerAdapter(overallRateSpinner, ratearraylist);

        // Keeps the other-location field tied to the stay choice; the submit handler later checks
        // only that field's visibility to decide whether a location is required.
        rg_stay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // On selection of RadioButton
                switch (checkedId) {
                    // if "other" stay option is selected
                    case R.id.other_rb:
                        // show the other location field
                        et_location.setVisibility(View.VISIBLE);
                        break;
                    // Choosing any other stay option hides the field again, so text typed earlier
                    // is neither validated nor sent.
                    default:
                        // hide the other location field
                        et_location.setVisibility(View.GONE);
                        break;
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the tap does nothing at all: no toast is shown and no field
                // is checked.
                if (Util.isConnected(getContext())) {
                    // Filled one field at a time; an early return leaves it half-filled and it is
                    // dropped, and the next tap starts over with a new one.
                    SatisfactiionFormParameter satisfactiionFormParameter = new SatisfactiionFormParameter();

                    String email = et_email.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        et_email.requestFocus();
                        Toast.makeText(getActivity(), "Please enter email address", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        et_email.requestFocus();
                        Toast.makeText(getActivity(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        satisfactiionFormParameter.setEmail(email);
                    }

                    String et_phone = et_mobileNo.getText().toString();
                    if (TextUtils.isEmpty(et_phone)) {
                        et_mobileNo.requestFocus();
                        Toast.makeText(getActivity(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (et_phone.length() < 10) {
                        et_mobileNo.requestFocus();
                        Toast.makeText(getActivity(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        satisfactiionFormParameter.setMobile_number(et_phone);
                    }

                    // The toast for an empty name comes from validateEdittext; focus is moved here
                    // because that helper has no access to the view.
                    if (!validateEdittext(et_FirstName.getText().toString(), "First Name")) {
                        et_FirstName.requestFocus();
                        return;
                    } else {
                        satisfactiionFormParameter.setFirstName(et_FirstName.getText().toString());
                    }

                    if (!validateEdittext(et_lastName.getText().toString(), "Last Name")) {
                        et_lastName.requestFocus();
                        return;
                    } else {
                        satisfactiionFormParameter.setLastName(et_lastName.getText().toString());
                    }

                    if (!getRadioGroupSelectedText(rg_gender, "Gender")) {
                        return;
                    } else {
                        // The gender is sent as the visible label of the checked button, fetched
                        // through rootView by the id the group reports.
                        int selectedId = rg_gender.getCheckedRadioButtonId();
                        RadioButton radioGenderButton = rootView.findViewById(selectedId);
                        satisfactiionFormParameter.setGender(radioGenderButton.getText().toString());
                    }

                    if (!validateSpinner(ageSpinner, "Age")) {
                        return;
                    } else {
                        // Sends the position index rather than the label, e.g. "61+" at position 5
                        // becomes "5".
                        satisfactiionFormParameter.setAge(String.valueOf(ageSpinner.getSelectedItemPosition()));
                    }

                    if (!validateEdittext(et_Address.getText().toString(), "Address")) {
                        et_Address.requestFocus();
                        return;
                    } else {
                        satisfactiionFormParameter.setAddress(et_Address.getText().toString());
                    }

                    if (!getRadioGroupSelectedText(rg_shirdiVisit, "Shirdi visit option")) {
                        return;
                    } else {
                        int selectedId = rg_shirdiVisit.getCheckedRadioButtonId();
                        RadioButton radioGenderButton = rootView.findViewById(selectedId);
                        satisfactiionFormParameter.setShirdi_visit(radioGenderButton.getText().toString());
                    }

                    if (!validateSpinner(arrivalRateSpinner, "Arrival Rating")) {
                        return;
                    } else {
                        // The position index is sent; for the rating list it equals the chosen
                        // number, e.g. picking "8" sends "8".
                        satisfactiionFormParameter.setWelcoming_feedBack(String.valueOf(arrivalRateSpinner.getSelectedItemPosition()));
                    }

                    if (!getRadioGroupSelectedText(rg_stay, "Stay option")) {
                        return;
                    } else {
                        int selectedId = rg_stay.getCheckedRadioButtonId();
                        RadioButton radioGenderButton = rootView.findViewById(selectedId);
                        satisfactiionFormParameter.setShirdiStay(radioGenderButton.getText().toString());
                    }

                    // A location is required and sent only while the field is visible, that is,
                    // only after the other stay option was checked.
                    if (et_location.getVisibility() == View.VISIBLE) {
                        if (!validateEdittext(et_location.getText().toString(), "other location")) {
                            et_location.requestFocus();
                            return;
                        } else {
                            satisfactiionFormParameter.setOtherPlace(et_location.getText().toString());
                        }
                    }

                    if (!getRadioGroupSelectedText(rg_booking, "Booking mode")) {
                        return;
                    } else {
                        int selectedId = rg_booking.getCheckedRadioButtonId();
                        RadioButton radioGenderButton = rootView.findViewById(selectedId);
                        satisfactiionFormParameter.setModeOfBooking(radioGenderButton.getText().toString());
                    }

                    // Optional ratings: the placeholder at position 0 is sent as an empty string
                    // instead of being rejected.
                    satisfactiionFormParameter.setOfflineExperience(offlineRateSpinner.getSelectedItemPosition() == 0 ? "" : String.valueOf(offlineRateSpinner.getSelectedItem()));
                    satisfactiionFormParameter.setGuesthouseRating(roomRateSpinner.getSelectedItemPosition() == 0 ? "" : String.valueOf(roomRateSpinner.getSelectedItem()));

                    if (!validateSpinner(darshanTimeSpinner, "Darshan time slot rating")) {
                        return;
                    } else {
                        satisfactiionFormParameter.setDarshanExperience(String.valueOf(darshanTimeSpinner.getSelectedItemPosition()));
                    }


                    if (!validateSpinner(staffRateSpinner, "Staff rating")) {
                        return;
                    } else {
                        satisfactiionFormParameter.setGenralBehaviourStaff(String.valueOf(staffRateSpinner.getSelectedItemPosition()));
                    }

                    if (!validateSpinner(cleanlinessRateSpinner, "Cleaning rating")) {
                        return;
                    } else {
                        satisfactiionFormParameter.setCleanlinessRating(String.valueOf(cleanlinessRateSpinner.getSelectedItemPosition()));
                    }

                    if (!validateSpinner(darshanRateSpinner, "Queue rating")) {
                        return;
                    } else {
                        satisfactiionFormParameter.setQueueRating(String.valueOf(darshanRateSpinner.getSelectedItemPosition()));
                    }

                    satisfactiionFormParameter.setPrasadRating(prasadRateSpinner.getSelectedItemPosition() == 0 ? "" : String.valueOf(prasadRateSpinner.getSelectedItem()));

                    if (!validateSpinner(foodRateSpinner, "Meal rating")) {
                        return;
                    } else {
                        // Unlike the ratings above, the item text is sent; for the shared rating
                        // list this yields the same digits as the position.
                        satisfactiionFormParameter.setMealRating(String.valueOf(foodRateSpinner.getSelectedItem()));
                    }

                    satisfactiionFormParameter.setDonationRating(donationRateSpinner.getSelectedItemPosition() == 0 ? "" : String.valueOf(donationRateSpinner.getSelectedItem()));

                    if (!validateSpinner(overallRateSpinner, "Overall rating")) {
                        return;
                    } else {
                        satisfactiionFormParameter.setOverallRating(String.valueOf(overallRateSpinner.getSelectedItem()));
                    }

                    // Remarks are optional and sent as typed, possibly empty.
                    satisfactiionFormParameter.setOtherRemarks(et_comment.getText().toString());

                    // A fresh UUID is generated per submission, so two taps on a valid form
                    // produce two requests with different ids.
                    SatisfactionFormRequest satisfactionFormRequest = new SatisfactionFormRequest(UUID.randomUUID().toString(), new SharedPreferenceClass(getContext()).getUserId(), satisfactiionFormParameter);
                    apicall = ApiClient.getClient().create(ApiInterface.class);
                    // The progress indicator is opened only when the fragment is still attached;
                    // the cast assumes the host is MainActivity.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).openProgress(getActivity());
                    }
                    Call<SatisfactionFormResponse> call = apicall.getSatisfactionForm(satisfactionFormRequest);

                    call.enqueue(new Callback<SatisfactionFormResponse>() {
                        @Override
                        public void onResponse(Call<SatisfactionFormResponse> call, Response<SatisfactionFormResponse> response) {
                            // The callback can arrive after the fragment is detached or the
                            // activity is closing; in that case the result is dropped and the
                            // activity is not touched.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ((MainActivity) getActivity()).closeProgress();
                                if (response.isSuccessful()) {
                                    // The toast text is the message field of the parsed response
                                    // body.
                                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                                } else {
                                    // body() is always null for unsuccessful responses
                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SatisfactionFormResponse> call, Throwable t) {
                            // Network errors and response parsing errors both end here; the
                            // throwable's message is shown as a short toast.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ((MainActivity) getActivity()).closeProgress();
                                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Returns false and shows "Please fill <message>" for null or zero-length text; text made only
     * of spaces counts as filled.
     */
    public boolean validateEdittext(String edittext, String message) {
        boolean isvalid = true;
        if (TextUtils.isEmpty(edittext)) {
            isvalid = false;
            Toast.makeText(getActivity(), "Please fill " + message, Toast.LENGTH_SHORT).show();
        }
        return isvalid;
    }

    /**
     * Position 0 is always the placeholder, so it counts as no selection and shows "<spinnerName>
     * is not Selected".
     */
    public boolean validateSpinner(Spinner spinner, String spinnerName) {
        boolean isvalid = true;
        if (spinner.getSelectedItemPosition() == 0) {
            isvalid = false;
            Toast.makeText(getContext(), spinnerName + " is not Selected", Toast.LENGTH_SHORT).show();
        }
        return isvalid;
    }

    /**
     * When the fragment has no context the spinner is left without an adapter, so it shows no
     * items.
     */
    private void setSpinnerAdapter(Spinner spinner, List<String> list) {
        if (getContext() != null) {
            MyArrayAdapter adapter = new MyArrayAdapter(getContext(), R.layout.spinner_item, list);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinner.setAdapter(adapter);
        }
    }

    /**
     * Returns only whether a button is checked, not its text; -1 is the id a RadioGroup reports
     * when nothing is checked.
     */
    private boolean getRadioGroupSelectedText(RadioGroup radioGroup, String Name) {
        boolean isvalid = true;
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            isvalid = false;
            Toast.makeText(getContext(), Name + " is not Selected", Toast.LENGTH_SHORT).show();
        }
        return isvalid;
    }

}
