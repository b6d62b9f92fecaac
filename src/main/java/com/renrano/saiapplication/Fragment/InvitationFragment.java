/*
 * Shows invitations in a two-column grid fetched from the network, and shows a failure panel with
 * a retry button when there is no connection. onViewCreated wires the retry button and calls
 * loadData. loadData checks connectivity, builds a fresh list and adapter, and hands off to
 * getInvitationList. That method enqueues a Retrofit call whose callback appends the returned
 * items to the list and refreshes the adapter, swapping the progress bar and grid visibility
 * around the request. dataRetreived, the DataListener entry point, appends into the same list and
 * adapter, so it depends on loadData having created them.
 */
package com.renrano.saiapplication.Fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.InvitationResponse;
import com.renrano.saiapplication.Adapter.InvitationAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitationFragment extends BaseFragment implements DataListener {

    RecyclerView recyclerView;
    InvitationAdapter adapter;
    LinearLayout ll_noInternetView;
    /**
     * Backing list given to the adapter; both result paths append to it in place, and the grid
     * shows new items only after notifyDataSetChanged.
     */
    List<InvitationResponse.DataBean> invitaionlist;
    ProgressBar progressBar;
    View rootView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.download_recyclerview);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        Button btn_try_again = view.findViewById(R.id.btn_try_again);

        btn_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip the reload if the host activity is gone or finishing, since loadData needs
                // its context and views.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadData();
                }
            }
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            loadData();
        }

    }

    private void loadData() {

        if (Util.isConnected(getContext())) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            // Two spans per row, so the items form a grid even though the variable is named after
            // a linear layout.
            final GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(linearLayoutManager);
            // A new list and adapter on every call means a retry starts empty instead of appending
            // a second copy of the same results.
            invitaionlist = new ArrayList<>();
            adapter = new InvitationAdapter(getActivity(), invitaionlist);
            recyclerView.setAdapter(adapter);


            getInvitationList();
        } else {
            // Offline: hide the grid and show the failure panel; its Try again button runs
            // loadData again.
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);

        }
    }

    private void getInvitationList() {
        // The spinner replaces the grid until either callback runs.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<InvitationResponse> call = apiService.getInvitation(Constants.thumb);
        call.enqueue(new Callback<InvitationResponse>() {
            @Override
            public void onResponse(Call<InvitationResponse> call, final Response<InvitationResponse> response) {
                // getContext() is null once the fragment is detached, so a response that arrives
                // after the user has left does no UI work.
                if (getContext() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // A successful status with a body is appended in full; an error status
                            // or a missing body shows the generic error toast instead.
                            if (response.isSuccessful() && response.body() != null) {
                                invitaionlist.addAll(response.body().getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }

            }

            @Override
            public void onFailure(Call<InvitationResponse> call, Throwable t) {
                if (getContext() != null) {
                    progressBar.setVisibility(View.GONE);
                    // The grid is shown again even on failure, keeping whatever the list already
                    // held.
                    recyclerView.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // adapter stays null until loadData has run with a connection, so a rotation on the
        // offline screen refreshes nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.download_layout;
    }

    private void callWebService() {
        CommonBL commonBL = new CommonBL(getActivity(), this);
        if (commonBL.getInvitations()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        progressBar.setVisibility(View.GONE);
        if (response != null) {
            if (!response.isError) {
                // Results are applied only when they are not an error, are tagged for the
                // invitations service and carry an InvitationResponse; anything else just hides
                // the spinner.
                if (response.method == ServiceMethods.WS_Invitations) {
                    if (response.data != null && response.data instanceof InvitationResponse) {
                        InvitationResponse invitationResponse = (InvitationResponse) response.data;
                        invitaionlist.addAll(invitationResponse.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
