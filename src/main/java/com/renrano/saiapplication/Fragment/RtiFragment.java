/*
 * Shows a paged list of RTI entries with a no-connection view and a retry button. It records an
 * "RTI" screen view and reads an optional "link" argument. loadData checks connectivity, requests
 * page 0 and wires the adapter, the spacing, a scroll listener for the load-more footer and a
 * bottom-reached listener that fetches the next page. pageno, loadmore and isLoading are shared
 * between those listeners and the Retrofit callbacks. They keep one request in flight, stop after
 * an empty page and step back a page on failure. dataRetreived appends CommonBL results and then
 * reverses the whole list.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.util.Log;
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

import com.renrano.saiapplication.APIResponse.RtiResponse;
import com.renrano.saiapplication.Adapter.RtiAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RtiFragment extends BaseFragment implements DataListener {
    View view;
    LinearLayout ll_noInternetView;
    private RtiAdapter mAdapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ConstraintLayout cl_loadmore;

    List<RtiResponse.DataBean> rtilist;
    private int pageno = 0;
    boolean loadmore = true;
    boolean isLoading = false;
    /**
     * Filled from the "link" fragment argument. It falls back to an empty string when there are no
     * arguments or no such key.
     */
    String link = "";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.view = view;

        // The screen name "RTI" is passed to Util's analytics helper each time the view is
        // created.
        Util.handleScreenTrackingAnalytics("RTI", getActivity());
        Bundle args = getArguments();
        if (args != null) {
            link = args.getString("link", "");
        }

        cl_loadmore = (ConstraintLayout) view.findViewById(R.id.cl_loadmore);


        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.media_recycler_view);

        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);

        Button btn_retry = view.findViewById(R.id.btn_try_again);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadData();
                }
            }
        });

        // The first load only runs when the activity is present and not finishing. Otherwise the
        // screen stays as inflated until retry is pressed.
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

            // The request is only enqueued here. rtilist and mAdapter are assigned on the
            // following lines and must exist before the callback runs.
            loadRti();
            rtilist = new ArrayList<>();
            mAdapter = new RtiAdapter(rtilist, getActivity());
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);

            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));

            recyclerView.setAdapter(mAdapter);
            // This notify runs on the still-empty list. The real rows arrive through the
            // callback's own notify.
            mAdapter.notifyDataSetChanged();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                        boolean backOnline = Util.isConnected(getContext());
                        if (backOnline) {
                            // The footer needs the last item visible, a connection, loadmore still
                            // true and a size that is a multiple of 20. For example, 60 rows show
                            // it and 45 rows hide it.
                            if (loadmore && rtilist.size() % 20 ==0){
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

            mAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                @Override
                public void onBottomReached(int position) {
                    // isLoading blocks a second fetch while one is running. Offline bottom events
                    // are ignored without touching pageno.
                    if (loadmore && !isLoading) {

                        boolean backOnline = Util.isConnected(getActivity());
                        if (backOnline) {
                            pageno++;
                            loadRti();
                        }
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

    private void loadRti() {
        // Only page 0 shows the full-screen spinner. Later pages use the footer.
        if (pageno == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }


        isLoading = true;
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The zero-based pageno is sent as the page parameter.
        Call<RtiResponse> call = apiService.getRtiListing(pageno);
        call.enqueue(new Callback<RtiResponse>() {

            public void onResponse(Call<RtiResponse> call, Response<RtiResponse> response) {
                isLoading = false;
                if (getContext() != null) {
                    // Any response with a parsed body is treated as data, whatever its HTTP
                    // status. Only a missing body falls to the error branch.
                    if (response.body() != null) {
                        progressBar.setVisibility(View.GONE);
                        // getData is assumed non-null. An empty page sets loadmore to false, so no
                        // further pages are requested.
                        if (response.body().getData().size() > 0) {
                            rtilist.addAll(response.body().getData());
                            cl_loadmore.setVisibility(View.GONE);

                        } else {
                            loadmore = false;
                        }
                        cl_loadmore.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        cl_loadmore.setVisibility(View.GONE);
                        // The error toast shows the numeric HTTP status, for example "Error: 500".
                        // pageno is not rolled back here.
                        Toast.makeText(getActivity(), "Error: " + response.code(), Toast.LENGTH_LONG).show();
                    }
                    {
                        // The adapter is refreshed after both branches so the list reflects
                        // rtilist as it now stands.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            public void onFailure(Call<RtiResponse> call, Throwable t) {
                isLoading = false;
                // A failed fetch undoes the page increment, so the next bottom event retries the
                // same page. Page 0 stays at 0.
                if (pageno > 0) {
                    pageno--;
                }
                if (getContext() != null) {
                    progressBar.setVisibility(View.GONE);
                    cl_loadmore.setVisibility(View.GONE);
                    // Log the detailed error and show it as a Toast
                    Log.e("API Error", "Failed to fetch RTI data: " + t.getMessage(), t);
                    Toast.makeText(getActivity(), "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        progressBar.setVisibility(View.GONE);

        if (response != null && !response.isError) {
            // Only WS_RTI results of type RtiResponse are used. The type check guards the cast.
            if (response.method == ServiceMethods.WS_RTI) {
                if (response.data != null) {
                    if (response.data instanceof RtiResponse) {
                        rtilist.addAll(((RtiResponse) response.data).getData());
                        // The whole list is reversed after appending, not just the new rows, so
                        // earlier rows change position too.
                        Collections.reverse(rtilist);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


}
