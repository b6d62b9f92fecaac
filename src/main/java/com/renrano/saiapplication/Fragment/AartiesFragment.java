/*
 * Shows a paged list of aarti entries fetched through the shared Retrofit client. onViewCreated
 * wires a retry button and calls loadData, which checks connectivity, sets up the RecyclerView and
 * requests the current page. Reaching the bottom of the list raises pageno and requests the next
 * page. The fields pageno, isLoading and loadmore carry the paging state between the adapter's
 * bottom listener, the scroll listener and the response callbacks, all of which run on the main
 * thread.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.AartiResponse;
import com.renrano.saiapplication.Adapter.AartiesAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AartiesFragment extends BaseFragment implements DataListener {

    private RecyclerView recyclerView;
    private AartiesAdapter mAdapter;
    private List<AartiResponse.DataBean> aartilist;
    /**
     * Zero-based page index sent to getAarti; raised before each next-page request and lowered
     * again when that request fails.
     */
    private int pageno = 0;
    /**
     * True while a request is in flight; blocks another request until a callback clears it.
     */
    private boolean isLoading = false;
    /**
     * Cleared once the server returns an empty page, which stops further paging and keeps the
     * load-more footer hidden.
     */
    private boolean loadmore = true;

    ProgressBar progressBar;
    ConstraintLayout cl_loadmore;
    LinearLayout ll_noInternetView;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        Util.handleScreenTrackingAnalytics("Aarati", getActivity());
        recyclerView = view.findViewById(R.id.media_recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        Button btn_retry = view.findViewById(R.id.btn_try_again);
        btn_retry.setOnClickListener((View view1) -> {
            if (getActivity() != null && !getActivity().isFinishing())
                loadData();
        });

        // The list is created before loadData so the adapter built there shares it; every response
        // fills this same list.
        aartilist = new ArrayList<>();
        if (getActivity() != null && !getActivity().isFinishing())
            loadData();


    }

    private void loadData() {
        if (Util.isConnected(getContext())) {

            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            int largePadding = getResources().getDimensionPixelSize(R.dimen.default_margin);

            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(largePadding));
            // The adapter is created only on the first connected load, so a retry keeps the same
            // adapter and list.
            if (mAdapter == null) {
                mAdapter = new AartiesAdapter(aartilist, getActivity());
                recyclerView.setAdapter(mAdapter);
            }
            // The next page is requested only if paging has not ended, no request is running and
            // the device is online; pageno is raised first so loadAarties asks for the new page.
            mAdapter.setOnBottomReachedListener((int position) -> {
                if (loadmore && !isLoading) {
                    if (Util.isConnected(getActivity())) {
                        pageno++;
                        loadAarties();
                    }
                }

            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    int position = mLayoutManager.findLastVisibleItemPosition();
                    int adapterSize = mAdapter.getItemCount() - 1;
                    if (position == adapterSize) {

                        // Shows the footer only when the last row is visible, paging is still on
                        // and the row count is a multiple of 20: 40 rows shows it, while 45 rows
                        // means the last page was short and hides it.
                        cl_loadmore.setVisibility(loadmore && aartilist.size() % 20 == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        cl_loadmore.setVisibility(View.GONE);
                    }
                }
            });

            loadAarties();

        } else {

            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }

    private void loadAarties() {

        // Stops overlapping requests, for instance when the retry button is pressed while a
        // request is still running.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The full-screen spinner is only for the first page; later pages rely on the load-more
        // footer.
        if (pageno == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiClient.getClient().create(ApiInterface.class).getAarti(pageno).enqueue(new Callback<AartiResponse>() {

            @Override
            public void onResponse(@NonNull Call<AartiResponse> call, @NonNull Response<AartiResponse> response) {
                isLoading = false;

                // The reply is dropped if the activity is gone, but isLoading has already been
                // cleared above so later loads are not blocked.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (response.isSuccessful() && response.body() != null) {

                        if (response.body().getData().size() > 0) {

                            // Page 0 replaces the list so a reload does not duplicate rows; later
                            // pages append.
                            if (pageno == 0) {
                                aartilist.clear();
                            }
                            aartilist.addAll(response.body().getData());

                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }

                            cl_loadmore.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);

                        } else {
                            progressBar.setVisibility(View.GONE);
                            cl_loadmore.setVisibility(View.GONE);
                            // An empty page marks the end of the data; with loadmore false,
                            // neither the bottom listener nor the footer reacts again.
                            loadmore = false;
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        cl_loadmore.setVisibility(View.GONE);
                        // Shows the HTTP reason phrase; unlike onFailure, pageno is not rolled
                        // back here.
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<AartiResponse> call, @NonNull Throwable t) {
                isLoading = false;
                // Rolls back the page that failed so the next bottom-reached event asks for it
                // again: a failure on page 3 resets pageno to 2, and the next scroll raises it
                // back to 3.
                if (pageno > 0) {
                    pageno--;
                }

                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    cl_loadmore.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        // Results delivered through the DataListener path replace the whole list rather than
        // appending. The spinner is hidden even when the response is null or an error.
        progressBar.setVisibility(View.GONE);
        if (response != null && !response.isError) {

            if (response.method == ServiceMethods.WS_GetAarti) {

                if (response.data instanceof AartiResponse) {
                    aartilist.clear();
                    aartilist.addAll(((AartiResponse) response.data).getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
