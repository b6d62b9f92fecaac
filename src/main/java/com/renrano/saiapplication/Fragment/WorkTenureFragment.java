/*
 * Builds a tabbed screen of work tenure groups. loadData checks connectivity and creates a fresh
 * adapter, then loadWorkTenure calls the Retrofit service. For each group returned, it adds a
 * ChairmanFragment whose arguments hold that group's list under "chairman", as a tab titled with
 * the group's name. callWebService with the dataRetreived callback builds the same tabs from a
 * response delivered through CommonBL. Both paths fill the adapter created in loadData, so
 * loadData has to run before either of them. Server errors, failures and offline state hide the
 * pager and tabs and show the retry layout.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renrano.saiapplication.APIResponse.WorkTenureData;
import com.renrano.saiapplication.APIResponse.WorkTenureDetailData;
import com.renrano.saiapplication.APIResponse.WorkTenureResponse;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkTenureFragment extends BaseFragment implements DataListener {
    TabLayout tabs;
    ViewPager pager;
    ViewPagerAdapter adapter;
    ProgressBar progressBar;
    LinearLayout ll_noInternetView;
    /**
     * Reassigned on every loop pass, so after a load it holds only the list of the last group.
     */
    List<WorkTenureDetailData> workTenureDataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_tenure_layout, container, false);
        String title = "";
        Bundle bundle = getArguments();
        if (bundle != null)
            title = bundle.getString("title", "");

        progressBar = view.findViewById(R.id.progressBar);
        tabs = view.findViewById(R.id.tabs);
        // Fixed mode gives every tab an equal share of the width instead of scrolling.
        tabs.setTabMode(TabLayout.MODE_FIXED);
        pager = view.findViewById(R.id.viewpager);

        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        Button btn_tryAgin = view.findViewById(R.id.btn_try_again);
        btn_tryAgin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadData();
                }
            }
        });
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadData();
        }
        return view;
    }

    private void loadData() {
        if (Util.isConnected(getContext())) {
            pager.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            // A new adapter on every attempt keeps a retry from appending tabs to those of an
            // earlier load. The child fragment manager is used because the pages belong to this
            // fragment.
            adapter = new ViewPagerAdapter(getChildFragmentManager());
            loadWorkTenure();
        } else {
            pager.setVisibility(View.GONE);
            tabs.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.work_tenure_layout;
    }

    private void loadWorkTenure() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<WorkTenureResponse> call = apiService.getWorkTenure();
        // The call runs asynchronously. Its callbacks check the activity first because the
        // fragment may have been left before the response arrives.
        call.enqueue(new Callback<WorkTenureResponse>() {
            @Override
            public void onResponse(Call<WorkTenureResponse> call, Response<WorkTenureResponse> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body() != null) {
                            progressBar.setVisibility(View.GONE);
                            // With null or empty data no tabs are added and no adapter is set on
                            // the pager, but tabs are still linked below.
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    // Example: data holding groups "A" then "B" produces tabs A
                                    // and B in that order, each page receiving only its own
                                    // group's list.
                                    workTenureDataList = response.body().getData().get(i).getList();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("chairman", (Serializable) workTenureDataList);
                                    ChairmanFragment chairmanFragment = new ChairmanFragment();
                                    chairmanFragment.setArguments(bundle);
                                    adapter.addFragment(chairmanFragment, response.body().getData().get(i).getName());
                                    // Setting the same adapter on every pass leaves the pager
                                    // showing all pages added so far.
                                    pager.setAdapter(adapter);
                                }
                            }
                        }
                        // Linking after the adapter is set lets TabLayout read one title per page
                        // from getPageTitle.
                        tabs.setupWithViewPager(pager);
                    } else {
                        pager.setVisibility(View.GONE);
                        tabs.setVisibility(View.GONE);
                        ll_noInternetView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<WorkTenureResponse> call, Throwable t) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    pager.setVisibility(View.GONE);
                    tabs.setVisibility(View.GONE);
                    ll_noInternetView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The spinner is shown only when CommonBL reports that the request was started; the result
     * comes back through dataRetreived.
     */
    private void callWebService() {
        CommonBL commonBL = new CommonBL(getActivity(), this);
        if (commonBL.getWorkTenure()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        progressBar.setVisibility(View.GONE);
        if (response != null) {
            if (!response.isError) {
                if (response.method == ServiceMethods.WS_WorkTenure) {
                    if (response.data != null && response.data instanceof WorkTenureResponse) {
                        WorkTenureResponse workTenureResponse = (WorkTenureResponse) response.data;
                        for (int i = 0; i < workTenureResponse.getData().size(); i++) {
                            workTenureDataList = workTenureResponse.getData().get(i).getList();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("chairman", (Serializable) workTenureDataList);
                            ChairmanFragment chairmanFragment = new ChairmanFragment();
                            chairmanFragment.setArguments(bundle);
                            String name = workTenureResponse.getData().get(i).getName();
                            adapter.addFragment(chairmanFragment, name);
                            pager.setAdapter(adapter);
                        }
                        tabs.setupWithViewPager(pager);
                    }
                }
            }
        }
    }

    /**
     * Pages and titles are kept in two parallel lists, where index i in both describes the same
     * tab.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adding to both lists together keeps them the same length, which getPageTitle relies on
         * when it indexes titles by a position counted from mFragmentList.
         */
        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
