/*
 * Shows downloads in a paged two-column grid, starting with page 0 and fetching the next page
 * whenever the adapter reports that its bottom was reached. onViewCreated binds the views and
 * calls loadData, which the try-again button also calls. When connected, loadData builds a new
 * list and adapter and starts getDownloadList; when offline, it shows the no-connection view
 * instead. Paging shares pageno and loadmore: bottom-reached advances pageno, a failed request
 * steps it back, and an empty page clears loadmore to stop further requests. dataRetreived, from
 * DataListener, offers a second route that appends WS_Downloads results to the same list.
 */
package com.renrano.saiapplication.Fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.DownloadResponse;
import com.renrano.saiapplication.Adapter.DownloadAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadFragment extends BaseFragment implements DataListener {
    View rootView;

    RecyclerView recyclerView;
    ProgressBar progressBar;

    DownloadAdapter adapter;

    /**
     * This same instance is given to DownloadAdapter, so addAll followed by notifyDataSetChanged
     * shows new items; loadData swaps in a new list together with a new adapter.
     */
    List<DownloadResponse.DataBean> downloadlist;

    /**
     * Cleared when a page comes back empty, after which bottom-reached sends no more requests and
     * the load-more indicator stays hidden; loadData leaves both this flag and pageno as they are.
     */
    boolean loadmore = true;
    /**
     * Zero-based page index sent to getDownloads, and only page 0 shows the full-screen progress
     * bar.
     */
    private int pageno = 0;

    ConstraintLayout cl_loadmore;

    LinearLayout ll_noInternetView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        rootView = view;

        // get recyclerview
        recyclerView = rootView.findViewById(R.id.download_recyclerview);

        progressBar = rootView.findViewById(R.id.progressBar);

        ll_noInternetView = rootView.findViewById(R.id.ll_failure_connection);

        cl_loadmore = view.findViewById(R.id.cl_loadmore);

        ((Button) rootView.findViewById(R.id.btn_try_again)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips loading when the fragment has no activity or the activity is finishing,
                // both for retries and for the first load below.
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
            // Every connected call starts from an empty list and a new adapter, so a retry begins
            // with an empty grid.
            downloadlist = new ArrayList<>();
            final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
            adapter = new DownloadAdapter(getActivity(), downloadlist);
            recyclerView.setAdapter(adapter);

            recyclerView.setLayoutManager(mLayoutManager);

            // For loading list for first time
            getDownloadList();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // With the last position visible and a connection up, the indicator shows only
                    // while loadmore holds and the list size is a non-zero multiple of 10; for
                    // example, 20 items shows it and 23 hides it. When offline, the indicator is
                    // left as it was.
                    if (mLayoutManager.findLastVisibleItemPosition() == (adapter.getItemCount() - 1)) {
                        // Last item is visible: show the load-more indicator if a full page was loaded
                        if (Util.isConnected(getContext())) {

                            if (loadmore && !downloadlist.isEmpty() && downloadlist.size() % 10 == 0) {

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

            //Load more items
            adapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                @Override
                public void onBottomReached(int position) {
                    // Paging has ended after an empty page, so no request is made.
                    if (!loadmore) {
                        return;
                    }

                    if (Util.isConnected(getActivity())) {
                        // The page is advanced before the request, and both failure paths step it
                        // back so the next bottom-reached asks for the same page again.
                        pageno++;
                        getDownloadList();
                    }
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }

    private void getDownloadList() {

        // Later pages rely on cl_loadmore instead of the central spinner.
        if (pageno == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // API Call

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<DownloadResponse> call = apiInterface.getDownloads(pageno);

        call.enqueue(new Callback<DownloadResponse>() {
            @Override
            public void onResponse(Call<DownloadResponse> call, final Response<DownloadResponse> response) {

                // Response handling is skipped once the fragment has no activity or the activity
                // is finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (response.isSuccessful()) {

                                if (response.body() != null) {

                                    progressBar.setVisibility(View.GONE);


                                    // A non-empty page is appended, while an empty page ends
                                    // paging by clearing loadmore; either way the indicator is
                                    // then hidden.
                                    if (response.body().getData().size() > 0) {

                                        downloadlist.addAll(response.body().getData());

                                        cl_loadmore.setVisibility(View.GONE);

                                    } else {

                                        loadmore = false;
                                    }


                                    cl_loadmore.setVisibility(View.GONE);


                                }
                                // Runs for every successful status, whether or not a body arrived.
                                adapter.notifyDataSetChanged();

                            } else {
                                // For an error status the page counter steps back, never below 0,
                                // so the failed page is requested again.
                                if (pageno > 0) {
                                    pageno--;
                                }
                                progressBar.setVisibility(View.GONE);
                                cl_loadmore.setVisibility(View.GONE);

                                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<DownloadResponse> call, Throwable t) {
                // The counter is rolled back before the activity check, so it is corrected even
                // when no UI is left to update.
                if (pageno > 0) {
                    pageno--;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    cl_loadmore.setVisibility(View.GONE);

                    Toast toast = Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is null until loadData has run while connected.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.download_layout;
    }

    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response res) {
        progressBar.setVisibility(View.GONE);
        if (res != null && res.isError == false) {
            if (res.method == ServiceMethods.WS_Downloads && res.data != null && res.data instanceof DownloadResponse) {
                downloadlist.addAll(((DownloadResponse) res.data).getData());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
