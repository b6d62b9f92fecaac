/*
 * Lists the user's past donations page by page and switches to a donor-details form when there are
 * none or the user asks, then hands the form data to DonationPaymentFragment. onViewCreated sets
 * up the RecyclerView and requests page 1. Each getDonationList call posts a JSON body with a
 * random request id, the user id, the page number and a page size of 20, then appends the results.
 * An empty page, an error reply or a failure ends pagination. The form fills its country, state
 * and city spinners through GetLocationDetails callbacks, each choice fetching the next level.
 * onBackPress lets the form be closed back to the list.
 */
package com.renrano.saiapplication.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIRequest.DonationRequest;
import com.renrano.saiapplication.APIResponse.CityStateResponse;
import com.renrano.saiapplication.APIResponse.CountryResponse;
import com.renrano.saiapplication.APIResponse.DonationResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.DonationAdapter;
import com.renrano.saiapplication.Adapter.MyArrayAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.GetLocationDetails;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DonationFragment extends BaseFragment implements GetLocationDetails.LocationDetailsListener {
    View rootView;
    RecyclerView recyclerView;
    TextView tv_no_data;
    ProgressBar progressBar;

    public DonationFragment() {
        // Required empty public constructor
    }

    private final String TAG = getClass().getSimpleName();

    @Override
    protected int getLayout() {
        return R.layout.donation_layout;
    }

    DonationAdapter adapter;
    /**
     * Same list instance the adapter displays, so appending to it and calling notifyDataSetChanged
     * updates the screen.
     */
    List<DonationResponse.DetailsBean> donationList;
    /**
     * One-based page number sent as page_number; raised by one before each further fetch.
     */
    private int pageno;
    /**
     * Reset to 0 whenever the form opens and raised when a back press closes it; onBackPress
     * checks it before hiding the form.
     */
    int back_key_count = 0;
    ConstraintLayout cl_loadmore;
    /**
     * Starts true and is only ever set to false, after an empty page, an error reply or a failed
     * call; once false, no more pages are requested and the load-more bar stays hidden.
     */
    boolean loadmore = true;
    GetLocationDetails locationDetails;
    /**
     * Raw country data; spinner position p maps to index p - 1 because each spinner has a
     * placeholder at position 0.
     */
    List<CountryResponse> countrylist;
    /**
     * Raw state and city results, offset by one against their spinners like countrylist.
     */
    List<CityStateResponse.ResultBean> statelist, citylist;
    Spinner name_spinner, country_spinner, state_spinner, city_spinner;
    EditText first_name_edit;
    /**
     * Read when Next is tapped, for the length checks.
     */
    private String pincode, mobile;
    private EditText last_name_edit, address1_edit, address2_edit, pincode_edit, mobile_edit, email_edit;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        tv_no_data = rootView.findViewById(R.id.tv_no_data);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.donation_recycler);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        donationList = new ArrayList<>();
        pageno = 1;
        // Spacing between list items comes from the default_margin dimension.
        int spacing = getResources().getDimensionPixelSize(R.dimen.default_margin);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacing));

        adapter = new DonationAdapter(getContext(), donationList);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(layoutManager);


        // The first page is requested before the bottom-reached listener exists, so page 1 is
        // always fetched exactly once here.
        getDonationList();


        adapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                // Each bottom report while loadmore is true and the device is online fetches the
                // next page.
                if (loadmore && Util.isConnected(getActivity())) {
                    pageno++;
                    getDonationList();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // show "load more" only when the last item is visible and the last page was full
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // 20 matches the no_of_records page size: with 40 items, two full pages came
                    // back and more may exist, so the bar shows; with 35, the last page was
                    // partial and the bar is hidden.
                    if (loadmore && donationList.size() % 20 == 0)
                        cl_loadmore.setVisibility(View.VISIBLE);
                    else
                        cl_loadmore.setVisibility(View.GONE);
                } else
                    cl_loadmore.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list with the current data when the fragment returns to the foreground.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    private void getDonationList() {
        // The full-screen progress and hidden list apply only to the first page; later pages keep
        // the existing rows visible while loading.
        if (pageno == 1) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        tv_no_data.setVisibility(View.GONE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = new JSONObject();
        try {
            // A fresh random id goes with every request, including each later page.
            jsonObject.put("RequestId", UUID.randomUUID().toString());
            jsonObject.put("UserId", new SharedPreferenceClass(getContext()).getUserId());
            jsonObject.put("page_number", pageno);
            // Sent as the string "20"; the % 20 check in the scroll listener depends on this size.
            jsonObject.put("no_of_records", "20");
            apiInterface.getDonationList(jsonObject.toString()).enqueue(new Callback<DonationResponse>() {
                @Override
                public void onResponse(Call<DonationResponse> call, Response<DonationResponse> response) {
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    String message = "Unable to fetch Donation List!! Please check connection!";
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 1) {
                            // A non-empty page switches to the list view and appends the rows
                            // after those already loaded.
                            if (response.body().getDetails() != null && response.body().getDetails().size() > 0) {
                                setDonationListView();
                                donationList.addAll(response.body().getDetails());
                                adapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                                cl_loadmore.setVisibility(View.GONE);

                            } else {
                                // An empty page ends pagination. Earlier rows stay visible if any
                                // were loaded, and the donate button is wired to open the form.
                                rootView.findViewById(R.id.donation_btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setDonationFormView();
                                    }
                                });
                                loadmore = false;
                                if (donationList.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tv_no_data.setVisibility(View.GONE);
                                }
                                progressBar.setVisibility(View.GONE);
                                cl_loadmore.setVisibility(View.GONE);
                            }

                        } else {
                            // A status other than 1 also ends pagination and shows the server
                            // message when non-empty, else the default text.
                            if (donationList.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                            }
                            progressBar.setVisibility(View.GONE);
                            cl_loadmore.setVisibility(View.GONE);
                            loadmore = false;
                            if (!TextUtils.isEmpty(response.body().getMessage()))
                                message = response.body().getMessage();
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            // With nothing loaded at all, the form is opened straight away instead
                            // of leaving an empty list.
                            if (donationList.size() == 0)
                                setDonationFormView();
                        }
                    } else {
                        // For a non-2xx HTTP reply, the default message is shown and the form
                        // opens only if nothing has been loaded yet.
                        loadmore = false;
                        cl_loadmore.setVisibility(View.GONE);
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        if (donationList.size() == 0)
                            setDonationFormView();
                    }
                }

                @Override
                public void onFailure(Call<DonationResponse> call, Throwable t) {
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The "no data" text is shown only when no rows were ever loaded; otherwise
                    // the existing rows remain.
                    tv_no_data.setVisibility(donationList.size() == 0 ? View.VISIBLE : View.GONE);
                    cl_loadmore.setVisibility(View.GONE);
                    loadmore = false;
                    Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    if (donationList.size() == 0)
                        setDonationFormView();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setDonationFormView() {
        // Opens the form: resets the back-press count, hides the list and progress, binds the
        // inputs, starts the country fetch and fills the state and city spinners with placeholders
        // only. It runs on every opening, so listeners and the GetLocationDetails instance are
        // rebuilt each time.
        back_key_count = 0;
        tv_no_data.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        rootView.findViewById(R.id.add_donation_parent).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.donation_list_parent).setVisibility(View.GONE);

        // spinners
        name_spinner = rootView.findViewById(R.id.name_spinner);
        country_spinner = rootView.findViewById(R.id.country_spinner);
        state_spinner = rootView.findViewById(R.id.state_spinner);
        city_spinner = rootView.findViewById(R.id.city_spinner);
        // edittext
        first_name_edit = rootView.findViewById(R.id.first_name_edit);
        last_name_edit = rootView.findViewById(R.id.last_name_edit);
        address1_edit = rootView.findViewById(R.id.address1_edit);
        address2_edit = rootView.findViewById(R.id.address2_edit);
        pincode_edit = rootView.findViewById(R.id.pincode_edit);
        mobile_edit = rootView.findViewById(R.id.mobile_edit);
        email_edit = rootView.findViewById(R.id.email_edit);

        // This fragment is the listener, so results come back through onCountryListReceived,
        // onStateListReceived and onCityListReceived.
        locationDetails = new GetLocationDetails(this, getContext());
        locationDetails.getCountry();

        List<String> nameList = new ArrayList<>();
        // Position 0 is the placeholder that validateSpinner rejects; the chosen later entry is
        // sent as the title.
        nameList.add("Select initial");
        nameList.add("Mrs");
        nameList.add("Mr");
        nameList.add("Ms");
        MyArrayAdapter dataAdapter = new MyArrayAdapter(getContext(), R.layout.spinner_item, nameList);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        name_spinner.setAdapter(dataAdapter);

        List<String> stateList = new ArrayList<>();
        stateList.add("Select State");
        setSpinnerAdapter(state_spinner, stateList);

        List<String> cityList = new ArrayList<>();
        cityList.add("Select City");
        setSpinnerAdapter(city_spinner, cityList);

        country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so it fetches nothing. Choosing the country at
                // position 2 looks up countrylist index 1 and requests its states, which arrive in
                // onStateListReceived.
                if (position > 0) {
                    CountryResponse countryResponse = countrylist.get(position - 1);
                    locationDetails.getState(countryResponse.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same offset as for countries; the chosen state's id is used to request its
                // cities.
                if (position > 0) {
                    CityStateResponse.ResultBean stateResponse = statelist.get(position - 1);
                    locationDetails.getCity(stateResponse.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rootView.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pincode = pincode_edit.getText().toString();
                mobile = mobile_edit.getText().toString();

                // Checks run in form order and stop at the first failure. A true result from each
                // check means the input is invalid, as validateSpinner's return shows.
                if (validateSpinner(name_spinner,"prefix for name"))
                    return;
                if (Util.validateEdittext(getActivity(),first_name_edit,"first name"))
                    return;
                if (Util.validateEdittext(getActivity(),last_name_edit,"last name"))
                    return;
                if (Util.validateEdittext(getActivity(),address1_edit,"address 1"))
                    return;
                if (validateSpinner(country_spinner,"country"))
                    return;
                if (validateSpinner(state_spinner,"state"))
                    return;
                if (validateSpinner(city_spinner,"city"))
                    return;
                if (Util.validateEdittext(getActivity(),pincode_edit,"pincode"))
                    return;
                if (Util.validateEdittext(getActivity(),mobile_edit,"mobile no"))
                    return;
                if (Util.validateEdittext(getActivity(),email_edit,"email"))
                    return;
                if (Util.validateEmail(getContext(),email_edit))
                    return;
                // Length checks after the non-empty checks: a pincode needs at least 2 characters
                // and a mobile number at least 10. A 9-digit mobile is rejected, and the field
                // gets focus and the keyboard.
                if (pincode.length() < 2) {
                    getSoftKeyboard(pincode_edit);
                    Toast.makeText(getActivity(), "Enter valid pincode ", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mobile.length() < 10) {
                    getSoftKeyboard(mobile_edit);
                    Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                    return;
                }
                DonationRequest.ParametersBean parametersBean = new DonationRequest.ParametersBean();
                parametersBean.setTitle(name_spinner.getSelectedItem().toString());
                parametersBean.setFirstname(first_name_edit.getText().toString());
                parametersBean.setLastname(last_name_edit.getText().toString());
                parametersBean.setAddress_1(address1_edit.getText().toString());
                parametersBean.setAddress_2(address2_edit.getText().toString());
                // Subtracting one skips the placeholder; validateSpinner already ensured each
                // position is at least 1. For example, city position 3 reads citylist index 2.
                parametersBean.setCountry(countrylist.get(country_spinner.getSelectedItemPosition()-1).getId());
                parametersBean.setState(statelist.get(state_spinner.getSelectedItemPosition()-1).getId());
                parametersBean.setCity(citylist.get(city_spinner.getSelectedItemPosition()-1).getId());
                parametersBean.setPincode(pincode_edit.getText().toString());
                parametersBean.setMobile_number(mobile_edit.getText().toString());
                parametersBean.setEmail_address(email_edit.getText().toString());

                DonationPaymentFragment donationPaymentFragment = new DonationPaymentFragment();
                Bundle bundle = new Bundle();
                // Only the collected donor details are passed on, under "data", to the payment
                // step.
                bundle.putSerializable("data", parametersBean);
                ((MainActivity) getActivity()).loadFragment(donationPaymentFragment, bundle);
            }
        });
    }

    public void getSoftKeyboard(final EditText view) {
        // Focuses the field and asks for the keyboard with SHOW_IMPLICIT, used to point the user
        // at an invalid field.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    //Spinner empty check validation
    private boolean validateSpinner(final Spinner spinner_, String for_) {
        // Returns true, meaning invalid, while the placeholder at position 0 is still selected; it
        // also focuses the spinner and names the missing field in a toast.
        if (spinner_.getSelectedItemPosition() == 0) {
            spinner_.requestFocus();
            Toast.makeText(getContext(), "Please select any one " + for_, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private void setDonationListView() {
        // Switches back to the list; the donate button is rewired so the form can be reopened from
        // there.
        tv_no_data.setVisibility(View.GONE);
        rootView.findViewById(R.id.add_donation_parent).setVisibility(View.GONE);
        rootView.findViewById(R.id.donation_list_parent).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.donation_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDonationFormView();
            }
        });
    }

    public boolean onBackPress() {
        // Returns true when this press closed the form and showed the list, and false when the
        // press was not handled here.
        View addView = rootView.findViewById(R.id.add_donation_parent);
        if (addView.getVisibility() != View.GONE) {
            // A second press on a still-visible form, without the form being reopened in between,
            // is not handled here.
            if (back_key_count == 1) {
                return false;
            }
            back_key_count++;
            addView.setVisibility(View.GONE);
            rootView.findViewById(R.id.donation_list_parent).setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public void onCountryListReceived(List<CountryResponse> list) {
        // A null list leaves the country spinner with whatever adapter it already had.
        if (list == null)
            return;
        this.countrylist = list;
        List<String> countryList = new ArrayList<>(list.size());
        // The placeholder goes first, so spinner position p holds list entry p - 1.
        countryList.add("Select Country");
        for (CountryResponse countryResponse : list) {
            countryList.add(countryResponse.getName());
        }
        setSpinnerAdapter(country_spinner, countryList);
    }

    @Override
    public void onCityListReceived(CityStateResponse cityStateResponse) {
        // A null reply resets the city spinner to its placeholder, but citylist keeps its previous
        // contents.
        if (cityStateResponse == null) {
            List<String> cityList = new ArrayList<>();
            cityList.add("Select City");
            setSpinnerAdapter(city_spinner, cityList);
            return;
        }
        // The city names are listed in the same order as citylist, keeping the offset by one used
        // when Next is tapped.
        this.citylist = cityStateResponse.getResult();
        List<String> cityList = new ArrayList<>(cityStateResponse.getResult().size());
        cityList.add("Select City");
        for (CityStateResponse.ResultBean city : cityStateResponse.getResult()) {
            cityList.add(city.getName());
        }
        setSpinnerAdapter(city_spinner, cityList);
    }

    @Override
    public void onStateListReceived(CityStateResponse cityStateResponse) {
        // A null reply resets the state spinner to its placeholder, but statelist keeps its
        // previous contents.
        if (cityStateResponse == null) {
            List<String> stateList = new ArrayList<>();
            stateList.add("Select State");
            setSpinnerAdapter(state_spinner, stateList);
            return;
        }
        this.statelist = cityStateResponse.getResult();
        List<String> stateList = new ArrayList<>(cityStateResponse.getResult().size());
        stateList.add("Select State");
        for (CityStateResponse.ResultBean state : cityStateResponse.getResult()) {
            stateList.add(state.getName());
        }
        setSpinnerAdapter(state_spinner, stateList);
    }

    private void setSpinnerAdapter(Spinner spinner, List<String> list) {
        // A callback can arrive after the fragment has detached, when there is no context; the
        // spinner is then left unchanged.
        if (getContext() != null) {
            MyArrayAdapter stateAdapter = new MyArrayAdapter(getContext(), R.layout.spinner_item, list);
            stateAdapter.setDropDownViewResource(R.layout.spinner_item);
            spinner.setAdapter(stateAdapter);
        }
    }

}
