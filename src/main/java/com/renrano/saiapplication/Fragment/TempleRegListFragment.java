/*
 * Looks up the signed-in user's temple registration and opens the matching screen. It posts a JSON
 * string with a random RequestId and the stored UserId. Status 1 with details opens
 * TempleRegDetailFragment, with the details under "data". Status 1 without details, or a network
 * failure, opens TempleRegFragment. Any other status or HTTP error shows a toast instead. The
 * RecyclerView is given an adapter over a list that this code never adds to.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.TempleRegListResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.TempleRegListAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TempleRegListFragment extends BaseFragment {


    private RecyclerView recyclerView;
    private static final String TAG = "0";
    private List<TempleRegListResponse.DetailsBean> list;
    private TempleRegListAdapter templeRegListAdapter;
    View view;
    ProgressBar progressBar;
    public TempleRegListFragment() {
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.view = view;
        initView(view);
        list = new ArrayList<>();
        progressBar = view.findViewById(R.id.progressBar);
        templeRegListAdapter = new TempleRegListAdapter(getActivity(), list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        int defaultMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(defaultMargin));
        recyclerView.setAdapter(templeRegListAdapter);
        getTempleRegData();


    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rv);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_temple_reg_list;
    }

    private void getTempleRegData() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = new JSONObject();

        try {
            SharedPreferenceClass sharedPreferenceClass = new SharedPreferenceClass(getActivity());
            sharedPreferenceClass.setUserId(sharedPreferenceClass.getUserId());
            // A new random UUID is sent on every call, so each request carries its own RequestId.
            jsonObject.put("RequestId", UUID.randomUUID().toString());
            jsonObject.put("UserId", sharedPreferenceClass.getUserId());

            // The JSON body is sent as its string form, not as an object.
            Call<TempleRegListResponse> call = apiService.getTempleList(jsonObject.toString());

            call.enqueue(new Callback<TempleRegListResponse>() {
                @Override
                public void onResponse(Call<TempleRegListResponse> call, Response<TempleRegListResponse> response) {
                    // getContext is null once the fragment is detached. The whole callback is then
                    // skipped, including hiding the progress bar and any navigation.
                    if (getContext() != null) {
                        if (response.isSuccessful()) {

                            // On a successful HTTP response, body() is assumed to be non-null
                            // here.
                            if (response.body().getStatus() == 1) {
                                progressBar.setVisibility(View.GONE);
                                if (response.body().getDetails() != null) {
                                    TempleRegDetailFragment templeRegDetailFragment = new TempleRegDetailFragment();
                                    Bundle bundle = new Bundle();
                                    // The "data" key must match the one TempleRegDetailFragment
                                    // reads. The details object travels through the Bundle as a
                                    // Serializable.
                                    bundle.putSerializable("data", response.body().getDetails());
                                    ((MainActivity) getActivity()).loadFragment(templeRegDetailFragment, bundle);
                                } else {
                                    // A status of 1 with no details means there is nothing to
                                    // show, so the user is sent to the registration form.
                                    TempleRegFragment templeRegFragment = new TempleRegFragment();
                                    ((MainActivity) getActivity()).loadFragment(templeRegFragment);
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                String message = "Unable to fetch Temple Details!! Please check connection!";
                                // The server message replaces the default text only when it is
                                // non-null and its string form is non-empty.
                                if (response.body().getMessage() != null && !TextUtils.isEmpty(response.body().getMessage().toString())) {
                                    message = response.body().getMessage().toString();
                                }
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), "Unable to fetch Temple Details!! Please check connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<TempleRegListResponse> call, Throwable t) {
                    if (getContext() != null) {
                        progressBar.setVisibility(View.GONE);
                        // A network failure leads to the registration form, just like "no
                        // details", rather than to an error toast.
                        TempleRegFragment templeRegFragment = new TempleRegFragment();
                        ((MainActivity) getActivity()).loadFragment(templeRegFragment);
                        t.printStackTrace();
                    }
                }
            });
        }catch (JSONException je)
        {
            // Only put can throw JSONException here. If it does, no request is sent and the
            // spinner is hidden.
            progressBar.setVisibility(View.GONE);
            je.printStackTrace();
        }

    }



}
