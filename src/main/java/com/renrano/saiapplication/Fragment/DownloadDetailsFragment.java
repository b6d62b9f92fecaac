/*
 * Shows the items of one download entry in a two-column grid fetched from the server. onCreateView
 * inflates the layout only when Util.isConnected reports a connection. onViewCreated then reads
 * the entry id from the "link" argument, sets up the grid with equal spacing, and calls
 * getDownloadList. That method shows the progress bar, requests getDownloadDetail for the id, and
 * on the UI thread either installs a new adapter over the returned list or shows an error toast.
 * In every outcome the spinner ends hidden and the grid ends visible.
 */
package com.renrano.saiapplication.Fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.DownloadDetailsResponse;
import com.renrano.saiapplication.Adapter.DownloadDetailsAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadDetailsFragment extends Fragment  {

    private final String TAG = getClass().getSimpleName();
    View rootView;
    /**
     * Entry id kept as text; it stays "-1" when no argument is given and is parsed with
     * Integer.valueOf, which throws NumberFormatException for text that is not a number.
     */
    String link = "-1";

    DownloadDetailsResponse downloadDetailsResponse;
    /**
     * Each successful response replaces this list, and a fresh adapter is built around it.
     */
    List<DownloadDetailsResponse.DataBean> list = new ArrayList<>();

    ProgressBar progressBar;
    RecyclerView recyclerView;
    DownloadDetailsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.download_layout, container, false);

        // When offline null is returned, so Android creates no view for the fragment, never calls
        // onViewCreated, and sends no request.
        if (Util.isConnected(getActivity())) {

            return rootView;
        } else {

            return null;
        }

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {


        rootView = view;

        // get arguments from previous fragment
        Bundle bundle = getArguments();

        if (bundle != null) {

            link = bundle.getString("link", "-1");
            downloadDetailsResponse = (DownloadDetailsResponse) getArguments().getSerializable("data");

        }


        // get recyclerview
        recyclerView = rootView.findViewById(R.id.download_recyclerview);

        progressBar = rootView.findViewById(R.id.progressBar);

        // Two columns, spaced evenly by default_margin converted to pixels.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        int smallMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);

        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(smallMargin));

        recyclerView.setLayoutManager(gridLayoutManager);

        getDownloadList();

    }


    private void getDownloadList() {

        // Spinner up and grid hidden while the request is pending, and each response branch below
        // reverses both.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);


        // API Call

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<DownloadDetailsResponse> call = apiInterface.getDownloadDetail(Integer.valueOf(link));

        call.enqueue(new Callback<DownloadDetailsResponse>() {
            @Override
            public void onResponse(Call<DownloadDetailsResponse> call, final Response<DownloadDetailsResponse> response) {
                // The callback can arrive after the fragment has left its activity, so no UI work
                // is done when there is no activity or it is finishing.
                if(getActivity() != null && !getActivity().isFinishing()) {

                    if (getActivity() != null) {
                        // When the callback is already on the main thread, runOnUiThread runs the
                        // block at once.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        // The whole list is replaced and bound through a new
                                        // adapter rather than by updating the old one.
                                        list = response.body().getData();

                                        adapter = new DownloadDetailsAdapter(getActivity(), list);

                                        recyclerView.setAdapter(adapter);

                                        adapter.notifyDataSetChanged();

                                        progressBar.setVisibility(View.GONE);

                                        recyclerView.setVisibility(View.VISIBLE);

                                    } else {

                                        // A successful status with no body still shows the grid as
                                        // it is and toasts the response's status message.
                                        progressBar.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);

                                        Toast toast = Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                } else {

                                    // For a non-success HTTP status the grid is restored and a
                                    // generic error string is shown.
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    Toast toast = Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<DownloadDetailsResponse> call, Throwable t) {

                // getString needs an attached context, so this branch is skipped once the fragment
                // is detached.
                if (getContext() != null){

                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    Toast toast = Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds the grid after a configuration change the activity handles itself; the adapter
        // stays null until the first successful response.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
