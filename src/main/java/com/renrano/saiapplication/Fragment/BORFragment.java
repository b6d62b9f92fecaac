/*
 * Lists board resolutions page by page. loadData checks connectivity, attaches a BORAdapter over
 * boardlist and requests page 0. The adapter's bottom-reached listener then asks loadBOR for each
 * following page until an empty page clears loadmore. A second path, callWebService, fetches
 * resolutions through CommonBL with this fragment as the DataListener, and dataRetreived appends
 * that reply to the same list. A network failure rolls pageno back so the page can be requested
 * again; failures on this screen show no toast.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.BORResponse;
import com.renrano.saiapplication.Adapter.BORAdapter;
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BORFragment extends BaseFragment implements DataListener {
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    View view;
    private BORAdapter mAdapter;
    List<BORResponse.DataBean> boardlist;
    ConstraintLayout cl_loadmore;
    /**
     * Zero-based page sent to getBoardofResolutions. It is raised before each further request and
     * lowered in onFailure.
     */
    private int pageno = 0;
    LinearLayout ll_noInternetView;
    /**
     * Set to false by an empty page; it gates both the bottom-reached listener and the load-more
     * indicator.
     */
    boolean loadmore = true;

    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.view = view;

        // getArguments() is dereferenced without a null check, so the fragment must be created
        // with an arguments bundle.
        Bundle b = getArguments();

        String title = b.getString("title");

        recyclerView = view.findViewById(R.id.media_recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        Button btn_tryAgain = view.findViewById(R.id.btn_try_again);

        // Retry path for the no-connection view; it rebuilds the list and adapter.
        btn_tryAgain.setOnClickListener(v -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadData();
            }
        });
        // getActivity() must be non-null because loadData uses it for the adapter and the layout
        // manager's context.
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadData();
        }
    }

    private void loadData() {
        // Offline, only the failure view is shown and no adapter exists yet.
        if (Util.isConnected(getContext())) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            boardlist = new ArrayList<>();
            mAdapter = new BORAdapter(boardlist, getActivity());
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
            // The adapter is attached before any data arrives, and the callback refreshes it with
            // notifyDataSetChanged.
            recyclerView.setAdapter(mAdapter);

            if (Util.isConnected(getActivity())) {
                loadBOR();
            }

            // Each bottom-reached event, while loadmore is true and the device is online, moves to
            // the next page, for example from 0 to 1, and requests it.
            mAdapter.setOnBottomReachedListener(position -> {
                if (loadmore) {
                    if (Util.isConnected(getActivity())) {
                        pageno++;
                        loadBOR();
                    }
                }


            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //Bottom Reached
                    if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {

                        if (Util.isConnected(getContext())) {
                            // The indicator is shown only while loadmore is true and the list
                            // length is a multiple of 20. For example, 60 items with loadmore true
                            // shows it, while 45 items, or 60 after an empty page, hides it.
                            if (loadmore && boardlist.size() % 20 == 0) {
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

    private void loadBOR() {
        // The first page swaps the list for the progress bar; later pages keep the list visible.
        if (pageno == 0) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getBoardofResolutions(pageno).enqueue(new Callback<BORResponse>() {
            @Override
            public void onResponse(Call<BORResponse> call, Response<BORResponse> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // There is no isSuccessful check here: Retrofit gives a non-2xx response a
                    // null body, so it lands in the else branch below.
                    if (response.body() != null) {
                        if (response.body().getData().size() > 0) {
                            // Appends into the same list the adapter holds; notifyDataSetChanged
                            // then redraws it.
                            boardlist.addAll(response.body().getData());
                            cl_loadmore.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                        } else {
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            cl_loadmore.setVisibility(View.GONE);
                            // An empty page ends paging.
                            loadmore = false;
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        cl_loadmore.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Call<BORResponse> call, Throwable t) {
                // Undoes the listener's increment so the same page is asked for next time; page 0
                // stays at 0.
                if (pageno > 0) {
                    pageno--;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    cl_loadmore.setVisibility(View.GONE);

                }

            }
        });

    }

    /**
     * Fetches resolutions through CommonBL, with this fragment as the DataListener whose
     * dataRetreived handles the reply. The progress bar is shown only when getBoardResolutions
     * returns true.
     */
    private void callWebService() {
        CommonBL commonBL = new CommonBL(getActivity(), this);
        boolean isExecutable = commonBL.getBoardResolutions();
        if (isExecutable)
            progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * This call back method used to handle web service response
     *
     * @param response Response object
     */
    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        // The progress bar is hidden for every reply, including errors and replies for other
        // methods.
        progressBar.setVisibility(View.GONE);
        if (response != null && !response.isError) {
            // Only a non-error reply for WS_BoardResolutions whose data is a BORResponse is
            // appended; anything else is ignored.
            if (response.method == ServiceMethods.WS_BoardResolutions) {
                if (response.data != null && response.data instanceof BORResponse) {
                    // boardlist and mAdapter exist only after loadData has passed its connectivity
                    // check.
                    boardlist.addAll(((BORResponse) response.data).getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
