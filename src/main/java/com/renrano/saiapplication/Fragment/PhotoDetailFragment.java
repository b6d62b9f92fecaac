/*
 * Shows one swipeable tab per festival of a gallery entry, each tab holding a
 * PhotoGallaryDetailSingleFragment. onViewCreated reads the arguments, with the festival data
 * under "data", and calls setupViewPager. setupViewPager fills a pager adapter with one page per
 * festival, passing each page its own id, year and preloaded PhotoDetailResponse. The tabs are
 * then bound to the pager so their titles come from the adapter.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renrano.saiapplication.APIResponse.PhotoDetailResponse;
import com.renrano.saiapplication.APIResponse.PhotoGallaryListingResponse;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailFragment extends Fragment {
    private int id;
    private int year;
    /**
     * Festival data deserialized from the "data" argument; setupViewPager dereferences it, so the
     * argument must be present.
     */
    private PhotoGallaryListingResponse.DataBean tabNames;
    private String TAG = this.getClass().getSimpleName();
    TabLayout tabs;
    View rootView;
    public static final String FRAGMENT_TYPE = "type";

    /**
     * Pages created by getFragment, in the same order as the tabs.
     */
    List<PhotoGallaryDetailSingleFragment> fragments;

    public PhotoDetailFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null when offline leaves the fragment without a view, so onViewCreated and the
        // pager setup never run.
        View view = inflater.inflate(R.layout.work_tenure_layout, container, false);
        if(Util.isConnected(getActivity())) {
            return view;
        }
        else {
            return null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;

        fragments = new ArrayList<>();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            id = bundle.getInt("id", 0);
            year = bundle.getInt("year", 0);
            tabNames = (PhotoGallaryListingResponse.DataBean) bundle.getSerializable("data");
        }

        // Find the view pager that will allow the user to swipe between fragments
        ViewPager pager =  rootView.findViewById(R.id.viewpager);
        tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        // The adapter must be attached before setupWithViewPager, which builds the tabs from its
        // page titles.
        setupViewPager(pager);

        tabs.setupWithViewPager(pager);
    }
    /**
     * Keeps pages and titles in two parallel lists indexed by position; addFragment appends to
     * both so they stay aligned.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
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

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < tabNames.getFestivals().size(); i++) {
            // More than 3 festivals makes the tabs scrollable (4 festivals scroll, 3 stay fixed);
            // the same mode is set on every pass of the loop.
            if(tabNames.getFestivals().size() > 3) {
                tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            }else {
                tabs.setTabMode(TabLayout.MODE_FIXED);
            }
            // Id and year arrive as strings and are parsed here; a non-numeric value throws
            // NumberFormatException.
            int id = Integer.parseInt(tabNames.getFestivals().get(i).getId());
            int year = Integer.parseInt(tabNames.getFestivals().get(i).getGallery_year());
            String tab_name = tabNames.getFestivals().get(i).getEvent();
            adapter.addFragment(getFragment(id, year, tabNames.getFestivals().get(i).getPhotoDetailResponse()), tab_name);
        }
        // Keeps one page on each side of the current page alive in memory.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Packs a page's arguments under the keys that PhotoGallaryDetailSingleFragment reads, records
     * the page in fragments, and returns it.
     */
    private Fragment getFragment(int id, int year, PhotoDetailResponse photoDetailResponse) {
        Fragment fragment = new PhotoGallaryDetailSingleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("year", year);
        bundle.putString("title", "Photo Gallery - "+year);
        bundle.putSerializable("data", photoDetailResponse);
        fragment.setArguments(bundle);
        fragments.add((PhotoGallaryDetailSingleFragment) fragment);
        return fragment;
    }
}
