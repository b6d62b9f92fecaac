/*
 * Shows the entries for the stored user id as a vertical list, loaded from the server twenty
 * records per page. onViewCreated wires the RecyclerView, the add button and two bottom-of-list
 * hooks, then fetches page 1 when connected. getMedicalRegAidData posts the user id, a fresh
 * request id and the page number, appends any returned details to medicallist and advances pageno.
 * The loadmore flag is shared between the adapter's bottom-reached callback and the request: it is
 * cleared while a request is in flight so only one page is fetched at a time, and restored once
 * most results or errors arrive.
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

import com.renrano.saiapplication.APIResponse.MedicalAidListResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.MedicalAidListAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

  public class MedicalAidListFragment extends BaseFragment
           {
    ProgressBar progressBar;
    ConstraintLayout cl_loadmore;
    /**
     * Backing list handed to the adapter; each reply is appended to it in place, so the adapter
     * shows new rows after notifyDataSetChanged.
     */
    List<MedicalAidListResponse.DetailsBean> medicallist;
    MedicalAidListAdapter medicalAidListAdapter;
    RecyclerView recyclerView;
    TextView tv_no_data;
    /**
     * Next page to request, counting from 1; set to 1 in onViewCreated and increased only after a
     * page that returned at least one record.
     */
    private int pageno;
    /**
     * Gate for the bottom-reached callback: false while a request is running, and left false after
     * an empty page, so paging stops once the server has no more records.
     */
    boolean loadmore = true;

    View view;

    @Override
    protected int getLayout() {
        return R.layout.fragment_mediacal_aid_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.view=view;
        tv_no_data= view.findViewById(R.id.tv_no_data);
        recyclerView = view.findViewById(R.id.rv);
        progressBar = view.findViewById(R.id.progressBar);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
        medicallist = new ArrayList<>();
        medicalAidListAdapter = new MedicalAidListAdapter(getActivity(), medicallist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        recyclerView.setAdapter(medicalAidListAdapter);
        pageno=1;
        view.findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add form through MainActivity, so the host activity must be a
                // MainActivity; the check skips the swap when the activity is gone or finishing.
                MedicalAidFragment medicalAidFragment = new MedicalAidFragment();
                if (getActivity() != null && !getActivity().isFinishing())
                    ((MainActivity) getActivity()).loadFragment(medicalAidFragment);
            }
        });

        medicalAidListAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                // Fetches only when no request is pending and the device is online; when offline
                // nothing is requested until the next bottom-reached event.
                if(loadmore){
                    if (Util.isConnected(getActivity()))
                    getMedicalRegAidData();
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Shows the load-more footer when the last row is on screen and the list length is
                // a whole multiple of the page size, meaning the last page may have been full.
                // Example: 40 rows gives 40 % 20 == 0, so the footer shows; 37 rows means a short
                // final page, so it hides.
                if (linearLayoutManager.findLastVisibleItemPosition() == medicalAidListAdapter.getItemCount() - 1) {
                    // Bottom of the list is reached
                        if (medicallist.size() % 20 == 0) {
                            cl_loadmore.setVisibility(View.VISIBLE);
                        } else {
                            cl_loadmore.setVisibility(View.GONE);
                        }
                } else {
                    cl_loadmore.setVisibility(View.GONE);
                }
            }
        });
        // The first page is requested only when connected; otherwise the list stays empty and no
        // message is shown.
        if (Util.isConnected(getActivity()))
        getMedicalRegAidData();
    }

    /**
     * Redraws the rows when the fragment comes back to the foreground; the adapter is null only if
     * the view was never created.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (medicalAidListAdapter != null)
        medicalAidListAdapter.notifyDataSetChanged();
    }

    private void getMedicalRegAidData() {
        // Cleared before the call so repeated bottom-reached events during the request do not send
        // the same page twice.
        loadmore = false;
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = new JSONObject();
        try {
            SharedPreferenceClass sharedPreferenceClass = new SharedPreferenceClass(getContext());
            jsonObject.put("UserId", sharedPreferenceClass.getUserId());
            // A new random id on every call, so each page request carries a distinct RequestId.
            jsonObject.put("RequestId", UUID.randomUUID().toString());
            jsonObject.put("page_number", pageno);
            // Page size is sent as the string "20"; the footer check in the scroll listener uses
            // the same 20, so the two must change together.
            jsonObject.put("no_of_records", "20");

            // The full-screen spinner is shown only for the first page; later pages rely on the
            // cl_loadmore footer.
            if(pageno==1){
                progressBar.setVisibility(View.VISIBLE);
            }

            api.getMedicalAidList(jsonObject.toString()).enqueue(new Callback<MedicalAidListResponse>() {
                @Override
                public void onResponse(Call<MedicalAidListResponse> call, Response<MedicalAidListResponse> response) {
                    // Skips all view updates when the fragment is no longer attached, since the
                    // reply can arrive after the user has left.
                    if (getContext()!=null) {
                        if (response.isSuccessful()) {
                            // A status of 1 in the body marks a successful reply.
                            if (response.body().getStatus() == 1) {
                                // A non-empty page is appended and pageno advanced, so the next
                                // request asks for the following page.
                                if (response.body().getDetails() != null && response.body().getDetails().size() > 0) {
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    medicallist.addAll(response.body().getDetails());
                                    pageno++;
                                    loadmore = true;
                                    cl_loadmore.setVisibility(View.GONE);
                                    medicalAidListAdapter.notifyDataSetChanged();
                                    tv_no_data.setVisibility(View.GONE);

                                }else{
                                    // Empty page: earlier rows stay visible if any were loaded,
                                    // otherwise the no-data text is shown.
                                    if(medicallist.size()!=0)
                                    {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        tv_no_data.setVisibility(View.GONE);
                                    }else{
                                        recyclerView.setVisibility(View.GONE);
                                        tv_no_data.setVisibility(View.VISIBLE);
                                    }
                                    progressBar.setVisibility(View.GONE);
                                    cl_loadmore.setVisibility(View.GONE);
                                }
                            } else {
                                // Other status values: same empty-state rule as above, but
                                // loadmore is restored, so a later bottom-reached event asks for
                                // the same page number again.
                                if(medicallist.size()!=0)
                                {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tv_no_data.setVisibility(View.GONE);
                                }else{
                                    recyclerView.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                                progressBar.setVisibility(View.GONE);
                                cl_loadmore.setVisibility(View.GONE);
                                loadmore = true;
                                Toast.makeText(getContext(), "Unable to fetch  Data!! Please check connection!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // HTTP error: pageno is unchanged and loadmore is restored, so the
                            // next bottom-reached event repeats this page.
                            loadmore = true;
                            progressBar.setVisibility(View.GONE);
                            cl_loadmore.setVisibility(View.GONE);
                            if(medicallist.size()!=0)
                            {
                                recyclerView.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                            }else{
                                recyclerView.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<MedicalAidListResponse> call, Throwable t) {
                    // Network failure recovers the same way as an HTTP error: spinners hidden,
                    // list or no-data view chosen by whether rows exist, and paging re-enabled to
                    // retry the same page.
                    if (getContext() != null) {
                        progressBar.setVisibility(View.GONE);
                        cl_loadmore.setVisibility(View.GONE);
                        if(medicallist.size()!=0)
                        {
                            recyclerView.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                        }else{
                            recyclerView.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        loadmore = true;
                        Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            // Building the JSON failed, so no call was sent; paging is re-enabled and the views
            // are reset as after a failed call.
            loadmore = true;
            if (getContext() != null) {
                progressBar.setVisibility(View.GONE);
                cl_loadmore.setVisibility(View.GONE);
                if(medicallist.size()!=0)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.GONE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                }
                e.printStackTrace();
            }

        }
    }
}
