/*
 * Shows a two-column grid of photos fetched from the photo endpoint, with a no-connection view
 * that has a retry button. onViewCreated and the retry button both go through loadData, which
 * checks connectivity. When online it builds the adapter over the shared photolist and calls
 * loadPhotos. Retrofit callbacks append results to photolist and call notifyDataSetChanged, so the
 * adapter and the list must stay the same pair. dataRetreived is a second entry point through the
 * DataListener interface. It fills the same list from CommonBL responses.
 */
package com.renrano.saiapplication.Fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.PhotoGallaryListingResponse;
import com.renrano.saiapplication.Adapter.PhotoGalleryAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoGalleryFragment extends BaseFragment implements DataListener {
    View view;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    LinearLayout ll_noInternetView;

    private PhotoGalleryAdapter mAdapter;
    /**
     * Backing list for the grid, created once per view. Both response paths append to it, and new
     * rows only show if the adapter reads from this same instance.
     */
    List<PhotoGallaryListingResponse.DataBean> photolist;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.view=view;
        photolist=new ArrayList<>();
        recyclerView=(RecyclerView) view.findViewById(R.id.media_recycler_view);
        progressBar=(ProgressBar) view.findViewById(R.id.progressBar);

        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);

        // The retry button sits inside the no-connection view, so it is only reachable after
        // loadData has taken its offline branch.
        Button btn_retry = view.findViewById(R.id.btn_try_again);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading is skipped while the host activity is missing or finishing, so no
                // request is started for a screen that is going away.
                if (getActivity() != null  && !getActivity().isFinishing()) {
                    loadData();
                }
            }
        });

        if (getActivity() != null  && !getActivity().isFinishing()) {
            loadData();
        }

    }

    private void loadData() {

        // A true result from Util.isConnected, held in noInternet, selects the branch that shows
        // the list and fetches data.
        boolean noInternet = Util.isConnected(getContext());
        if (noInternet) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);

            // The adapter and grid manager are rebuilt on each online call. The span count of 2
            // puts two photos on each row.
            mAdapter = new PhotoGalleryAdapter(getActivity(),photolist);

            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);

            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);
            // The request is started only after the adapter is attached, because the callback
            // calls mAdapter.notifyDataSetChanged.
            loadPhotos();
        } else {
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mAdapter stays null until loadData has taken its online branch, so the guard avoids a
        // crash when the device rotates on the offline screen.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.media_layout;

    }

    private void loadPhotos() {

        // The spinner replaces the list until one of the callbacks below hides it again.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Constants.thumb is passed straight to getPhotos as the request argument.
        Call<PhotoGallaryListingResponse> call = apiService.getPhotos(Constants.thumb);

        call.enqueue(new Callback<PhotoGallaryListingResponse>() {

            public void onResponse(Call<PhotoGallaryListingResponse> call, Response<PhotoGallaryListingResponse> response) {
                // getContext returns null once the fragment is detached. The UI updates are
                // skipped then, because getString and the views need an attached fragment.
                if (getContext() != null) {
                    if (response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (response.body() != null ) {
                            // A null or empty data list leaves photolist unchanged, so the grid
                            // keeps its earlier rows.
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                photolist.addAll(response.body().getData());

                            }
                        } else {
                            // A successful status with no parsed body shows the HTTP status
                            // message as a toast.
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // This runs for every successful status, including an empty result, so the
                        // grid always matches photolist.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }

                }

            }

            // Network or conversion failures end up here. The list is shown again with whatever it
            // already held.
            public void onFailure(Call<PhotoGallaryListingResponse> call, Throwable t) {
                if (getContext() != null) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void callWebService()
    {
        boolean callWS = new CommonBL(getActivity(), this).getPhotoGallery();
        if(callWS)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        progressBar.setVisibility(View.GONE);

        // Only a non-error response for WS_PhotoGallery whose data really is a
        // PhotoGallaryListingResponse is appended. The type check guards the cast.
        if (response != null && !response.isError) {
            if (response.method == ServiceMethods.WS_PhotoGallery) {
                if (response.data != null) {
                    if (response.data instanceof PhotoGallaryListingResponse ) {
                        photolist.addAll(((PhotoGallaryListingResponse) response.data).getData());

                        mAdapter.notifyDataSetChanged();
                    }

                }
            }

        }
    }

}
