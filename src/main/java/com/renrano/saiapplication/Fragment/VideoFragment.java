/*
 * Shows a paged list of videos from the API, counting pages from 0. onViewCreated calls loadData.
 * When connected, loadData builds the adapter and the list and requests page 0; otherwise it shows
 * a no-connection view whose try-again button calls loadData again. Bottom-reached events raise
 * pageno and call loadVideoDetails, and isLoading blocks overlapping requests. Results are
 * appended to videolist, which the adapter displays, either from the Retrofit callbacks or through
 * CommonBL's dataRetreived callback.
 */
package com.renrano.saiapplication.Fragment;

import android.content.res.Configuration;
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

import com.renrano.saiapplication.APIResponse.VideoResponse;
import com.renrano.saiapplication.Adapter.VideoAdapter;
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

public class VideoFragment extends BaseFragment implements DataListener {
   private VideoAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Zero-based page index; page 0 is the first load, which hides the list behind the progress
     * bar.
     */
    private int pageno=0;
    LinearLayout ll_noInternetView;
    ConstraintLayout cl_loadmore;
    List<VideoResponse.DataBean> videolist;
    ProgressBar progressBar;
    /**
     * Cleared only when a response comes back without a body; after that, bottom-reached events
     * stop requesting pages.
     */
    boolean loadmore = true;
    /**
     * Set just before a request is enqueued and cleared first in both callbacks, so bottom-reached
     * events are ignored while a request is in flight.
     */
    boolean isLoading = false;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check covers a configuration change that happens before loadData has built the
        // adapter, for example while offline.
        if(mAdapter!=null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videolist = new ArrayList<>();
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
        recyclerView = view.findViewById(R.id.media_recycler_view);
        ll_noInternetView= view.findViewById(R.id.ll_failure_connection);
        Button btn_try_again = view.findViewById(R.id.btn_try_again);
        btn_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity()!=null && !getActivity().isFinishing()) {
                    loadData();
                }
            }
        });
        progressBar = view.findViewById(R.id.progressBar);

        if(getActivity()!=null && !getActivity().isFinishing()) {

            loadData();
        }
    }

    private void loadData() {
        // Connectivity decides whether the list is set up or the no-connection view is shown
        // instead.
        if(Util.isConnected(getContext())) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            mAdapter = new VideoAdapter(videolist, getActivity());
            // The request is only enqueued here; its callback runs later on the main thread, after
            // the adapter below has been attached.
            loadVideoDetails();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(5));
            recyclerView.setAdapter(mAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // When connected and the last row is visible, the footer shows only for a
                    // whole number of 10-item pages. For example, 30 videos gives 30 % 10 == 0, so
                    // the footer shows; 25 videos means the last page was partial, so it is
                    // hidden.
                    if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                        if (Util.isConnected(getContext())) {
                            // Check if the size of the data list is a multiple of 10
                            if (videolist.size() % 10 == 0) {
                                // Show the load-more indicator if the size is a multiple of 10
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
                    // Both flags must allow a request: loadmore stops paging after a response
                    // without a body, and isLoading stops a second request while one is pending.
                    if (loadmore && !isLoading) {
                        if (Util.isConnected(getActivity())) {
                            // The page is advanced before the request is made; onFailure undoes
                            // this step.
                            pageno++;

                            loadVideoDetails();
                        }
                    }
                }
            });

        }else{
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);

        }
    }

    private void loadVideoDetails() {

        // Only the first page hides the list behind the full progress bar; later pages use the
        // footer.
        if(pageno==0) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        isLoading = true;
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getVideo(pageno).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                // Cleared before the activity check, so a response that arrives after the fragment
                // has left still allows later requests.
                isLoading = false;

                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Any body counts as success, even one with null or empty data; an empty page
                    // leaves loadmore true, so the next scroll to the bottom requests the
                    // following page.
                    if (response.body() != null) {
                        Log.d("VideoDebug", "✅ API Response received: " + (response.body().getData() != null ? response.body().getData().size() : 0) + " videos");
                        Toast.makeText(getContext(), "call!", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        cl_loadmore.setVisibility(View.GONE);

                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            videolist.addAll(response.body().getData());
                            cl_loadmore.setVisibility(View.GONE);

                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Retrofit gives a null body for non-2xx responses, so an HTTP error here
                        // turns off paging for good.
                        loadmore = false;
                        cl_loadmore.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                isLoading = false;
                // Rolls back the page advanced in onBottomReached so the next attempt retries it;
                // page 0 stays at 0.
                if (pageno > 0) {
                    pageno--;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    cl_loadmore.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }

    private void callWebService() {

        // Requests videos through CommonBL with this fragment as the listener; the progress bar
        // shows only when getVideo returns true, and the result comes back through dataRetreived.
        CommonBL cbl = new CommonBL(getActivity(), this);
        if (cbl.getVideo())
            progressBar.setVisibility(View.VISIBLE);

    }


    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {

        // The progress bar is hidden first, whatever the outcome of the response.
        progressBar.setVisibility(View.GONE);
        if (response != null) {
            if (response.isError == false) {
                // Only error-free WS_Video responses whose data is a VideoResponse are used; all
                // other responses are ignored.
                if (response.method == ServiceMethods.WS_Video) {
                    if (response.data != null && response.data instanceof VideoResponse) {
                        VideoResponse galleryResponse = (VideoResponse) response.data;
                        // The videos are appended to the same videolist that the Retrofit paging
                        // fills.
                        videolist.addAll(galleryResponse.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        }

    }
}
