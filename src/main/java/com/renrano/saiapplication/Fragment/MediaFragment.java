/*
 * Lists media menu entries vertically and uses the host MainActivity's mediaList as a cache that
 * outlives this fragment. loadData checks connectivity and sets up the list. If the cache has
 * entries, it binds them directly. If the cache is empty, it binds an adapter to the still-empty
 * list, shows the spinner and calls loadMediaList. That Retrofit callback turns each sub-menu item
 * of the first response element into a MOSData with a matching icon, appends it to mediaList and
 * refreshes the adapter. Every access casts the host, so it must be a MainActivity.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.MainMenuResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.MediaAdapter;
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

public class MediaFragment extends BaseFragment{
    private RecyclerView mediaRecyclerView;
    MediaAdapter adapter;
    LinearLayout ll_noInternetView;
    /**
     * Holds the item currently being built in loadMediaList; nothing else reads it.
     */
    MOSData m;
    TextView tv_nodata;
    ProgressBar progressBar;
    /**
     * Icon ids matched by position to sub-menu items; it is set only on the fetching path, which
     * is the only path that reads it.
     */
    int[] images;
    View view;

    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view=view;

        Util.handleScreenTrackingAnalytics("Media", getActivity());

        progressBar = view.findViewById(R.id.progressBar);
        tv_nodata = view.findViewById(R.id.tv_nodataload);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        mediaRecyclerView = view.findViewById(R.id.media_recycler_view);
        Button btn_try_again = view.findViewById(R.id.btn_try_again);
        btn_try_again.setOnClickListener(new View.OnClickListener() {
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
            mediaRecyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);

            LinearLayoutManager mediaLayoutManager = new LinearLayoutManager(getActivity());
            mediaRecyclerView.setLayoutManager(mediaLayoutManager);

            // Gap between items, taken from the default_margin dimension in pixels.
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
            mediaRecyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
            if(getActivity()!=null && !getActivity().isFinishing()){
                // A non-empty mediaList means an earlier fetch already filled it, so no request is
                // made.
                if(((MainActivity) getActivity()).mediaList.size()!= 0){
                    adapter = new MediaAdapter(getActivity(), ((MainActivity) getActivity()).mediaList);
                    mediaRecyclerView.setAdapter(adapter);
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                    mediaRecyclerView.setVisibility(View.GONE);
                    images = new int[]{R.drawable.audio, R.drawable.youtube, R.drawable.photogallery, R.drawable.download,
                            R.drawable.news_menu, R.drawable.calender_icon, R.drawable.press_menu, R.drawable.invitation};
                    // The adapter is bound to the activity's own list, so items appended later
                    // appear after notifyDataSetChanged without rebinding.
                    adapter = new MediaAdapter(getActivity(), ((MainActivity) getActivity()).mediaList);
                    mediaRecyclerView.setAdapter(adapter);
                    loadMediaList();
                }


            }
        } else {
            mediaRecyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        }

    }
    private void loadMediaList() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<List<MainMenuResponse>> call = apiService.getMedia();
        call.enqueue(new Callback<List<MainMenuResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<MainMenuResponse>> call, @NonNull Response<List<MainMenuResponse>> response) {
                // Skip all UI work if the activity went away or began finishing while the request
                // was in flight.
                if (getActivity()!=null && !getActivity().isFinishing()) {
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().size() > 0) {
                            // Only the first top-level menu entry is read, and its sub_menu items
                            // become rows in order.
                            for (int i = 0; i < response.body().get(0).getSub_menu().size(); i++) {
                                // Icons are matched by index. With eight icons, items at index 8
                                // and 9 get 0 instead of reading past the array.
                                m = new MOSData(response.body().get(0).getSub_menu().get(i).getTitle(),
                                        i < images.length ? images[i] : 0, response.body().get(0).getSub_menu().get(i).getLink(), response.body().get(0).getSub_menu().get(i).getId());
                                ((MainActivity) getActivity()).mediaList.add(m);
                            }
                            progressBar.setVisibility(View.GONE);
                            mediaRecyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            // return skips the error path; a failed status, a null body or an
                            // empty body falls through to hide the spinner and show the error
                            // toast.
                            return;
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<List<MainMenuResponse>> call, Throwable t) {
                if (getActivity()!=null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
