/*
 * Shows a paged list of palkhi registrations fetched from the server, plus a button that opens the
 * registration form. onCreateView binds the views and calls loadData. When connected, loadData
 * builds a fresh list and adapter, wires the add button, the bottom-reached paging callback and a
 * scroll listener for the load-more bar, and then fetches page 1 through getPalkhiList. Each
 * non-empty response appends its records to the shared palkhilist and refreshes the adapter.
 * Empty, error and failed results keep the list visible if it already holds rows, and otherwise
 * show the no-data text; the retry button reruns loadData.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.PalkhiListResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.PalkhiRegListAdapter;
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

public class PalkhiRegListFragment extends Fragment {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView tv_no_data;
    Button add;
    /**
     * Gates the bottom-reached callback; it starts true.
     */
    boolean loadmore = true;
    ConstraintLayout cl_loadmore;

    /**
     * The same list instance is handed to the adapter, and responses append to it before notifying
     * the adapter, so the list and the display stay in step.
     */
    public List<PalkhiListResponse.DetailsBean> palkhilist;
    PalkhiRegListAdapter palkhiRegListAdapter;
    LinearLayout ll_noInternetView;
    /**
     * 1-based page number sent as page_number: loadData resets it to 1, and the bottom-reached
     * callback increments it before each further fetch.
     */
    private int pageno;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_palkhi_reg_list, container, false);
        recyclerView = view.findViewById(R.id.rv);
        progressBar = view.findViewById(R.id.progressBar);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);
        add = view.findViewById(R.id.add_btn);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        Button btn_try_again = view.findViewById(R.id.btn_try_again);
        // Retry reruns all of loadData, which replaces the list and adapter, so paging restarts
        // from page 1.
        btn_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadData();
                }
            }
        });
        // loadData needs an attached activity for resources and the MainActivity cast, so it is
        // skipped while the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadData();
        }

        // Assumes the host activity is MainActivity; any other host fails on this cast.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).toolbarTitle.setText("Palkhi Registration List");
        }
        return view;
    }

    /**
     * Sets up the list and starts the first fetch when online; when offline it shows only the
     * no-internet view with its retry button.
     */
    private void loadData() {
        if (Util.isConnected(getContext())) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
            // A new list on every call keeps a retry from appending to rows of an earlier load.
            palkhilist = new ArrayList<>();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
            palkhiRegListAdapter = new PalkhiRegListAdapter(getContext(), palkhilist);
            recyclerView.setAdapter(palkhiRegListAdapter);
            // The add button swaps in PhotoRegistrationFragment through MainActivity.loadFragment.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PalkhiRegistrationFragment palkhiRegistrationFragment = new PalkhiRegistrationFragment();
                    ((MainActivity) getActivity()).loadFragment(palkhiRegistrationFragment);
                }
            });
            // Paging trigger: after page 1 has loaded, reaching the bottom raises pageno to 2 and
            // requests that page; when offline, pageno is left unchanged.
            palkhiRegListAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                @Override
                public void onBottomReached(int position) {
                    if (loadmore) {
                        if (Util.isConnected(getActivity())) {
                            pageno++;
                            getPalkhiList();
                        }
                    }
                }
            });
            // Only toggles the load-more bar while scrolling; the fetch itself comes from the
            // bottom-reached callback.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The bar is considered only when the last adapter row is on screen.
                    if (layoutManager.findLastVisibleItemPosition() == palkhiRegListAdapter.getItemCount() - 1) {
                        if (Util.isConnected(getContext())) {
                            // pages hold 20 records; a full list means more may follow
                            if (palkhilist.size() % 20 == 0) {
                                // Example: 40 rows gives 40 % 20 == 0, so the bar shows; 37 rows
                                // gives 17, so it hides. An empty list also gives 0.
                                cl_loadmore.setVisibility(View.VISIBLE);
                            } else {
                                cl_loadmore.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        cl_loadmore.setVisibility(View.GONE);
                    }
                }
            });
            // Set before the first fetch so getPalkhiList shows the full-screen progress bar for
            // this page.
            pageno = 1;
            getPalkhiList();
        } else {
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        }

    }

    /**
     * Rebinds rows when the fragment returns; the adapter is still null if no connected load has
     * run yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(palkhiRegListAdapter != null){
            palkhiRegListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts a JSON request for page pageno, 20 records per page, and merges the result into
     * palkhilist on the callback.
     */
    private void getPalkhiList() {
        // Only the first page uses the full-screen spinner; later pages rely on the load-more bar.
        if (pageno == 1) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = new JSONObject();
        SharedPreferenceClass sharedPreferenceClass;
        try {
            sharedPreferenceClass = new SharedPreferenceClass(getActivity());
            String userId = sharedPreferenceClass.getUserId();
            sharedPreferenceClass.setUserId(userId);
            // Each request carries a fresh random RequestId.
            jsonObject.put("RequestId", UUID.randomUUID().toString());
            jsonObject.put("UserId", sharedPreferenceClass.getUserId());
            jsonObject.put("page_number", pageno);
            // The page size is sent as a string; it matches the 20 used by the load-more check in
            // the scroll listener.
            jsonObject.put("no_of_records", "20");

            retrofit2.Call<PalkhiListResponse> palkhiListResponseCall
                    = apiInterface.getPalkhiList(jsonObject.toString());
            palkhiListResponseCall.enqueue(new Callback<PalkhiListResponse>() {
                @Override
                public void onResponse(Call<PalkhiListResponse> call, Response<PalkhiListResponse> response) {
                    // Callbacks can arrive after the fragment is detached; getContext() is then
                    // null and no views are touched.
                    if (getContext() != null) {
                        if (response.isSuccessful()) {
                            // A status of 1 is treated as success; any other status shows the
                            // server message or a fallback.
                            if (response.body().getStatus() == 1) {
                                // A non-empty page is appended below the earlier pages and the
                                // no-data text is cleared.
                                if (response.body().getDetails() != null && response.body().getDetails().size() > 0) {
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    palkhilist.addAll(response.body().getDetails());
                                    palkhiRegListAdapter.notifyDataSetChanged();
                                    tv_no_data.setVisibility(View.GONE);
                                    cl_loadmore.setVisibility(View.GONE);
                                } else {
                                    // An empty page after earlier pages keeps the existing rows;
                                    // with no rows at all, the no-data text shows instead.
                                    if (palkhilist.size() != 0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        tv_no_data.setVisibility(View.GONE);
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                        tv_no_data.setVisibility(View.VISIBLE);
                                    }
                                    cl_loadmore.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            } else {
                                if (palkhilist.size() != 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tv_no_data.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                                cl_loadmore.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                String message = null;
                                // Falls back to a fixed message when the server message is null or
                                // empty.
                                if (response.body().getMessage() != null && !TextUtils.isEmpty(response.body().getMessage().toString())) {
                                    message = response.body().getMessage().toString();
                                } else {
                                    message = "Unable to fetch Palkhi Details!! Please check connection!";
                                }
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            // Non-2xx HTTP response: hides both loaders and keeps whatever rows
                            // are already loaded.
                            cl_loadmore.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            if (palkhilist.size() != 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(getContext(), "Unable to fetch Temple Details!! Please check connection!", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<PalkhiListResponse> call, Throwable t) {
                    // Network or parsing failure: same view handling as an empty result, plus the
                    // generic error string.
                    if (getContext() != null) {
                        progressBar.setVisibility(View.GONE);
                        cl_loadmore.setVisibility(View.GONE);
                        if (palkhilist.size() != 0) {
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

        } catch (JSONException e) {
            // Reached only if building the JSON throws; it closes MainActivity's progress, but
            // only while the fragment is attached.
            if (getContext() != null) {
                ((MainActivity) getActivity()).closeProgress();
                e.printStackTrace();
            }
        }

    }
}
