/*
 * Shows the frequently asked questions as a paged list inside the shared media layout. Page 0 is
 * requested when the view is created, and the next page whenever the adapter binds its last row.
 * loadData rebuilds the list, the adapter and both listeners from page 0; the retry button calls
 * it again after an offline start. loadFaq keeps one request in flight through isLoading and
 * ignores answers that arrive after detach or that belong to a list a later reset replaced. Empty
 * pages and error responses end paging, and a failed call rolls the page number back for a retry.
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

import com.renrano.saiapplication.APIResponse.FAQResponse;
import com.renrano.saiapplication.Adapter.FaqAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the frequently asked questions with their answers, 20 a page, loading the next page when the last
 * row is shown.
 */
public class FaqFragment extends BaseFragment {

    View view;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ConstraintLayout cl_loadmore;
    LinearLayout ll_noInternetView;

    private FaqAdapter mAdapter;
    /**
     * Each loadData swaps in a new list; callbacks compare their captured list against this field
     * to discard stale results.
     */
    List<FAQResponse.DataBean> faqlist;
    /**
     * Zero-based page sent to getFaqListing. It is incremented before each next-page request and
     * decremented on failure.
     */
    private int pageno = 0;
    /**
     * Cleared once the server sends an empty page or an error; only loadData turns it back on.
     */
    boolean loadmore = true;
    /**
     * Guards against the same page being requested twice while the adapter rebinds its last row
     * during a load.
     */
    private boolean isLoading = false;

    public FaqFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.view = view;
        Util.handleScreenTrackingAnalytics("FAQ", getActivity());

        recyclerView = view.findViewById(R.id.media_recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);

        Button btn_try_again = view.findViewById(R.id.btn_try_again);
        btn_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadData needs a live activity for the layout manager and adapter, so a detached
                // or finishing fragment does nothing.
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

            // Starting again from page 0 with a fresh list keeps a retry from duplicating rows
            // already shown.
            pageno = 0;
            loadmore = true;
            faqlist = new ArrayList<>();
            mAdapter = new FaqAdapter(faqlist, getActivity());
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            // Prevents a second spacing decoration each time loadData reruns after a retry.
            if (recyclerView.getItemDecorationCount() == 0) {
                int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
                recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
            }
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                @Override
                public void onBottomReached(int position) {
                    // Requests a page only when paging is still on, nothing is loading and the
                    // device is online. After 20 answers on page 0, binding row 19 sets pageno to
                    // 1 and fetches it.
                    if (loadmore && !isLoading && Util.isConnected(getActivity())) {
                        pageno++;
                        loadFaq();
                    }
                }
            });

            // Drops the listener from any earlier loadData, which still points at the old layout
            // manager.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                        if (Util.isConnected(getContext())) {
                            // A count divisible by 20 means the last page may have been full, so
                            // 20 rows show the footer and 13 hide it. While offline, the footer
                            // keeps its current state.
                            if (loadmore && faqlist.size() % 20 == 0) {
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

            loadFaq();
        } else {
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after an online loadData; here the rows are simply rebound on
        // return to the screen.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadFaq() {
        isLoading = true;
        // The full-screen spinner appears only for the first page.
        if (pageno == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Captures the list this call belongs to, so an answer that arrives after a reset is
        // thrown away instead of mixing into the new list.
        final List<FAQResponse.DataBean> target = faqlist;
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<FAQResponse> call = apiService.getFaqListing(pageno);
        call.enqueue(new Callback<FAQResponse>() {
            @Override
            public void onResponse(Call<FAQResponse> call, Response<FAQResponse> response) {
                // Reset even for stale answers; otherwise a discarded response would block every
                // later page.
                isLoading = false;
                if (getContext() == null || target != faqlist) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                cl_loadmore.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    List<FAQResponse.DataBean> data = response.body().getData();
                    if (data != null && data.size() > 0) {
                        faqlist.addAll(data);
                    } else {
                        // an empty page: the list is complete
                        loadmore = false;
                    }
                    // Rebinds the rows whether or not this page added any.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Any unsuccessful response or missing body also turns paging off until
                    // loadData runs again.
                    loadmore = false;
                    Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FAQResponse> call, Throwable t) {
                isLoading = false;
                if (getContext() != null && target == faqlist) {
                    progressBar.setVisibility(View.GONE);
                    cl_loadmore.setVisibility(View.GONE);
                    // Steps back from the page that failed, so the next last-row bind requests it
                    // again. Page 0 never goes negative.
                    if (pageno > 0) {
                        pageno--;
                    }
                    Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
