/*
 * Shows a list of image URLs as a full-screen, swipeable, zoomable gallery inside a dialog,
 * starting at a chosen image. The caller must supply arguments holding the list under "images" and
 * the start index under "position"; onCreateView reads both before building the pager. A
 * PagerAdapter inflates one zoomable view per page and loads the image with Glide, and a
 * page-change listener keeps an "n of total" counter in sync with the visible page.
 */
package com.renrano.saiapplication.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.List;

public class SlideShowPhotoGalleryFragment extends DialogFragment  {
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView lblCount, lblTitle, lblDate;
    private List<String> images;
    /**
     * Copied from the "position" argument and used only for the first page shown.
     */
    private int selectedPosition = 0;
    private String TAG = getClass().getSimpleName();

    public static SlideShowPhotoGalleryFragment newInstance() {
        SlideShowPhotoGalleryFragment f = new SlideShowPhotoGalleryFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_slider_viewpager, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.image_slider_viewpager);
        lblCount = (TextView) view.findViewById(R.id.lbl_count);
        // Both argument keys are read without checks; newInstance sets no arguments, so the caller
        // has to attach them before the dialog is shown.
        images = (List<String>) getArguments().getSerializable("images");
        selectedPosition = getArguments().getInt("position");

        myViewPagerAdapter = new MyViewPagerAdapter(getActivity());
        viewPager.setAdapter(myViewPagerAdapter);
        myViewPagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        setCurrentItem(selectedPosition);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Normal dialog style with a full-screen, title-less black theme, so the gallery covers
        // the whole screen.
        int style = STYLE_NORMAL;
        int theme = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
        setStyle(style, theme);
    }

    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
        // Called only from onCreateView with selectedPosition, so the counter matches the page
        // just selected without a scroll.
        displayMetaInfo(selectedPosition);
    }

    //	page change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            displayMetaInfo(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private void displayMetaInfo(int position) {
        // Pages are 0-based, hence the +1, e.g. the third of eight images (position 2) reads "3 of
        // 8".
        lblCount.setText((position + 1) + " of " + images.size());
    }

    /*
     *	 View pager adapter
     * */
    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;
        Context context;

        MyViewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);
            ImageViewTouch imageViewTouch = (ImageViewTouch) view.findViewById(R.id.image_preview);
            String imageProfile = images.get(position);
            // The page loads the URL returned by Util.getOriginalImageUrl, not the raw entry from
            // the list.
            imageProfile = Util.getOriginalImageUrl(imageProfile);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.preview_icon);
            requestOptions.fitCenter();

            // The placeholder shows until loading ends, and the thumbnail request loads the same
            // image at half the target size first.
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(imageProfile)
                    .thumbnail(0.5f)
                    .into(imageViewTouch);

            container.addView(view);

            return view;
        }


        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself, so the pager matches pages by
            // identity.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
