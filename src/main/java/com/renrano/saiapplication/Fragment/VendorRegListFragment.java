/*
 * Shows a paged list of vendor registrations fetched from a remote API, 20 records per page.
 * onViewCreated binds the RecyclerView to vendorList and requests page 1 if the device is
 * connected. After that, the adapter's bottom-reached callback advances pageno and fetches the
 * next page, with loadmore letting only one such request run at a time. Each response appends to
 * vendorList and switches the progress bar, load-more footer, list and empty-state text. The add
 * button opens VendorRegFragment through MainActivity.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.VendorRegListResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.VendorListAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VendorRegListFragment extends BaseFragment {
    private VendorListAdapter vendorListAdapter;
    /**
     * One-based page number sent as page_number; it is raised before each next-page request and
     * lowered again when such a request fails.
     */
    private int pageno;
    View view;
    /**
     * Cleared when a next-page request starts and set again only on a non-empty page or a network
     * failure, so an empty page or a server error stops all further paging.
     */
    boolean loadmore = true;
    RecyclerView recyclerView;
    TextView tv_no_data;
    ConstraintLayout cl_loadmore;
    ProgressBar progressBar;
    /**
     * Passed to the adapter at construction; new rows appear by appending here and then calling
     * notifyDataSetChanged.
     */
    private ArrayList<VendorRegListResponse.DetailsBean> vendorList;

    @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        tv_no_data = view.findViewById(R.id.tv_no_data);
        recyclerView = view.findViewById(R.id.rv);
        progressBar = view.findViewById(R.id.progressBar);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);

        // The list must exist before the adapter is built from it on the next line.
        vendorList = new ArrayList<>();

        vendorListAdapter = new VendorListAdapter(view.getContext(), vendorList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        recyclerView.setAdapter(vendorListAdapter);
        // Paging starts at 1, and fetchVendorList shows the full-screen progress bar only for this
        // first page.
        pageno = 1;
        view.findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VendorRegFragment vendorRegFragment = new VendorRegFragment();
                // getActivity() is null once the fragment is detached; the cast assumes the host
                // activity is a MainActivity.
                if(getActivity()!=null && !getActivity().isFinishing()) {
                    ((MainActivity) getActivity()).loadFragment(vendorRegFragment);
                }
            }
        });

        vendorListAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                // Connectivity is checked before pageno moves, so scrolling while offline does not
                // use up a page number.
                if (loadmore && Util.isConnected(getActivity())) {
                    // Cleared before the call, so further bottom-reached events during the request
                    // cannot ask for the same page twice.
                    loadmore = false;
                    pageno++;
                    fetchVendorList();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The footer shows only while the last row is visible and the row count is a whole
                // number of 20-record pages. For example, 40 rows gives 40 % 20 == 0, so more may
                // exist; 47 rows means the last page was partial, so the footer is hidden.
                if (layoutManager.findLastVisibleItemPosition() == vendorListAdapter.getItemCount() - 1) {

                    // Check if the size of the data list is a multiple of 20
                    if (vendorList.size() % 20 == 0) {
                        // Show the load-more indicator if the size is a multiple of 20
                        cl_loadmore.setVisibility(View.VISIBLE);
                    } else {

                        cl_loadmore.setVisibility(View.GONE);
                    }
                } else {
                    cl_loadmore.setVisibility(View.GONE);
                }
            }
        });
        // The first page is requested only when connected; offline, the list stays empty and no
        // request is made.
        if(Util.isConnected(getActivity()))
            fetchVendorList();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_vendor_reg_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows from vendorList on resume; the null check covers a resume before
        // onViewCreated has built the adapter.
        if(vendorListAdapter!=null)
            vendorListAdapter.notifyDataSetChanged();
    }

    private void fetchVendorList() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is a JSON string holding the stored user id, a new random RequestId for
            // every call, the current page and the page size.
            jsonObject.put("UserId", new SharedPreferenceClass(getContext()).getUserId());
            jsonObject.put("RequestId", UUID.randomUUID().toString());
            jsonObject.put("page_number", pageno);
            // The page size is sent as the string "20"; the multiple-of-20 footer check in the
            // scroll listener relies on this same size.
            jsonObject.put("no_of_records", "20");

            // Show progressBar only if pageno is 1 (initial load)
            if (pageno == 1) {
                progressBar.setVisibility(View.VISIBLE);
            }

            apiInterface.getVendorRegList(jsonObject.toString()).enqueue(new Callback<VendorRegListResponse>() {
                @Override
                public void onResponse(Call<VendorRegListResponse> call, Response<VendorRegListResponse> response) {
                    // getContext() is null after the fragment detaches; skipping the work then
                    // avoids touching views of a fragment that is gone.
                    if (getContext() != null) {
                        if (response.isSuccessful()) {
                            // Only status 1 counts as success; any other status keeps the loaded
                            // rows and shows a toast.
                            if (response.body().getStatus() == 1) {
                                // A non-empty page is appended and loadmore is turned back on, so
                                // the next bottom-reached event asks for the following page.
                                if (response.body().getDetails() != null && response.body().getDetails().size() > 0) {

                                    vendorList.addAll(response.body().getDetails());
                                    loadmore = true;
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    cl_loadmore.setVisibility(View.GONE);
                                    vendorListAdapter.notifyDataSetChanged();
                                    tv_no_data.setVisibility(View.GONE);

                                } else {
                                    // On an empty page, rows that are already loaded stay visible
                                    // and loadmore stays false; the no-data text appears only when
                                    // nothing has been loaded at all.
                                    if (vendorList.size() != 0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        tv_no_data.setVisibility(View.GONE);
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                        tv_no_data.setVisibility(View.VISIBLE);
                                    }
                                    progressBar.setVisibility(View.GONE);
                                    cl_loadmore.setVisibility(View.GONE);
                                }

                            } else {
                                if (vendorList.size() != 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tv_no_data.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                                progressBar.setVisibility(View.GONE);
                                cl_loadmore.setVisibility(View.GONE);
                                Toast.makeText(getContext(), "Unable to fetch  Data!! Please check connection!", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            // A non-2xx HTTP response ends up here and gets the same view reset as
                            // the other failure paths.
                            progressBar.setVisibility(View.GONE);
                            cl_loadmore.setVisibility(View.GONE);
                            if (vendorList.size() != 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<VendorRegListResponse> call, Throwable t) {
                    // A failed next page is rolled back so the next scroll retries it. For
                    // example, if page 3 fails, pageno goes back to 2 and the next bottom-reached
                    // event asks for page 3 again; page 1 is never rolled back.
                    if (pageno > 1) {
                        pageno--;
                        loadmore = true;
                    }
                    if (getContext() != null) {
                            progressBar.setVisibility(View.GONE); // Hide the progress bar
                            cl_loadmore.setVisibility(View.GONE);
                            if (vendorList.size() != 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                            t.printStackTrace();

                        }

                }
            });


        } catch (Exception e) {

            // Errors thrown while the request is built or enqueued end up here and reset the views
            // the same way a failed call does.
            if (getContext() != null) {
                progressBar.setVisibility(View.GONE); // Hide the progress bar
                cl_loadmore.setVisibility(View.GONE);
                if (vendorList.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                }
                e.printStackTrace();

            }

        }
    }
}
