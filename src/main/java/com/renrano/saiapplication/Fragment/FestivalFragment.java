/*
 * Shows festival entries in a RecyclerView loaded by Retrofit's getFestival call, with a progress
 * bar while loading and a no-connection panel whose Try Again button reruns the load. loadData
 * builds a new list and adapter, starts the asynchronous request and attaches the adapter. The
 * callback later appends the received entries to that shared list and notifies the adapter. A
 * second path through CommonBL delivers results to dataRetreived, which appends WS_Festivals data
 * to the same list.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.FestivalResponse;
import com.renrano.saiapplication.Adapter.FestivalAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FestivalFragment extends BaseFragment implements DataListener {

    View view;
    private RecyclerView recyclerView;
    private List<FestivalResponse.FestivalDataBean> list;
    private FestivalAdapter mAdapter;
    boolean loadmore = true;
    ProgressBar progressBar;
    TextView tv_nodata;
    LinearLayout ll_noInternetView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        this.view = view;
        recyclerView = view.findViewById(R.id.media_recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        tv_nodata = view.findViewById(R.id.tv_nodataload);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        Button tryAgain = view.findViewById(R.id.btn_try_again);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Retry reruns the full loadData, including the connectivity check.
                    loadData();
                }
            }
        });
        if (getActivity() != null && !getActivity().isFinishing())
            loadData();
    }

    private void loadData() {
        if (Util.isConnected(getContext())) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            // A new list on every load means a retry starts empty instead of appending to earlier
            // results.
            list = new ArrayList<>();
            // The request starts before mAdapter is assigned. This works because Retrofit's
            // enqueue delivers the callback later on the main thread, by which time mAdapter and
            // list are both set.
            loadFestival();
            mAdapter = new FestivalAdapter(list, getActivity());
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            int recyclocrMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(recyclocrMargin));
            recyclerView.setAdapter(mAdapter);


        } else {
            // Offline: the list is hidden and the failure panel with the retry button is shown
            // instead.
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }

    private void loadFestival() {
        // The list stays hidden behind the progress bar until the callback runs.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<FestivalResponse> call = apiInterface.getFestival();
        call.enqueue(new Callback<FestivalResponse>() {
            @Override
            public void onResponse(Call<FestivalResponse> call, Response<FestivalResponse> response) {
                // Skip all UI work if the fragment is no longer attached.
                if (getContext() == null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    // Null or empty festival_data adds nothing, and the list is shown empty.
                    if (response.body().getFestival_data() != null && response.body().getFestival_data().size() > 0)
                        list.addAll(response.body().getFestival_data());
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // An unsuccessful HTTP response shows the response's status message as a
                    // toast.
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches so the adapter always reflects the current list
                // contents.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<FestivalResponse> call, Throwable t) {
                if (getContext() == null)
                    return;
                // On failure the progress bar is hidden and the list is shown again, keeping
                // whatever it already held.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void callWebService() {
        CommonBL blObj = new CommonBL(getActivity(), this);

        // The progress bar is shown only when getFestivals returns true; its result comes back
        // through dataRetreived.
        if (blObj.getFestivals()) {
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        progressBar.setVisibility(View.GONE);
        // The progress bar is hidden first, so a null or error response still clears it without
        // changing the list.
        if (response == null || response != null && response.isError)
            return;

        if (response.method == ServiceMethods.WS_Festivals) {
            // Only WS_Festivals results whose data is a FestivalResponse are appended; the
            // instanceof check guards the cast.
            if (response.data != null && response.data instanceof FestivalResponse) {
                FestivalResponse resp = (FestivalResponse) response.data;
                list.addAll(resp.getFestival_data());
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
