/*
 * Shows tenders in a paged RecyclerView. loadData runs on view creation and on "try again";
 * offline it shows the no-connection view. Online it starts the first fetch through CommonBL,
 * whose result comes back in dataRetreived, and builds a fresh list, adapter and scroll listener.
 * Later pages come from loadTender through Retrofit when the adapter reports the bottom was
 * reached. pageno, isLoading and loadmore control those calls. A list size that is a multiple of
 * 20 is taken as a sign that more may follow, and shows the load-more row.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.TenderResponse;
import com.renrano.saiapplication.Adapter.TenderAdapter;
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

public class TenderFragment extends BaseFragment  implements DataListener {



    RecyclerView recyclerView;
    private TenderAdapter mAdapter;
    List<TenderResponse.DataBean> tenderlist;
    View view;
    /**
     * Page 0 is the CommonBL fetch. pageno is raised before each Retrofit call and lowered again
     * on failure, so a retry asks for the same page.
     */
    private int pageno = 0;
    ProgressBar progressBar;
    /**
     * Cleared for good once a page comes back empty, which stops further bottom-reached loads.
     */
    boolean loadmore = true;
    /**
     * True while a Retrofit page request is in flight, so repeated bottom-reached callbacks don't
     * send duplicates.
     */
    boolean isLoading = false;
    ConstraintLayout cl_loadmore;
    LinearLayout ll_noInternetView;

    public TenderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.view = view;
        Util.handleScreenTrackingAnalytics("Tender", getActivity());
        recyclerView = view.findViewById(R.id.media_recycler_view);

        progressBar = view.findViewById(R.id.progressBar);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);

        Button btn_try_again = (Button) view.findViewById(R.id.btn_try_again);

        btn_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips loading when the fragment is detached or its activity is finishing, since
                // loadData needs the activity for the adapter and layout manager.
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
        if (Util.isConnected(getContext())){
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
        callWebService();
        // Each successful loadData builds a new list and adapter, so items from an earlier load
        // are not kept.
        tenderlist = new ArrayList<>();
        mAdapter = new TenderAdapter(tenderlist, getActivity());
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        int defaultMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(defaultMargin));
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Only reacts when the last visible row is the adapter's last item; otherwise the
                // load-more row is hidden.
                if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    if (Util.isConnected(getContext())) {
                        // With 20 or 40 items the row is shown because a full page suggests more;
                        // with 37 it is hidden. An empty list also gives 0 % 20 == 0 and shows it.
                        if (tenderlist.size() % 20 == 0) {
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
                // Both checks are needed: loadmore stops paging after an empty page, and isLoading
                // blocks a second request while one is pending.
                if (loadmore && !isLoading) {
                    if (Util.isConnected(getActivity())) {
                        // The page is raised before the call, so the first bottom reach after the
                        // initial load asks for page 1.
                        pageno++;
                        loadTender();
                    }
                }
            }
        });
        }else {
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is still null until loadData has run while online.
        if(mAdapter != null)
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }

    private void loadTender() {
        if (pageno == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Set before enqueueing and cleared in both callbacks, so exactly one page request is open
        // at a time.
        isLoading = true;
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<TenderResponse> call = apiService.getTender(pageno);
        call.enqueue(new Callback<TenderResponse>() {
            @Override
            public void onResponse(Call<TenderResponse> call, final Response<TenderResponse> response) {
                // Cleared before the activity check, so a response that arrives after detach still
                // frees the flag.
                isLoading = false;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.body() != null) {
                                progressBar.setVisibility(View.GONE);
                                // An empty page ends paging by clearing loadmore. The data list
                                // itself is assumed to be non-null.
                                if(response.body().getData().size() > 0) {
                                    tenderlist.addAll(response.body().getData());
                                    cl_loadmore.setVisibility(View.GONE);
                                }else {
                                    loadmore = false;
                                }
                            }
                            // Runs even when the body is null, so the adapter is refreshed either
                            // way.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<TenderResponse> call, Throwable t) {
                isLoading = false;
                // Undoes the increment from onBottomReached, so the next bottom reach retries the
                // same page.
                pageno--;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    cl_loadmore.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }


        });
    }


    private void callWebService() {
        CommonBL cbl = new CommonBL(getActivity(),this);
        // The spinner is shown only when CommonBL reports true; dataRetreived hides it again.
        boolean isDone = cbl.getTendersNdQuotatons();
        if(isDone)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        progressBar.setVisibility(View.GONE);
        if(response != null && !response.isError && response.method == ServiceMethods.WS_TendersNdQuotatons && response.data != null && response.data instanceof TenderResponse)
        {

            tenderlist.addAll(((TenderResponse)response.data).getData());
            mAdapter.notifyDataSetChanged();
        }

    }
}
