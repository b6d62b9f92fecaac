/*
 * Shows one festival's photos in a two-column grid and loads further pages as the user scrolls.
 * onViewCreated reads id and year from the arguments, installs the grid and an endless-scroll
 * listener, and requests page 0. Each response is mapped to a list of image URLs: the first one
 * creates the adapter, and later ones append to it through addNewsItems. The scroll listener and
 * the network callbacks share loading, currentPage and previousTotalItemCount. A failed request
 * clears loading and steps currentPage back, so the next scroll asks for the same page again.
 */
package com.renrano.saiapplication.Fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.PhotoDetailResponse;
import com.renrano.saiapplication.Adapter.PhotoGallarySingleAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PhotoGallaryDetailSingleFragment extends Fragment {
    private int id;
    private int year;
    private PhotoDetailResponse photoDetailResponse;
    private PhotoGallarySingleAdapter mAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Item count when the last load was seen to complete; it is compared against the live count to
     * detect new rows.
     */
    private int previousTotalItemCount = 0;
    /**
     * Last page number requested; it starts at startingPageIndex (0) and only moves back as far as
     * that.
     */
    private int currentPage = 0;
    private int startingPageIndex = 0;
    /**
     * True while a request is outstanding; it starts true because the first request is sent from
     * onViewCreated.
     */
    private boolean loading = true;
    /**
     * How many rows before the end a new page is requested.
     */
    private int visibleThreshold = 2;
    View rootView;

    public PhotoGallaryDetailSingleFragment(){

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When offline, a null view is returned, so onViewCreated and the first request do not
        // run.
        View view = inflater.inflate(R.layout.chairman_layout, container, false);
        if(Util.isConnected(getActivity())){
            return view;
        }
        else{
            return null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            id = bundle.getInt("id", 0);
            year = bundle.getInt("year", 0);
            photoDetailResponse = (PhotoDetailResponse) bundle.getSerializable("data");
        }

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.work_recycler_view);

        // GridLayoutManager extends LinearLayoutManager, which lets the scroll listener cast to
        // LinearLayoutManager for visible positions.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int itemCount = view.getAdapter().getItemCount();

                //if the item count shrank, reset the paging state
                if (itemCount < previousTotalItemCount) {
                    currentPage = startingPageIndex;
                    previousTotalItemCount = itemCount;
                    if (itemCount == 0) {
                        loading = true;
                    }
                }

                //if loading finished
                if (loading && (itemCount > previousTotalItemCount)) {
                    // Example: previousTotalItemCount 0 and a first page of 10 rows gives loading
                    // false and previousTotalItemCount 10.
                    loading = false;
                    previousTotalItemCount = itemCount;
                }

                //if near the end and not loading, fetch the next page
                if (!loading) {
                    int first = ((LinearLayoutManager) view.getLayoutManager())
                            .findFirstVisibleItemPosition();
                    int visible = ((LinearLayoutManager) view.getLayoutManager())
                            .findLastVisibleItemPosition() - first;

                    // Example: first 6 and last 9 give visible 3; 6 + 3 + 2 = 11 >= 10 rows, so
                    // the next page is requested.
                    if (first + visible + visibleThreshold >= itemCount) {
                        // When offline, loading stays false, so a later scroll tries again.
                        if(Util.isConnected(getContext())){
                            loading = true;
                            currentPage += 1;
                            loadDetailsData(currentPage);
                        }
                    }
                }
            }
        });

        // The first request asks for page currentPage, which is 0 at this point.
        loadDetailsData(currentPage);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadDetailsData(PhotoDetailResponse photoDetailResponse) {

        if (photoDetailResponse != null) {
            List<String> photoList = new ArrayList<>();
            if (photoDetailResponse.getData() != null) {
                for (int i = 0; i < photoDetailResponse.getData().size(); i++) {
                    photoList.add(photoDetailResponse.getData().get(i).getImage_url());
                }
            }
            if (mRecyclerView.getAdapter() == null) {
                mAdapter = new PhotoGallarySingleAdapter(photoList, getActivity());
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Clears loading and moves currentPage back one, not below startingPageIndex, so the next
     * threshold hit re-requests the page that failed.
     */
    private void resetLoading() {
        loading = false;
        if (currentPage > startingPageIndex) {
            currentPage -= 1;
        }
    }

    private void loadDetailsData(int currentPage) {
        Retrofit api_client = ApiClient.getClient();
        ApiInterface apiInterface = api_client.create(ApiInterface.class);
        Call<PhotoDetailResponse> photoDetailResourceCall;
        // The request passes Constants.thumb together with this festival's year, id and the page
        // number.
        photoDetailResourceCall = apiInterface.getPhotoDetails(Constants.thumb, year, id, currentPage);
        photoDetailResourceCall.enqueue(new Callback<PhotoDetailResponse>() {
            @Override
            public void onResponse(Call<PhotoDetailResponse> call, Response<PhotoDetailResponse> response) {
                // Drops the result if the fragment was detached while the request ran.
                if (getContext() == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                // Runs the view updates on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful() && response.body() != null) {
                            // An empty page leaves loading true with the item count unchanged, so
                            // the scroll listener makes no further requests.
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                List<String> photoList = new ArrayList<>();
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    photoList.add(response.body().getData().get(i).getImage_url());
                                }
                                // The first data creates and attaches the adapter; later pages are
                                // appended to it.
                                if (mRecyclerView.getAdapter() == null) {
                                    mAdapter = new PhotoGallarySingleAdapter(photoList, getActivity());
                                    mRecyclerView.setAdapter(mAdapter);
                                } else {
                                    ((PhotoGallarySingleAdapter) mRecyclerView.getAdapter()).addNewsItems(photoList);
                                }
                            }
                        } else {
                            // An unsuccessful response or a null body rolls the page back, as a
                            // network failure does.
                            resetLoading();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<PhotoDetailResponse> call, Throwable t) {
                // Runs before the detach check, so the paging state is rolled back even when no
                // toast can be shown.
                resetLoading();
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
