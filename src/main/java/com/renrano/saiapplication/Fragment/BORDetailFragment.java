/*
 * Shows the detail of one board resolution as a list of sections. It requests the record whose id
 * is passed as the "link" argument and turns each key of the response's "data" object into a
 * BORModel that holds the key and its JSON array. onCreateView returns no view when offline, so
 * nothing else runs. Otherwise onViewCreated reads the arguments, starts loadDetails and attaches
 * an adapter over the shared list, which the request callback later fills and refreshes with
 * notifyDataSetChanged. A parse error, an unsuccessful or empty response, and a network failure
 * each end with the progress bar hidden and a toast.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.BORResponse;
import com.renrano.saiapplication.Adapter.BORDetailAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Model.BORModel;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BORDetailFragment extends Fragment {
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    View view;
    private BORDetailAdapter mAdapter;
    /**
     * Id of the resolution as text. It must parse with Integer.parseInt, which throws
     * NumberFormatException for a non-numeric value such as the empty default.
     */
    String link = "";
    String title = "";
    /**
     * Parallel lists filled in the same loop: for the i-th key, jsonKey holds the key,
     * jsonArraylist holds its array, and list holds the BORModel that wraps both.
     */
    List<JSONArray> jsonArraylist;
    List<String> jsonKey;
    List<BORModel> list;
    BORResponse.DataBean data;
    ConstraintLayout cl_loadmore;
    boolean loadmore = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_layout, container, false);
        // A null view leaves the fragment without a view, so onViewCreated is not called and no
        // request is made while offline.
        if (!Util.isConnected(getActivity())) {
            return null;
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.view = view;

        // Arguments are optional here; without them link keeps its empty default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            link = bundle.getString("link", "");
            data = (BORResponse.DataBean) bundle.getSerializable("data");
        }

        recyclerView = view.findViewById(R.id.media_recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);

        jsonArraylist = new ArrayList<>();
        jsonKey = new ArrayList<>();
        list = new ArrayList<>();
        // loadDetails only enqueues the request. mAdapter, which its callback uses, is created and
        // attached right after.
        loadDetails();
        mAdapter = new BORDetailAdapter(list, getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        recyclerView.setAdapter(mAdapter);
    }

    private void loadDetails() {
        // Hides the list while the single request is in flight.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Only page 0 is requested; this screen loads no further pages.
        apiInterface.getBORDetail(Integer.parseInt(link), 0).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JSONObject jsonObject;

                            try {
                                // The body is read as raw text and each key of "data" becomes one
                                // row. For example, {"A":[...],"B":[...]} yields two BORModel
                                // rows, A and B. A value that is not an array makes getJSONArray
                                // throw, and the catch below shows the error toast.
                                jsonObject = new JSONObject(response.body().string()).getJSONObject("data");
                                Iterator<String> iterator = jsonObject.keys();

                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    jsonKey.add(key);
                                    JSONArray value = jsonObject.getJSONArray(key);
                                    jsonArraylist.add(value);
                                    list.add(new BORModel(value, key));
                                    cl_loadmore.setVisibility(View.GONE);

                                }
                                mAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            // Runs after both a successful parse and a caught exception, so the
                            // list becomes visible either way.
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                        } else {
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadmore = false;
                            cl_loadmore.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        cl_loadmore.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }


                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Skips UI work once the fragment has no activity or its activity is finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    cl_loadmore.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
