/*
 * Shows the paged Sai Satcharitra list from the web API in a RecyclerView, or a retry view when
 * offline. onViewCreated binds the views and calls loadData, which installs a new list and adapter
 * before requesting page 0 through loadSaiSatchartirya. The adapter's bottom-reached callback
 * increments pageno and requests the next page. The pageno, loadmore and isLoading fields are
 * shared between the listeners and the Retrofit callbacks: isLoading prevents parallel requests,
 * loadmore stops after an empty page, and onFailure steps pageno back. A CommonBL route
 * (callWebService and dataRetreived) also appends into the same list.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.SaiSatcharitraResponse;
import com.renrano.saiapplication.Adapter.SaiSatcharitraAdapter;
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

public class SaiSatcharitraFragment extends BaseFragment implements DataListener {

    private RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Zero-based page index sent to getSaiSatcharitra. It is raised only by the bottom-reached
     * listener and lowered only in onFailure.
     */
    private int pageno = 0;
    private SaiSatcharitraAdapter mAdapter;
    ConstraintLayout cl_loadmore;
    LinearLayout ll_noInternetView;
    View view;

    List<SaiSatcharitraResponse.DataBean> saiCharitraList;
    /**
     * Cleared by an empty page. After that, neither paging nor the footer is triggered again.
     */
    boolean loadmore=true;
    /**
     * Set just before enqueue and cleared in both callbacks, so a second bottom-reached event
     * cannot start an overlapping request.
     */
    boolean isLoading = false;
    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.view = view;
        Util.handleScreenTrackingAnalytics("SaiSatcharitra", getActivity());
        recyclerView = view.findViewById(R.id.media_recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        Button btnTryAgain= view.findViewById(R.id.btn_try_again);
        // Retry reruns loadData only while the activity is alive. If the device is still offline,
        // the failure view stays visible.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Online: shows the list, creates a fresh list and adapter, starts page 0 and wires up paging
     * and the footer. Offline: shows the failure view and makes no request.
     */
    private void loadData() {
        if(Util.isConnected(getContext())) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            // A new list and adapter on each call means a retry starts from an empty screen.
            saiCharitraList = new ArrayList<>();
            mAdapter = new SaiSatcharitraAdapter(saiCharitraList, getActivity());
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
            recyclerView.setAdapter(mAdapter);
            // Here the adapter is attached before the first request is queued, so the callback
            // always finds mAdapter and saiCharitraList assigned.
            loadSaiSatchartirya();
            mAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                @Override
                public void onBottomReached(int position) {
                    // Paging needs loadmore, no request in flight, and a connection. For example,
                    // pageno 2 becomes 3 and page 3 is requested.
                    if (loadmore && !isLoading && (Util.isConnected(getActivity()))) {
                        pageno = pageno + 1;
                        loadSaiSatchartirya();
                    }
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The footer shows only with the last row visible, the device online, loadmore
                    // on and a size that is a multiple of 20. For example, 60 shows it and 45
                    // hides it. When offline at the bottom, the footer keeps its current state.
                    if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                        if (Util.isConnected(getContext())) {
                            if(loadmore && (saiCharitraList.size()%20==0)){
                                cl_loadmore.setVisibility(View.VISIBLE);
                            }
                            else{
                                cl_loadmore.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        cl_loadmore.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }


    private void loadSaiSatchartirya() {

        // Only page 0 uses the spinner. Later pages rely on the cl_loadmore footer.
        if(pageno==0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = true;
        // Builds the ApiInterface service from ApiClient on each call and asks for the current
        // page.
        Call<SaiSatcharitraResponse> call = ApiClient.getClient().create(ApiInterface.class).getSaiSatcharitra(pageno);
        call.enqueue(new Callback<SaiSatcharitraResponse>() {
            @Override
            public void onResponse(Call<SaiSatcharitraResponse> call, Response<SaiSatcharitraResponse> response) {
                isLoading = false;
                // A detached fragment gets no UI updates, but isLoading has already been cleared
                // above.
                if (getContext() != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        progressBar.setVisibility(View.GONE);
                        // A non-empty page is appended and shown. An empty page ends paging for
                        // this fragment.
                        if (response.body().getData().size() > 0) {
                            saiCharitraList.addAll(response.body().getData());
                            cl_loadmore.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            cl_loadmore.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            loadmore = false; //end of list reached
                        }
                    } else {
                        // Covers a non-2xx status or a null body. The toast shows the HTTP status
                        // message.
                        progressBar.setVisibility(View.GONE);
                        cl_loadmore.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),response.message(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SaiSatcharitraResponse> call, Throwable t) {
                isLoading = false;
                // Stepping back lets the next bottom-reached retry the same page. For example,
                // page 4 fails, pageno returns to 3, and the next trigger requests 4 again.
                if (pageno > 0) {
                    pageno = pageno - 1;
                }
                if (getContext() != null) {
                    progressBar.setVisibility(View.GONE);
                    cl_loadmore.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error),Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    /**
     * Alternative fetch through CommonBL with this fragment as the listener. The spinner appears
     * only when getSatcharita() returns true, and the data arrives in dataRetreived.
     */
    private void callWebService() {
        CommonBL obj = new CommonBL(getActivity(), this);
        if (obj.getSatcharita()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        // The spinner is hidden on every callback. Items are appended only for a non-error
        // WS_Satcharita response carrying a SaiSatcharitraResponse.
        progressBar.setVisibility(View.GONE);
        if (response != null && !response.isError) {
            if (response.method == ServiceMethods.WS_Satcharita) {
                if (response.data != null && response.data instanceof SaiSatcharitraResponse) {
                    saiCharitraList.addAll(((SaiSatcharitraResponse) response.data).getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
