/*
 * Displays one news item passed in as a serialized NewsDetailModel under the "data" argument:
 * title, body and an HTML-formatted date, plus a swipeable image slider with dot indicators when
 * the item has images. The slider height is set to 9/16 of the screen width less 20 pixels, both
 * on first bind and again on each configuration change, and tapping an image opens a gallery
 * dialog at that position.
 */
package com.renrano.saiapplication.Fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renrano.saiapplication.Adapter.BannerSliderAdapter;
import com.renrano.saiapplication.Model.NewsDetailModel;
import com.renrano.saiapplication.R;

import java.io.Serializable;
import java.util.List;

public class NewsDetailFragment extends Fragment {
    private ViewPager2 newsImageSlider;
    private TabLayout newsIndicatorDots;
    private BannerSliderAdapter bannerAdapter;
    private List<String> imagesList;
    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_detail, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.view = view;
        // Arguments must contain a NewsDetailModel under "data"; getArguments() is dereferenced
        // directly.
        NewsDetailModel data = (NewsDetailModel) getArguments().getSerializable("data");
        loadData(data);
    }


    private void loadData(NewsDetailModel data) {
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_date = view.findViewById(R.id.tv_date);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        newsImageSlider = view.findViewById(R.id.newsImageSlider);
        newsIndicatorDots = view.findViewById(R.id.newsIndicatorDots);

        // Keeps the slider at 16:9: a 1080-pixel-wide screen gives (1080 - 20) * 9 / 16 = 596.25,
        // truncated to 596 pixels high.
        float width = getActivity().getResources().getDisplayMetrics().widthPixels - 20;
        float factor = 9 / (float) 16;
        int height = (int) (width * factor);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        newsImageSlider.setLayoutParams(layoutParams);


        // Each text is set only when non-empty, so the layout's own text stays for missing values.
        if (!(TextUtils.isEmpty(data.title))) {
            tv_title.setText(data.title);
        }

        if (!(TextUtils.isEmpty(data.body))) {
            tv_desc.setText(data.body);
        }

        if (!TextUtils.isEmpty(data.post_date)) {
            tv_date.setText(Html.fromHtml(data.post_date));
        }

        imagesList = data.image_array;
        // With no images the slider gets no adapter and no indicator dots are attached.
        if (imagesList != null && imagesList.size() > 0) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.preview_icon).fitCenter();
            bannerAdapter = new BannerSliderAdapter(getContext(), imagesList);
            bannerAdapter.setOnItemClickListener(position -> {

                // The gallery gets the whole image list and the tapped index under "images" and
                // "position"; the Serializable cast throws if the list's runtime type is not
                // serializable.
                Bundle bundle = new Bundle();
                bundle.putSerializable("images", (Serializable) imagesList);
                bundle.putInt("position", position);
                SlideShowPhotoGalleryFragment.newInstance().setArguments(bundle);

                SlideShowPhotoGalleryFragment fragment = SlideShowPhotoGalleryFragment.newInstance();
                fragment.setArguments(bundle);
                fragment.show(getParentFragmentManager(), "slideshow");
            });

            newsImageSlider.setAdapter(bannerAdapter);

            // The empty tab configurator leaves every tab without text, so the TabLayout shows
            // only one dot per page.
            new TabLayoutMediator(newsIndicatorDots, newsImageSlider, (tab, position) -> {
            }).attach();

            newsImageSlider.setAdapter(bannerAdapter);
            new TabLayoutMediator(newsIndicatorDots, newsImageSlider, (tab, position) -> {
            }).attach();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes the 16:9 height from the new screen width, since rotation changes
        // widthPixels; newsImageSlider must already be set by loadData.
        float width = getActivity().getResources().getDisplayMetrics().widthPixels - 20;
        float factor = 9 / (float) 16;
        int height = (int) (width * factor);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        newsImageSlider.setLayoutParams(layoutParams);

    }
}
