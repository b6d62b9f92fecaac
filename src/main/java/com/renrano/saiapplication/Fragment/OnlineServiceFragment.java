/*
 * Shows a list of online services in a RecyclerView, taking its entries from the onlineServiceList
 * kept on MainActivity so that a later visit to this fragment can reuse them. onViewCreated binds
 * the views and calls loadData, and the retry button calls loadData again. When offline, loadData
 * shows the no-connection panel. Otherwise it reuses the cached list if it has entries, or it
 * binds an adapter to the still-empty list and calls loadMediaList. That request's callback
 * appends entries to the same list object and notifies the adapter, so the rows appear without a
 * new adapter.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.MainMenuResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.OnlineServiceAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Model.MOSData;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.Util;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineServiceFragment extends BaseFragment {
    View view;
    ProgressBar progressBar;
    LinearLayout ll_noInternetView;
    TextView tv_nodata;
    private RecyclerView mediaRecyclerView;
    MOSData m;
    /**
     * Icon resource ids matched to sub-menu entries by position; they are assigned only on the
     * path that calls loadMediaList, so they are set before the callback reads them.
     */
    int[] images;
    private OnlineServiceAdapter mAdapter;

    public void onViewCreated(View view1, Bundle savedInstanceState) {
        view = view1;
        Util.handleScreenTrackingAnalytics("Online_Service", getActivity());
        progressBar = view.findViewById(R.id.progressBar);
        mediaRecyclerView = view.findViewById(R.id.media_recycler_view);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        tv_nodata = view.findViewById(R.id.tv_nodataload);
        Button btn_try_again = view.findViewById(R.id.btn_try_again);
        btn_try_again.setOnClickListener(v -> {
            // Skip reloading if the host activity is gone or finishing, since loadData casts the
            // activity and uses it.
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadData();
            }
        });
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadData();
        }
    }

    private void loadData() {
        boolean isOnline = Util.isConnected(getContext());
        if (isOnline == true) {
            mediaRecyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mediaRecyclerView.setLayoutManager(mLayoutManager);
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
            mediaRecyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
            if (getActivity() != null) {
                // A non-empty list means an earlier load already filled it, so it is shown without
                // a network request.
                if (((MainActivity) getActivity()).onlineServiceList.size() != 0) {
                    mAdapter = new OnlineServiceAdapter(getActivity(), ((MainActivity) getActivity()).onlineServiceList);
                    mediaRecyclerView.setAdapter(mAdapter);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    mediaRecyclerView.setVisibility(View.GONE);
                    images = new int[]{R.drawable.accomodation, R.drawable.donation_menu, R.drawable.video_player, R.drawable.magazine, R.drawable.publication, R.drawable.membership, R.drawable.palakhi_menu, R.drawable.devotee, R.drawable.temple, R.drawable.medical};
                    // The adapter wraps the same list the callback fills later;
                    // notifyDataSetChanged in onResponse relies on this shared reference.
                    mAdapter = new OnlineServiceAdapter(getActivity(), ((MainActivity) getActivity()).onlineServiceList);
                    mediaRecyclerView.setAdapter(mAdapter);
                    loadMediaList();
                }
            }
        } else {
            mediaRecyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }

    private void loadMediaList() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<List<MainMenuResponse>> categories = apiService.getOnlineServices();
        categories.enqueue(new Callback<List<MainMenuResponse>>() {
            @Override
            public void onResponse(Call<List<MainMenuResponse>> call, Response<List<MainMenuResponse>> response) {
                // The fragment may be detached by the time the response arrives, and in that case
                // nothing is touched.
                if (getContext() != null && getActivity() != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().size() > 0) {
                            // Only the first top-level menu item's sub_menu is read; any other
                            // items in the body are ignored.
                            for (int i = 0; i < response.body().get(0).getSub_menu().size(); i++) {
                                // Icons are chosen by index and fall back to 0 past the end of
                                // images: with 12 sub-menu entries, indexes 0 to 9 get the ten
                                // drawables and indexes 10 and 11 get 0.
                                m = new MOSData(response.body().get(0).getSub_menu().get(i).getTitle(), i < images.length ? images[i] : 0,
                                        response.body().get(0).getSub_menu().get(i).getLink(),
                                        response.body().get(0).getSub_menu().get(i).getId());
                                ((MainActivity) getActivity()).onlineServiceList.add(m);
                            }
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                    mediaRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    // This is also reached for an unsuccessful or empty response, because nothing
                    // was added then, so the user sees the error text.
                    if (((MainActivity) getActivity()).onlineServiceList.isEmpty()) {
                        Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                    for (int i = 0; i < ((MainActivity) getActivity()).onlineServiceList.size(); i++) {
                        Log.v(getClass().getSimpleName(), "menuName: " + ((MainActivity) getActivity()).onlineServiceList.get(i).getId());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MainMenuResponse>> call, Throwable t) {
                if (getContext() != null) {
                    // The list stays hidden here, because loadData set it to GONE before starting
                    // the request.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
