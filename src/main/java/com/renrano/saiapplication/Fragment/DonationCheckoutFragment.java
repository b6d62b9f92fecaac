/*
 * Shows a summary of a pending donation and, when the user proceeds, submits it to the server and
 * opens the payment page the server returns. onViewCreated takes the DonationRequest from the
 * "data" argument. setViews fills the labels from its parameters, and setListeners wires the
 * proceed button to submitDonation. submitDonation shows MainActivity's progress indicator and
 * enqueues a Retrofit call. Its callback closes the indicator and then either launches
 * WebViewActivity with the returned URL or shows a toast. The host activity is cast to
 * MainActivity, so the fragment must be shown inside one.
 */
package com.renrano.saiapplication.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renrano.saiapplication.APIRequest.DonationRequest;
import com.renrano.saiapplication.APIResponse.SubmitDonationResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DonationCheckoutFragment extends BaseFragment {
    /**
     * Set only from the "data" argument; setViews reads its parameters without a null check, so
     * whoever opens this fragment must supply it.
     */
    DonationRequest donationRequest;
    View rootView;
    private TextView text_anondan, text_education, text_medical, text_building, text_general, text_total_amount;
    private Button proceed_button;
    private final String TAG = getClass().getSimpleName();

    @Override
    protected int getLayout() {
        return R.layout.donation_checkout_layout;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        Bundle bundle = getArguments();
        // A missing bundle leaves donationRequest null.
        if (bundle!=null)
            donationRequest = (DonationRequest) bundle.getSerializable("data");
        setViews(rootView);
        setListeners();

    }

    private void setViews(View rootView) {
        text_anondan = rootView.findViewById(R.id.text_annondan);
        text_education = rootView.findViewById(R.id.text_education);
        text_medical = rootView.findViewById(R.id.text_medical);
        text_building = rootView.findViewById(R.id.text_building);
        text_general = rootView.findViewById(R.id.text_general);
        text_total_amount = rootView.findViewById(R.id.text_total_amount);
        proceed_button = rootView.findViewById(R.id.proceed_button);
        text_anondan.setText(donationRequest.getParameters().getAnnadon_fund());
        text_education.setText(donationRequest.getParameters().getEducation_fund());
        text_medical.setText(donationRequest.getParameters().getMedical_fund());
        text_building.setText(donationRequest.getParameters().getBuilding_fund());
        text_general.setText(donationRequest.getParameters().getGeneral_fund());
        text_total_amount.setText(donationRequest.getParameters().getTotal_amount());
    }

    private void setListeners() {
        proceed_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline nothing is submitted here, so repeated taps do nothing until a
                // connection exists.
                if (Util.isConnected(getActivity())){
                    submitDonation();
                }
            }
        });
    }

    private void submitDonation() {
        ((MainActivity)getActivity()).openProgress(getActivity());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        apiInterface.submitDonation(donationRequest).enqueue(new Callback<SubmitDonationResponse>() {
            @Override
            public void onResponse(Call<SubmitDonationResponse> call, Response<SubmitDonationResponse> response) {
                // The reply can arrive after the fragment has left its activity; returning early
                // avoids using a null or finishing activity for the cast, the toast or the launch.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                ((MainActivity)getActivity()).closeProgress();
                if (response.isSuccessful()){
                    // Status 1 is treated as accepted; an accepted reply with an empty payment URL
                    // only closes the progress and shows nothing.
                    if (response.body().getStatus() == 1){
                        if (!TextUtils.isEmpty(response.body().getPayment_webview_url())){
                            Bundle bundle = new Bundle();
                            bundle.putString("title","Donation Checkout");
                            // WebViewActivity reads the page title and the address to load from
                            // the "title" and "link" extras.
                            bundle.putString("link", response.body().getPayment_webview_url());
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }
                    }else{
                        // Fallback text, replaced by the server's own message whenever that is
                        // non-empty.
                        String message = "Please try later.. Unable to connect to server!";
                        if (!TextUtils.isEmpty(response.body().getMessage()))
                            message = response.body().getMessage();
                        Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // A non-2xx HTTP reply gets the generic error string rather than any server
                    // message.
                    Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SubmitDonationResponse> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                ((MainActivity)getActivity()).closeProgress();
                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }
}
