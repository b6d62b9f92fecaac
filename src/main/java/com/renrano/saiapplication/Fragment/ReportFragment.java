/*
 * Shows a paged list of reports and fetches the next page when the adapter reports that the bottom
 * was reached. loadData checks connectivity, starts page 0 and wires the adapter, the spacing and
 * two listeners. The adapter's bottom callback advances pageno and calls loadReports. The scroll
 * listener only shows or hides the load-more footer. pageno, loadmore and isLoading are shared
 * between these listeners and the Retrofit callbacks. Together they ensure one request at a time,
 * stop paging after an empty page and roll the page back after a failure. dataRetreived is a
 * separate DataListener path that appends CommonBL results without reversing them.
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

import com.renrano.saiapplication.APIResponse.ReportsResponse;
import com.renrano.saiapplication.Adapter.ReportsAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportFragment extends BaseFragment implements DataListener {
    View view;
    /**
     * Zero-based index of the last page requested. It is raised before each extra fetch and
     * lowered again if that fetch fails.
     */
    private int pageno=0;
    /**
     * Set to false after a page comes back empty. After that, neither the bottom callback nor the
     * footer asks for more.
     */
    boolean loadmore=true;
    /**
     * Set to true while a request is in flight so that repeated bottom-reached events don't start
     * parallel fetches.
     */
    boolean isLoading=false;
    private ReportsAdapter mAdapter;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    ConstraintLayout cl_loadmore;
    LinearLayout ll_noInternetView;

    List<ReportsResponse.DataBean> reportlist;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.view=view;

        progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView =(RecyclerView) view.findViewById(R.id.media_recycler_view);
        cl_loadmore=(ConstraintLayout)view.findViewById(R.id.cl_loadmore);

        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);

        // The retry button is part of the no-connection view and re-runs the full loadData setup.
        Button btn_retry = view.findViewById(R.id.btn_try_again);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // A true result from isConnected, held in noInternet, selects the online branch.
        boolean noInternet = Util.isConnected(getContext());
        if (noInternet) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);

            // loadReports only enqueues the request. reportlist and mAdapter are assigned just
            // below, and they must exist by the time its callback runs.
            loadReports();
            reportlist=new ArrayList<>();
            mAdapter = new ReportsAdapter(reportlist,getActivity());
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);

            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
            // Each online pass through loadData adds another spacing decoration to the same
            // RecyclerView.
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));

            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                @Override
                public void onBottomReached(int position) {
                    // A new page is requested only while more pages are expected and no request is
                    // running. A failed connectivity check leaves pageno unchanged.
                    if (loadmore && !isLoading) {

                        if (Util.isConnected(getActivity())) {
                            pageno++;
                            loadReports();
                        }
                    }
                }

            });


            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // The footer logic only runs when the last adapter item is visible. Scrolling
                    // anywhere else hides the footer.
                    if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                        boolean backOnline = Util.isConnected(getContext());
                        if (backOnline) {
                            // The footer shows only when the list holds a whole number of 20-item
                            // pages. For example, 40 rows show it and 37 rows hide it. An empty
                            // list also passes, because 0 % 20 is 0.
                            if (loadmore && reportlist.size() % 20 ==0){
                                cl_loadmore.setVisibility(View.VISIBLE);
                            } else {
                                cl_loadmore.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        cl_loadmore.setVisibility(View.GONE);
                    }
                }
            });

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

    private void loadReports() {
        // Only the first page uses the full-screen spinner. Later pages rely on the cl_loadmore
        // footer.
        if (pageno==0){
            progressBar.setVisibility(View.VISIBLE);
        }

        isLoading=true;
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // pageno is sent as the page parameter, so the server's paging has to match this
        // zero-based count.
        Call<ReportsResponse> call = apiService.getReports(pageno);
        call.enqueue(new Callback<ReportsResponse>() {

            public void onResponse(Call<ReportsResponse> call, Response<ReportsResponse> response) {
                isLoading=false;
                if (getContext() != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        progressBar.setVisibility(View.GONE);
                        if (response.body().getData().size() > 0) {
                            // Each page is copied and reversed before being appended. Rows keep
                            // page order, but within a page the server order is flipped.
                            List<ReportsResponse.DataBean> page = new ArrayList<>(response.body().getData());
                            Collections.reverse(page);
                            reportlist.addAll(page);

                            cl_loadmore.setVisibility(View.GONE);
                        } else {
                            // An empty page ends paging for the rest of this view.
                            loadmore = false;
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        cl_loadmore.setVisibility(View.GONE);
                        // On an error status or a missing body, the toast shows the HTTP status
                        // message. pageno is not rolled back on this path.
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                    {
                        // The adapter is notified after both branches so the list redraws whatever
                        // reportlist now holds.
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

            public void onFailure(Call<ReportsResponse> call, Throwable t) {
                isLoading=false;
                // A failed fetch undoes the increment from onBottomReached, so the next bottom
                // event asks for the same page again. Page 0 is never decremented below zero.
                if (pageno > 0) {
                    pageno--;
                }
                // isLoading and pageno are reset even when detached. Only the view updates need an
                // attached context.
                if (getContext() != null) {
                    progressBar.setVisibility(View.GONE);
                    cl_loadmore.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void callWebService()
    {
        boolean getReports = new CommonBL(getActivity(), this).getReports();
        if(getReports)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        progressBar.setVisibility(View.GONE);

        if (response != null && !response.isError) {
            // Only WS_Reports results of the right type are appended, as-is and without the
            // per-page reversal used by loadReports.
            if (response.method == ServiceMethods.WS_Reports) {
                if (response.data != null) {
                    if (response.data instanceof ReportsResponse ) {
                        reportlist.addAll(((ReportsResponse) response.data).getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }    }
}
