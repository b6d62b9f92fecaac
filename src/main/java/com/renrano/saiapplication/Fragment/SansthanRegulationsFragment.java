/*
 * Shows a paged list of regulations in a RecyclerView, with a retry view when the device is
 * offline. onViewCreated wires the retry button and calls loadData, which checks connectivity,
 * builds a fresh list and adapter, and requests page 0 through Retrofit. When the adapter reports
 * the bottom was reached, the next page is requested. Every successful response is appended to
 * sansthanList, the list the adapter displays. The fields pageno, loadmore and isLoading together
 * decide when another page may be fetched, and a second route through CommonBL delivers data to
 * dataRetreived, which appends to the same list.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.SansthanRegulationResponse;
import com.renrano.saiapplication.Adapter.SansthanRegulationsAdapter;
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

public class SansthanRegulationsFragment extends BaseFragment implements DataListener {

    View view;
    ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SansthanRegulationsAdapter mAdapter;
    List<SansthanRegulationResponse.DataBean> sansthanList;
    ConstraintLayout cl_loadmore;
    /**
     * Page 0 shows the full-screen progress bar; later pages rely on the load-more footer instead.
     */
    private int pageno = 0;
    /**
     * Becomes false once a page returns no items, which stops all further page requests.
     */
    boolean loadmore = true;
    /**
     * True from enqueue until the callback runs, so repeated bottom-reached events cannot request
     * the same page twice.
     */
    boolean isLoading = false;

    //no internet view
    LinearLayout ll_noInternetView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.view = view;

        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.media_recycler_view);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);

        ll_noInternetView = (LinearLayout) view.findViewById(R.id.ll_failure_connection);
        Button btnTryAgain = (Button) view.findViewById(R.id.btn_try_again);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // loadData uses getActivity(), so nothing runs once the activity is gone.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                loadData();
            }
        });

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        loadData();
    }

    private void loadData() {
        if (Util.isConnected(getContext()) == true) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            // The request is enqueued before the list and adapter exist. This works because
            // Retrofit delivers the Android callback on the main thread after loadData returns, so
            // sansthanList is already set when onResponse appends to it.
            loadSansthanRegulations();
            // Each retry replaces the list and adapter, so rows shown earlier are discarded.
            sansthanList = new ArrayList<>();
            mAdapter = new SansthanRegulationsAdapter(sansthanList, getActivity());
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);

            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));

            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            mAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                @Override
                public void onBottomReached(int position) {
                    // For example, after page 0 has loaded, reaching the bottom sets pageno to 1
                    // and requests page 1, but only if the last page was not empty and no request
                    // is pending.
                    if (loadmore && !isLoading && Util.isConnected(getActivity())) {
                        pageno += 1;
                        loadSansthanRegulations();
                    }
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The footer is shown only while the last item is visible.
                    if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                        if (Util.isConnected(getContext())) {
                            // The footer appears only when the list size is a multiple of 20: 40
                            // items show it, while 37 hide it. An empty list also counts, since 0
                            // % 20 is 0.
                            if (loadmore && sansthanList.size() % 20 == 0) {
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
        // mAdapter stays null when loadData found no connection, so the refresh is skipped.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }

    private void loadSansthanRegulations() {

        if (pageno == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = true;
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SansthanRegulationResponse> call = apiService.getSansthanRegulations(pageno);

        call.enqueue(new Callback<SansthanRegulationResponse>() {
            @Override
            public void onResponse(Call<SansthanRegulationResponse> call, Response<SansthanRegulationResponse> response) {
                // Cleared before the context check so that the flag is reset even when the
                // fragment has detached.
                isLoading = false;
                // A null context means the fragment is detached, and its views and Toast cannot be
                // used.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {

                    progressBar.setVisibility(View.GONE);

                    // A non-empty page is appended, while an empty page marks the end of the data.
                    if (response.body().getData().size() > 0) {
                        sansthanList.addAll(response.body().getData());
                        cl_loadmore.setVisibility(View.GONE);
                    } else {
                        loadmore = false;
                        cl_loadmore.setVisibility(View.GONE);
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    cl_loadmore.setVisibility(View.GONE);
                    // Shows the HTTP reason phrase of the failed response.
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<SansthanRegulationResponse> call, Throwable t) {
                isLoading = false;
                if (getContext() == null) {
                    return;
                }
                // Rolls back the increment so the next bottom-reached event retries the same page.
                // For example, a failure on page 2 returns pageno to 1, and the next trigger
                // requests page 2 again.
                if (pageno > 0) {
                    pageno -= 1;
                }
                progressBar.setVisibility(View.GONE);
                cl_loadmore.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void callWebService() {
        // Registers this fragment as the DataListener. A true result shows the spinner until
        // dataRetreived runs.
        CommonBL bl = new CommonBL(getActivity(), this);
        if (bl.getSanstanRegulations()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        progressBar.setVisibility(View.GONE);
        // Only an error-free response for the regulations method is used; any other response just
        // hides the spinner.
        if (response != null && response.isError == false && response.method == ServiceMethods.WS_SanstanRegulations) {
            if (response.data != null && (response.data instanceof SansthanRegulationResponse)) {
                // Appends to the list that loadData created, so this path needs loadData to have
                // run first.
                sansthanList.addAll(((SansthanRegulationResponse) response.data).getData());

                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
