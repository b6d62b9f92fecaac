/*
 * Lists recruitment entries in a vertical, evenly spaced RecyclerView filled by a single Retrofit
 * call. onViewCreated finds the views and starts the request. It then creates recuitmentlist and
 * the adapter that the callback fills and refreshes. The callback appends any returned entries and
 * then notifies the adapter. Errors show a toast and leave the list visible.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.RecuitmentsResponse;
import com.renrano.saiapplication.Adapter.RecuirtmentAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecuirtmentFragment extends BaseFragment {
    private String TAG=getClass().getSimpleName();
    private int pageno=0;
    boolean loadmore=true;

    View view;
    private RecuirtmentAdapter mAdapter;
    private RecyclerView recyclerView;
    ProgressBar progressBar;

    List<RecuitmentsResponse.DataBean> recuitmentlist;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.view=view;
        recyclerView=(RecyclerView) view.findViewById(R.id.media_recycler_view);
        progressBar=(ProgressBar) view.findViewById(R.id.progressBar);

        // This call only shows the spinner and enqueues the request. The list and adapter it uses
        // are created on the next lines, and they must exist by the time the callback runs.
        loadRecuitment();
        recuitmentlist=new ArrayList<>();
        mAdapter = new RecuirtmentAdapter(recuitmentlist,getActivity());
        // The layout manager is given the application context of the activity. getActivity must be
        // non-null at this point.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // default_margin is converted to pixels and used as the equal gap around each row.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);

        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));

        recyclerView.setAdapter(mAdapter);
    }
    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }

    private void loadRecuitment() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<RecuitmentsResponse> call = apiService.getRecuirtmentListing();
        call.enqueue(new Callback<RecuitmentsResponse>() {

            public void onResponse(Call<RecuitmentsResponse> call, Response<RecuitmentsResponse> response) {
                if (getContext() != null) {
                    // A success status with a body is required before getData is read.
                    if (response.isSuccessful() && response.body() != null) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // getData is assumed non-null here. An empty page sets loadmore to false
                        // and adds nothing.
                        if (response.body().getData().size() > 0) {
                            recuitmentlist.addAll(response.body().getData());
                        } else {
                            loadmore = false;
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // On an error status or a missing body, the toast shows the HTTP status
                        // message, not a fixed string.
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                    {
                        // The adapter is refreshed after both branches, so an error still redraws
                        // the list with its current rows.
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

            // Failures show the generic error string. Nothing is retried automatically.
            public void onFailure(Call<RecuitmentsResponse> call, Throwable t) {
                if (getContext() != null) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
