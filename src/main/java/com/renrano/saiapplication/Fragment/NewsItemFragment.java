/*
 * Shows a paged list of news or, when isPressMedia is true, press-media items, fetched with
 * Retrofit and appended as the user scrolls. load() builds the list and its scroll listeners and
 * requests page 0. Near the end the onScrolled listener calls requestNewsPage, whose callback
 * binds the reply through loadData and records its item count in size. Paging state (currentPage,
 * previousTotalItemCount, loading, size) is shared by the listener and callbacks and cleared by
 * resetToDefaults when the view is destroyed. A second route through CommonBL delivers data to
 * dataRetreived.
 */
package com.renrano.saiapplication.Fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Activity.NewsDetailActivity;
import com.renrano.saiapplication.Adapter.NewsItemRecyclerViewAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Model.NewsItem;
import com.renrano.saiapplication.Model.NewsResponse;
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

public class NewsItemFragment extends BaseFragment implements NewsItemRecyclerViewAdapter.OnNewsListFragmentInteractionListener, DataListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Selects the press-media endpoint and adapter mode; it needs to be set before the view is
     * created, since load runs from onViewCreated.
     */
    public boolean isPressMedia;
    RecyclerView recyclerView;
    NewsItemRecyclerViewAdapter adapter;
    ProgressBar progressBar;
    /**
     * Item count of the last successful reply; 0 stops further page requests and hides the
     * load-more footer.
     */
    int size;
    LinearLayout ll_noInternetView;
    ConstraintLayout cl_loadmore;
    TextView tv_nodata;
    List<NewsItem> items;
    private ApiInterface newsApi;
    /**
     * How many rows before the end of the list the next page is triggered.
     */
    private int visibleThreshold = 2;
    /**
     * Zero-based page index sent to the API; the first request uses 0.
     */
    private int currentPage = 0;
    /**
     * Item count recorded when the last page arrived, used to tell when a new page has been added.
     */
    private int previousTotalItemCount = 0;
    /**
     * True while a page is expected; it starts true so the first arriving page is recognised by
     * the rise in item count.
     */
    private boolean loading = true;


    public NewsItemFragment() {
    }

    /**
     * Creates the fragment with a column count of 1 stored under ARG_COLUMN_COUNT.
     */
    public static NewsItemFragment newInstance() {
        NewsItemFragment fragment = new NewsItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
        ProgressBar progressBarP = view.findViewById(R.id.progressBar);
        this.progressBar = progressBarP;
        recyclerView = view.findViewById(R.id.list);
        tv_nodata = view.findViewById(R.id.tv_nodataload);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        Button btn_try_again = view.findViewById(R.id.btn_try_again);
        // Retry from the offline view re-runs load, which checks connectivity again.
        btn_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null && !getActivity().isFinishing()) {

                    load();
                }

            }
        });
        if (getActivity() != null && !getActivity().isFinishing())
            {
            load();
        }
    }

    private void load() {
        // Offline shows the no-connection view instead of the list; online sets the list up with a
        // new, empty items list and requests a page.
        if (Util.isConnected(getContext())) {

            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            items = new ArrayList<>();
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
            // Add scroll listener to detect when the end of the list is reached
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    int totalItemCount = recyclerView.getAdapter().getItemCount();

                    // A falling count means the list was reset: the new count becomes the
                    // baseline, and an empty list expects a fresh first page.
                    if (totalItemCount < previousTotalItemCount) {
                        previousTotalItemCount = totalItemCount;
                        if (totalItemCount == 0) {
                            loading = true;
                        }
                    }

                    // A higher count while loading means the requested page has arrived, so
                    // loading ends and the new count becomes the baseline.
                    if (loading && totalItemCount > previousTotalItemCount) {
                        loading = false;
                        previousTotalItemCount = totalItemCount;
                    }

                    // The sum of these two values is the last visible position. Example: first
                    // visible 6 and last visible 8 give 6 and 2; with a threshold of 2 and 10
                    // items, 6 + 2 + 2 = 10 >= 10 triggers the next page.
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastCompleteVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() - lastVisibleItemPosition;

                    if (!loading && (lastVisibleItemPosition + lastCompleteVisibleItemPosition + visibleThreshold) >= totalItemCount) {
                        loading = true;
                        // When the last reply was empty, loading stays true and no page is
                        // requested, so fetching stops once the server returns no items.
                        if (size != 0) {
                            currentPage++;
                            requestNewsPage();
                        }
                    }
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // The footer shows at the last row only when online, the list length is a
                    // multiple of 10 and the last reply had items: 20 rows show it, 15 rows hide
                    // it.
                    if (adapter != null)

                        if (mLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                            // Bottom of the list is reached

                            if (Util.isConnected(getContext())) {

                                if (items.size() % 10 == 0) {
                                    if (size != 0)
                                        cl_loadmore.setVisibility(View.VISIBLE);
                                    else
                                        cl_loadmore.setVisibility(View.GONE);
                                } else {
                                    cl_loadmore.setVisibility(View.GONE);
                                }
                            } else {
                                cl_loadmore.setVisibility(View.GONE);
                            }

                        }
                }
            });
            // Requests page currentPage, which is 0 on a fresh view.
            requestNewsPage();
        } else {
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        }

    }

    private void requestNewsPage() {
        // The full-screen spinner is only for page 0; later pages use the cl_loadmore footer.
        if (currentPage == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The Retrofit service is built once and reused for every later page.
        if (newsApi == null) {
            newsApi = ApiClient.getClient().create(ApiInterface.class);
        }



            if (!isPressMedia) {
                // Both endpoints take the page index and Constants.middle and return a
                // NewsResponse, so the two branches differ only in the call and the error text.
                newsApi.getNewsList(currentPage, Constants.middle).enqueue(new Callback<NewsResponse>() {
                    @Override
                    public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {

                        // Replies are dropped once the activity is finishing; a successful reply
                        // is bound and its item count saved in size for the scroll logic.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (response.isSuccessful()) {
                                if (getContext() != null) {
                                    loadData(response);
                                }
                                size = response.body() != null && response.body().data != null ? response.body().data.size() : 0;
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<NewsResponse> call, Throwable t) {
                        // Failure steps the page index back and clears loading, so the next
                        // trigger asks for the same page: a failed page 3 sets currentPage to 2,
                        // and the next scroll increments it back to 3.
                        loading = false;
                        if (currentPage > 0) {
                            currentPage = currentPage - 1;
                        }
                        if (getContext() != null) {
                            cl_loadmore.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "Could not get News.", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            } else {
                newsApi.getPressMediaList(currentPage, Constants.middle).enqueue(new Callback<NewsResponse>() {
                    @Override
                    public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {

                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (response.isSuccessful()) {
                                if (getContext() != null) {
                                    loadData(response);
                                }
                                size = response.body() != null && response.body().data != null ? response.body().data.size() : 0;
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<NewsResponse> call, Throwable t) {
                        loading = false;
                        if (currentPage > 0) {
                            currentPage = currentPage - 1;
                        }
                        if (getContext() != null) {
                            cl_loadmore.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "Could not get Press Media.", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        }




    /**
     * The first reply creates the adapter over items; later replies are appended through
     * addNewsItems on the existing adapter. Unsuccessful replies or those without data change
     * nothing.
     */
    private void loadData(Response<NewsResponse> response) {
        if (response.isSuccessful() && response.body() != null && response.body().data != null) {
            if (recyclerView.getAdapter() == null) {
                progressBar.setVisibility(View.GONE);
                items.addAll(response.body().data);
                adapter = new NewsItemRecyclerViewAdapter(items, this, isPressMedia, getActivity());
                recyclerView.setAdapter(adapter);
                cl_loadmore.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                ((NewsItemRecyclerViewAdapter) recyclerView.getAdapter()).addNewsItems(response.body().data);
                cl_loadmore.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same binding as the Response overload, for data delivered through dataRetreived;
     * response.data is passed on as it is.
     */
    private void loadData(NewsResponse response) {

        if (recyclerView.getAdapter() == null) {
            progressBar.setVisibility(View.GONE);
            items.addAll(response.data);
            adapter = new NewsItemRecyclerViewAdapter(items, this, isPressMedia, getActivity());
            recyclerView.setAdapter(adapter);
            cl_loadmore.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            ((NewsItemRecyclerViewAdapter) recyclerView.getAdapter()).addNewsItems(response.data);
            cl_loadmore.setVisibility(View.GONE);
        }


    }


    /**
     * Clears paging state so a recreated view starts again from page 0 with loading expected.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetToDefaults();
    }

    /**
     * Rebinds all rows after rotation or another configuration change.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(adapter!=null)
       adapter.notifyDataSetChanged();
    }

    private void resetToDefaults() {
        visibleThreshold = 2;
        currentPage = 0;
        previousTotalItemCount = 0;
        loading = true;
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_newsitem_list;
    }

    /**
     * Opens NewsDetailActivity with the item's id under "title", the press-media flag under "data"
     * and item.newsDetailResponse under "link".
     */
    @Override
    public void onListFragmentInteraction(NewsItem item) {
        Log.d("ITEM_ID", "" + item.id);
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtra("title", item.id);
        intent.putExtra("data", isPressMedia);
        intent.putExtra("link",item.newsDetailResponse);
        startActivity(intent);
    }

    /**
     * Alternate fetch through CommonBL with this fragment as listener; the spinner is shown only
     * when the call returns true, and the result arrives later in dataRetreived.
     */
    private void callWebService() {
        if (!isPressMedia) {
            boolean isProceed = new CommonBL(getActivity(), this).getNewsData();
            if (isProceed) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            boolean isProceed = new CommonBL(getActivity(), this).getPressMedia();
            if (isProceed) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Always hides the spinner, then binds only non-error replies for the news or press-media
     * method whose data is a NewsResponse; anything else leaves the list unchanged.
     */
    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        progressBar.setVisibility(View.GONE);
        if (response != null && !response.isError && (response.method == ServiceMethods.WS_News || response.method == ServiceMethods.WS_PressMedia)) {
            if (response.data != null && response.data instanceof NewsResponse) {
                loadData((NewsResponse) response.data);
            }
        }
    }
}
