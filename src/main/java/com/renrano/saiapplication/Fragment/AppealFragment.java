/*
 * Shows a paged list of appeal entries from the getAppeal endpoint. onViewCreated wires a retry
 * button and calls loadData, which starts the page request and then builds a fresh list, adapter
 * and scroll handling. The adapter's bottom listener raises pageno to fetch further pages. The
 * fields pageno, isLoading and loadmore hold the paging state shared by those listeners and the
 * Retrofit callbacks, and a separate DataListener path can append results as well.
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

import com.renrano.saiapplication.APIResponse.AppealResponse;
import com.renrano.saiapplication.Adapter.AppealAdapter;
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

public class AppealFragment extends BaseFragment implements DataListener {

    private RecyclerView recyclerView;
    private AppealAdapter mAdapter;
    public List<AppealResponse.DataBean> appeallist;
    /**
     * Zero-based page index; loadData never resets it, so a retry continues from the current page.
     */
    private int pageno = 0;
    /**
     * Turns false after an empty page and stops the bottom listener from requesting more.
     */
    boolean loadmore = true;
    /**
     * Set for the duration of a request; only the bottom listener checks it, while loadReports
     * itself does not.
     */
    boolean isLoading = false;
    ProgressBar progressBar;
    ConstraintLayout cl_loadmore;
    LinearLayout ll_noInternetView;
    View view;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        this.view = view;
        recyclerView = view.findViewById(R.id.media_recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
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

        if (getActivity() != null && !getActivity().isFinishing()) {
            loadData();
        }
    }

    private void loadData() {
        if (Util.isConnected(getContext())) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            // The request starts before appeallist and mAdapter are assigned. This works because
            // ApiClient posts callbacks to the main looper, so onResponse cannot run until this
            // method has returned.
            loadReports();
            // Each call builds a new list and adapter, so rows shown before a retry are replaced
            // by whatever the following responses add.
            appeallist = new ArrayList<>();
            mAdapter = new AppealAdapter(appeallist, getActivity());

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            int largePadding = getResources().getDimensionPixelSize(R.dimen.default_margin);

            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(largePadding));
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                @Override
                public void onBottomReached(int position) {
                    // The next page is requested only when paging is on, nothing is loading and
                    // the device is online; pageno is raised before the request so it asks for the
                    // new page.
                    if (loadmore && !isLoading && Util.isConnected(getActivity())) {
                        pageno++;
                        loadReports();

                    }

                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);


                    int position = mLayoutManager.findLastVisibleItemPosition();
                    int adapterSize = mAdapter.getItemCount() - 1;
                    // The footer appears when the last row is visible, the device is online and
                    // the row count is a multiple of 20, such as 20 or 40 rows but not 35. It does
                    // not look at loadmore, and when offline its visibility is left unchanged.
                    if (position == adapterSize) {
                        if (Util.isConnected(getContext())) {
                            if (appeallist.size() % 20 == 0) {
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
        // The spinner is only for the first page; later pages show the footer instead.
        if (pageno == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = true;
        ApiClient.getClient().create(ApiInterface.class).getAppeal(pageno).enqueue(new Callback<AppealResponse>() {
            @Override
            public void onResponse(Call<AppealResponse> call, Response<AppealResponse> response) {
                isLoading = false;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getData().size() > 0) {

                                // Pages are appended and never cleared here; a reload starts from
                                // the empty list made by loadData.
                                appeallist.addAll(response.body().getData());
                                progressBar.setVisibility(View.GONE);

                                cl_loadmore.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.GONE);

                                cl_loadmore.setVisibility(View.GONE);
                                // An empty page ends paging for this fragment instance.
                                loadmore = false;
                            }
                        } else {

                            // A 2xx reply without a body shows the HTTP reason phrase.
                            progressBar.setVisibility(View.GONE);

                            cl_loadmore.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs for every successful reply, including empty pages and missing
                        // bodies.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A non-2xx reply keeps pageno unchanged and shows a generic error.
                        progressBar.setVisibility(View.GONE);
                        cl_loadmore.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppealResponse> call, Throwable t) {
                isLoading = false;
                // Undoes the increment for the failed page so the next bottom event requests it
                // again: a failure on page 2 sets pageno to 1, and the next scroll raises it back
                // to 2.
                if (pageno > 0) {
                    pageno--;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    cl_loadmore.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    private void callWebService() {
        CommonBL mCommonBL = new CommonBL(getActivity(), this);
        boolean isNetworkAvlible = mCommonBL.getAppeal();
        if (isNetworkAvlible) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {

        // The DataListener path appends the delivered page to the current list and hides the
        // spinner even for null or error responses.
        progressBar.setVisibility(View.GONE);
        if (response != null && !response.isError) {
            if (response.method == ServiceMethods.WS_Appeal) {
                if (response.data != null && response.data instanceof AppealResponse) {
                    appeallist.addAll(((AppealResponse) response.data).getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
