/*
 * Shows paged detail entries for the item whose numeric id arrives as the "link" argument. The
 * "title" argument chooses between the Sai Leela and Satcharitra detail endpoints. The fragment
 * inflates its own view and returns null when offline, in which case Android does not call
 * onViewCreated and nothing loads. In onViewCreated it reads the arguments, resets pageno,
 * requests page 0 through loadDetails and installs the adapter. Bottom-reached events then fetch
 * further pages, guarded by the loading and loadmore flags, and pageno is stepped back when a
 * request fails.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.util.Log;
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

import com.renrano.saiapplication.APIResponse.SaiSatcharitra_LeelaDetailResponse;
import com.renrano.saiapplication.Adapter.SaiSatcharitraDetailAdapter;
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

public class SaiSatcharitraDetailFragment extends Fragment {
    private static final String TAG = "OriginalFragment";
    ProgressBar progressBar;
    private int pageno;
    private SaiSatcharitraDetailAdapter mAdapter;
    ConstraintLayout cl_loadmore;
    int size;
    View view;
    boolean loadmore=true;
    boolean loading=false;
    /**
     * Stays empty when the argument is missing. loadDetails passes it to Integer.parseInt, so
     * callers must supply a numeric string.
     */
    String link="";
    String title="";

    private List<SaiSatcharitra_LeelaDetailResponse.DataBean> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_layout, container, false);
        // Returning null when offline leaves no view. onViewCreated, and with it every request,
        // then never runs for this instance.
        if ((Util.isConnected(getActivity()))) {
            return view;
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.view = view;
        Bundle bundle=getArguments();
        if(bundle!=null) {
            link = bundle.getString("link","");
            title = bundle.getString("title","");
        }
        // Reset here so a recreated view starts from the first page again.
        pageno = 0;
        progressBar = view.findViewById(R.id.progressBar);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
        RecyclerView recyclerView = view.findViewById(R.id.media_recycler_view);
        list = new ArrayList<>();
        // The first request is queued before the adapter exists. Its callback runs later on the
        // main thread, after mAdapter below has been assigned.
        loadDetails();
        mAdapter = new SaiSatcharitraDetailAdapter(list, getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                // Here the in-flight flag is set by the listener rather than in loadDetails, so
                // the initial page-0 request leaves loading false. There is no connectivity check
                // on this path.
                if (loadmore && !loading) {
                    loading = true;
                    pageno = pageno + 1;
                    loadDetails();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Same footer rule as the other list screens: last row visible, online, loadmore
                // on and a size that is a multiple of 20. For example, 20 shows the footer and 13
                // hides it.
                if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    if (Util.isConnected(getContext())) {
                        if((list.size()%20==0) && loadmore){
                            cl_loadmore.setVisibility(View.VISIBLE);
                        }
                        else{
                            cl_loadmore.setVisibility(View.GONE);
                        }
                    }
                } else {
                    cl_loadmore.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the existing rows on every resume. mAdapter is non-null once onViewCreated has
        // run.
        if (mAdapter != null) {
         mAdapter.notifyDataSetChanged();
        }
    }


    private void loadDetails() {
        Log.d(TAG, "loadDetails() called for page: " + pageno);
        // Only page 0 shows the spinner. Later pages use the cl_loadmore footer.
        if(pageno==0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Call<SaiSatcharitra_LeelaDetailResponse> call = null;

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // A case-sensitive substring test. A title such as "Sai Leela - 5" calls
            // getSaiLeelaDetail, and any other title calls getSaiSatchartiryaDetail, both with the
            // parsed link id and the current page.
            if(title.contains("Sai Leela -"))
                call = apiService.getSaiLeelaDetail(Integer.parseInt(link), pageno);
            else
            call = apiService.getSaiSatchartiryaDetail(Integer.parseInt(link), pageno);


        call.enqueue(new Callback<SaiSatcharitra_LeelaDetailResponse>() {
            @Override
            public void onResponse(Call<SaiSatcharitra_LeelaDetailResponse> call, Response<SaiSatcharitra_LeelaDetailResponse> response) {
                Log.d(TAG, "API response received for page: " + pageno);
                loading = false;
                if (getContext() != null) {
                    // Only a null body is checked, not isSuccessful. Retrofit leaves the body null
                    // for non-2xx replies, so those end in the no_data toast.
                    if (response.body() != null) {
                        progressBar.setVisibility(View.GONE);
                        if (response.body().getData().size() > 0) {
                            list.addAll(response.body().getData());
                            cl_loadmore.setVisibility(View.GONE);
                        } else {
                            // An empty page ends paging, which also stops the footer from being
                            // shown.
                            loadmore = false;
                            progressBar.setVisibility(View.GONE);
                            cl_loadmore.setVisibility(View.GONE);
                            Log.w(TAG, "No more items to load. loadmore = false");
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        cl_loadmore.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_LONG).show();
                        Log.w(TAG, "Response body is null");

                    }
                    // Runs on every attached response, including the empty-page and null-body
                    // cases.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<SaiSatcharitra_LeelaDetailResponse> call, Throwable t) {
                loading = false;
                // Stepping back lets the next bottom-reached retry the failed page. Page 0 stays
                // 0.
                if (pageno > 0) {
                    pageno = pageno - 1;
                }

                if (getContext() != null) {
                    progressBar.setVisibility(View.GONE);
                    cl_loadmore.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


}
