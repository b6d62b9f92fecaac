/*
 * Shows a paged list of audio items fetched with Retrofit, requesting page 0 first and then the
 * next page each time the adapter reports that its bottom was reached. onViewCreated binds the
 * views and calls loadData. loadData checks connectivity, resets the list, the page counter and
 * the loadmore flag, builds the adapter and starts loadAudio. loadAudio's callback appends the
 * results and hides the spinners, and it clears loadmore on an empty page so paging stops. The
 * audiolist, pageno and loadmore fields are shared by loadData, the two listeners and the request
 * callbacks.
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

import com.renrano.saiapplication.APIResponse.AudioResponse;
import com.renrano.saiapplication.Adapter.AudioAdapter;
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

public class AudioFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Zero-based page number sent to getAudio. The bottom-reached listener raises it, and
     * onFailure lowers it again so the same page is requested on the next attempt.
     */
    private int pageno = 0;
    ProgressBar progressBar;
    ConstraintLayout cl_loadmore;
    /**
     * Backing list handed to the adapter. loadData replaces it with a fresh empty list each time
     * the connectivity check passes.
     */
    List<AudioResponse.DataBean> audiolist;
    View view;
    LinearLayout ll_noInternetView;
    /**
     * Cleared when a page comes back empty; while false, the bottom-reached listener stops
     * requesting pages. loadData sets it back to true.
     */
    boolean loadmore = true;
    private AudioAdapter mAdapter;

    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.view = view;
        recyclerView = view.findViewById(R.id.media_recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        Button btn_tryAgain = view.findViewById(R.id.btn_try_again);

        // Retry path for the no-connection view: it re-runs the whole setup, which starts again
        // from page 0.
        btn_tryAgain.setOnClickListener(v -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadData();
            }
        });

        // getActivity() is checked here because loadData dereferences it for the layout manager's
        // context.
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadData();
        }
    }

    private void loadData() {
        // Without a connection only the failure view is shown, and no adapter or listeners are
        // created, so the try again button is the way back in.
        if (Util.isConnected(getContext())) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            audiolist = new ArrayList<>();
            pageno = 0;
            loadmore = true;
            mAdapter = new AudioAdapter(audiolist, getActivity());
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
            // This only enqueues page 0; the listeners below are attached while the request is
            // still pending.
            loadAudio();

            // Each bottom-reached event, while loadmore is true and the device is online, asks for
            // the next page. For example, pageno goes from 0 to 1 and loadAudio then requests page
            // 1.
            mAdapter.setOnBottomReachedListener(position -> {
                if (loadmore) {
                    if (Util.isConnected(getActivity())) {
                        pageno++;
                        loadAudio();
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
                            // With the last row visible, the load-more indicator is shown only
                            // when the list length is a multiple of 20. For example, 40 items
                            // shows it and 37 items hides it; while offline it is left as it was.
                            if (audiolist.size() % 20 == 0) {
                                cl_loadmore.setVisibility(View.VISIBLE);
                            } else {
                                cl_loadmore.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // Any scroll that leaves the last row off screen hides the indicator.
                        cl_loadmore.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Redraws every row when the fragment comes back to the foreground. mAdapter is still null if
     * loadData never got past its connectivity check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }


    private void loadAudio() {
        // The full-screen progress bar only goes with the first page; later pages rely on the
        // load-more indicator.
        if (pageno == 0)
            progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getAudio(pageno).enqueue(new Callback<AudioResponse>() {
            @Override
            public void onResponse(Call<AudioResponse> call, Response<AudioResponse> response) {
                // Skips all UI work if the fragment has no activity or its activity is finishing
                // by the time the response arrives.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getData().size() > 0) {

                                // The first non-empty page fills audiolist directly and only then
                                // attaches mAdapter, so the list appears already populated. Later
                                // pages go through the adapter's addlist.
                                if (recyclerView.getAdapter() == null) {
                                    audiolist.addAll(response.body().getData());
                                    recyclerView.setAdapter(mAdapter);
                                } else
                                    ((AudioAdapter) recyclerView.getAdapter()).addlist(response.body().getData());
                                progressBar.setVisibility(View.GONE);
                                cl_loadmore.setVisibility(View.GONE);

                            } else {
                                // An empty page marks the end of the data.
                                loadmore = false;
                                progressBar.setVisibility(View.GONE);
                                cl_loadmore.setVisibility(View.GONE);
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            cl_loadmore.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        cl_loadmore.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }


                }

            }

            @Override
            public void onFailure(Call<AudioResponse> call, Throwable t) {
                // Rolls back the increment made by the bottom-reached listener so the failed page
                // can be requested again. Page 0 is never taken below zero.
                if (pageno > 0) {
                    pageno--;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    cl_loadmore.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

}
