/*
 * Builds the home screen: it binds the widgets, attaches one click handler to every tile, then
 * starts asynchronous Retrofit requests whose callbacks each fill their own views in whatever
 * order they return. When the device is online, loadData fetches the banners, the news and
 * festival pair and the live video link; requestNewsPage fetches the latest news whether or not
 * the device is online. Banners are copied into the host MainActivity's list and feed a ViewPager2
 * slider with dot indicators, which a timer advances every three seconds until the view is
 * destroyed. Most tiles open their screen only when the stored login flag is set, and open the
 * login screen otherwise.
 */
package com.renrano.saiapplication.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renrano.saiapplication.APIResponse.BannerResponse;
import com.renrano.saiapplication.APIResponse.LiveDarshanResponse;
import com.renrano.saiapplication.APIResponse.NewsFestivalResponse;
import com.renrano.saiapplication.Activity.AartiActivity;
import com.renrano.saiapplication.Activity.AccommadationActivity;
import com.renrano.saiapplication.Activity.DarshanActivity;
import com.renrano.saiapplication.Activity.DonationActivityNew;
import com.renrano.saiapplication.Activity.ExoPlayerActivity;
import com.renrano.saiapplication.Activity.LoginActivityNew;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.MembershipActivity;
import com.renrano.saiapplication.Activity.MyProfileActivity;
import com.renrano.saiapplication.Activity.PoojaActivity;
import com.renrano.saiapplication.Activity.PublicationActivity;
import com.renrano.saiapplication.Adapter.BannerSliderAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Model.NewsItem;
import com.renrano.saiapplication.Model.NewsResponse;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements View.OnClickListener, DataListener {
    private ViewPager2 viewPager;
    private TabLayout indicatorDots;
    private ImageView ivBaner;

    /**
     * Written only from the timer task, inside runOnUiThread, so every read and write happens on
     * the main thread.
     */
    private int currentPage = 0;   // current banner index
    /**
     * Replaced on each setupAutoScroll call and cancelled in onDestroyView, so no task keeps
     * firing after the view is gone.
     */
    private Timer autoScrollTimer; // 3-sec timer
    ImageView placeholder;
    View view;
    /**
     * Assigned only on the online branch of loadData; onClick and the live-link callback both read
     * it.
     */
    SharedPreferenceClass sPref;
    String liveUrl = "";
    private ScrollView scrollView;

    private TextView
            tvLiveDarshan,
            tvDarshan,
            tvAarti,
            tvAccommodation,
            tvDonation,
            tvBooks,
            tvMembership,
            tvPooja,
            tvFreeDarshan,
            tvNewsUpdatesMore,
            tvDailyProgramMore,
            tvNewsBody,
            tvNewsTitle,
            tvNewsUpdate,
            tvDailyProgr,
            tvDailyProgrDesc,
            nDescription,
            fTitle,
            fDescription;

    private ImageView fImage;

    private ViewDialog viewDialog;
    RelativeLayout relativeLayout;
    LinearLayout linear_layout,ll_noInternetView;
    /**
     * Built here in onViewCreated; requestNewsPage also creates it if it is still null.
     */
    private ApiInterface apiInterface;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.view = view;
        Util.handleScreenTrackingAnalytics("Home", getActivity());

        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        viewDialog = new ViewDialog(getActivity());

        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.header_title));

        viewPager = view.findViewById(R.id.viewPagerSlider);
        indicatorDots = view.findViewById(R.id.indicatorDots);
        placeholder = view.findViewById(R.id.placeholder);

        nDescription = view.findViewById(R.id.tv_news_detail);

        fTitle = view.findViewById(R.id.tv_festival_title);
        fDescription = view.findViewById(R.id.tv_festival_description);
        fImage = view.findViewById(R.id.iv_festival);

        relativeLayout = view.findViewById(R.id.relative_layout);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        linear_layout = view.findViewById(R.id.linear_layout);

        tvLiveDarshan = view.findViewById(R.id.tvLiveDarshan);
        tvDarshan = view.findViewById(R.id.tvDarshan);
        tvAarti = view.findViewById(R.id.tvAarti);
        tvDonation = view.findViewById(R.id.tvDonation);
        tvAccommodation = view.findViewById(R.id.tvAccommodation);
        tvMembership = view.findViewById(R.id.tvMembership);
        tvBooks = view.findViewById(R.id.tvBooks);
        tvPooja = view.findViewById(R.id.tvPooja);
        tvFreeDarshan = view.findViewById(R.id.tvFreeDarshan);
        tvNewsUpdatesMore = view.findViewById(R.id.tvNewsUpdatesMore);
        tvDailyProgramMore = view.findViewById(R.id.tvDailyProgramMore);

        tvNewsBody = view.findViewById(R.id.tvNewsBody);
        tvNewsTitle = view.findViewById(R.id.tvNewsTitle);
        tvNewsUpdate = view.findViewById(R.id.tvNewsUpdate);
        tvDailyProgr = view.findViewById(R.id.tvDailyProgr);
        tvDailyProgrDesc = view.findViewById(R.id.tvDailyProgrDesc);
        ivBaner = view.findViewById(R.id.ivBaner);

        // The cast requires the layout's scrollView id to be a ScrollView, because onClick calls
        // fullScroll on it.
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        // Has to run after every findViewById above, since it attaches listeners to those views
        // and looks up the share and retry buttons.
        setOnClickListeners();

        // Requests are started only while the host activity is alive, so their callbacks have
        // screen widgets to update.
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadData();
            requestNewsPage();
        }
    }

    private void setOnClickListeners() {
        tvLiveDarshan.setOnClickListener(this);
        tvDarshan.setOnClickListener(this);
        tvAarti.setOnClickListener(this);
        tvDonation.setOnClickListener(this);
        tvAccommodation.setOnClickListener(this);
        tvMembership.setOnClickListener(this);
        tvBooks.setOnClickListener(this);
        tvPooja.setOnClickListener(this);
        tvFreeDarshan.setOnClickListener(this);
        tvNewsUpdate.setOnClickListener(this);
        tvDailyProgr.setOnClickListener(this);
        tvNewsUpdatesMore.setOnClickListener(this);
        tvDailyProgramMore.setOnClickListener(this);
        ivBaner.setOnClickListener(this);

        FloatingActionButton share = view.findViewById(R.id.share);
        // Opens a share chooser whose plain-text body is a store link built from this app's
        // package name.
        share.setOnClickListener(v -> ShareCompat.IntentBuilder.from(getActivity())
                .setType("text/plain")
                .setChooserTitle("Chooser title")
                .setText("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())
                .startChooser());

        Button btnTryAgain = view.findViewById(R.id.btn_try_again);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry repeats the whole start-up load; loadData checks the connection again and
                // switches the content and offline panels back if it is restored.
                loadData();
                requestNewsPage();
            }
        });
    }

    private BannerSliderAdapter bannerAdapter;

    /**
     * bannerSize is always above zero here, because loadBanner returns before this call when the
     * list is empty, so the modulo below never divides by zero. Cancelling the old timer first
     * stops repeated loads, such as a retry, from stacking timers that would each move the slider.
     */
    private void setupAutoScroll(int bannerSize) {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        autoScrollTimer = new Timer();
        autoScrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own background thread; after the fragment detaches
                // getActivity returns null, and that tick is skipped.
                if (getActivity() == null)
                    return;
                // ViewPager2 may only be changed on the main thread, so the page change is handed
                // over to it.
                getActivity().runOnUiThread(() -> {
                    // Wraps around the end of the list: with 3 banners the index goes 0, 1, 2, 0,
                    // 1 and so on.
                    currentPage = (currentPage + 1) % bannerSize;
                    viewPager.setCurrentItem(currentPage, true);
                });
            }
        }, 3000, 3000); // 3000 ms = 3 sec


    }

    /**
     * Replaces the host's banner list with the server's list, then builds a new adapter, dot
     * indicator and timer around it.
     */
    private void loadBanner() {
        apiInterface.getHomeBanner().enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                // The response can arrive after the user has left the screen, and the MainActivity
                // casts below need a live host.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A missing or empty list leaves the current slider and timer as they are, and
                // keeps the zero size away from setupAutoScroll.
                if (response.body() == null || response.body().getBanner() == null || response.body().getBanner().size() <= 0) {
                    return;
                }
                ((MainActivity) getActivity()).homeBannerList.clear();
                ((MainActivity) getActivity()).homeBannerList.addAll(response.body().getBanner());

                // Set banner adapter
                bannerAdapter = new BannerSliderAdapter(getActivity(), ((MainActivity) getActivity()).homeBannerList);
                // Tapping a banner opens a full-screen slideshow at that index; the cast requires
                // the list's runtime class to be Serializable so it can go into the Bundle.
                bannerAdapter.setOnItemClickListener(position -> {
                    Bundle args = new Bundle();
                    args.putSerializable("images", (Serializable) ((MainActivity) getActivity()).homeBannerList);
                    args.putInt("position", position);

                    SlideShowPhotoGalleryFragment slideshowDialog = SlideShowPhotoGalleryFragment.newInstance();
                    slideshowDialog.setArguments(args);

                    // The slideshow is shown with the parent fragment manager, the manager that
                    // hosts this fragment.
                    slideshowDialog.show(getParentFragmentManager(), "slideshow");

                });
                // TabLayoutMediator then creates one dot per adapter item and keeps the selected
                // dot in step with the visible page.
                viewPager.setAdapter(bannerAdapter);

                // Setup Dots Indicator with ViewPager2
                new TabLayoutMediator(indicatorDots, viewPager, (tab, position) -> {
                    // Do nothing
                            }
                ).attach();
                // start auto-scroll
                setupAutoScroll(response.body().getBanner().size());
            }

            // A failed request is ignored, so the slider keeps whatever it showed before.
            @Override
            public void onFailure(Call<BannerResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Switches between the content panels and the offline panel; the offline panel holds the retry
     * button.
     */
    private void loadData() {

        if (!Util.isConnected(getContext())) {
            relativeLayout.setVisibility(View.GONE);
            linear_layout.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            linear_layout.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);

            // All three requests run at the same time; each callback updates only its own views.
            loadBanner();
            loadNewsFestival();
            loadLiveDarshanUrl();

            // Created after the requests are queued. That is still early enough, because Retrofit
            // on Android delivers callbacks on the main thread after this method has returned.
            sPref = new SharedPreferenceClass(getActivity());
        }
    }

    /**
     * Fetches the news list and shows only its first item in the collapsible news section.
     */
    private void requestNewsPage() {
        if (apiInterface == null) {
            apiInterface = ApiClient.getClient().create(ApiInterface.class);
        }
        // Calls getNewsList with 0 and Constants.middle, and only the first returned item is used.
        Call<NewsResponse> call = apiInterface.getNewsList(0, Constants.middle);
        call.enqueue(new Callback<NewsResponse>() {
            private WebView view;
            private SslError error;
            private SslErrorHandler handler;

            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                // The callback may arrive after the activity has finished, and then there is
                // nothing to update.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (!response.isSuccessful() || getContext() == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    List<NewsItem> data = response.body().data;
                    if (data != null && data.size() > 0) {
                        // Only the newest entry is shown; the title line reads "title -
                        // eventDate".
                        NewsItem item = data.get(0);
                        tvNewsTitle.setText(item.title + " - " + item.eventDate);
                        String newsBody = item.body;
                        // Long bodies are cut to 100 characters: a body with a trimmed length of
                        // 250 shows its first 100 raw characters, and a 40-character body shows in
                        // full after trimming. A null or blank body leaves the previous text in
                        // place.
                        if (newsBody != null && newsBody.trim().length() > 100) {
                            tvNewsBody.setText(newsBody.substring(0, 100));
                        } else if (newsBody != null && newsBody.trim().length() > 0) {
                            tvNewsBody.setText(newsBody.trim());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                // The toast is shown only while the fragment is still attached to a context.
                if (getContext() != null) {
                    Toast.makeText(getActivity(), "Could not get News.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the news summary and the festival card from one response, and handles each half only
     * when it is present.
     */
    private void loadNewsFestival() {
        apiInterface.getNewsFestival().enqueue(new Callback<NewsFestivalResponse>() {
            @Override
            public void onResponse(Call<NewsFestivalResponse> call, Response<NewsFestivalResponse> response) {

                // Returns when the fragment is detached or the body is missing.
                if (getActivity() == null || response.body() == null) {
                    return;
                }

                if (response.body().getNews() != null) {
                    ((MainActivity) getActivity()).news = response.body().getNews().getTitle();
                    nDescription.setText(((MainActivity) getActivity()).news);
                }

                if (response.body().getFestival() != null) {
                    // Rendered as "title (date)".
                    fTitle.setText(response.body().getFestival().getTitle() + " ("
                            + response.body().getFestival().getDate() + ")");
                    fDescription.setText(response.body().getFestival().getDescription());

                    // The placeholder icon shows until the image loads, and fitCenter scales the
                    // picture to fit inside the view.
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.preview_icon).fitCenter();

                    Glide.with(getActivity())
                            .applyDefaultRequestOptions(requestOptions)
                            .load(response.body().getFestival().getImage_url())
                            .into(fImage);
                }
            }

            @Override
            public void onFailure(Call<NewsFestivalResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Stores the live stream URL in preferences under the key "liveUrl".
     */
    private void loadLiveDarshanUrl() {
        apiInterface.getLiveDarshanUrl().enqueue(new Callback<LiveDarshanResponse>() {
            @Override
            public void onResponse(Call<LiveDarshanResponse> call, Response<LiveDarshanResponse> response) {

                if (getActivity() == null
                        || response.body() == null
                        || !response.isSuccessful()) {
                    return;
                }
                String videoUrl = response.body().getVideoUrl();
                // A null or blank URL is not written, so the value saved earlier stays in place.
                if (videoUrl != null && !videoUrl.trim().isEmpty()) {
                    sPref.setPrefValue("liveUrl", videoUrl);
                }
            }

            @Override
            public void onFailure(Call<LiveDarshanResponse> call, Throwable t) {
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.home;
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the views are torn down, so no later tick reaches the old
        // ViewPager2.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view, since every tile shares this one listener.
        if (view.getId() == R.id.tvLiveDarshan) {
            // The live tile is the only screen activity opened here without checking the login
            // flag.
            Intent newEvent = new Intent(getActivity(), ExoPlayerActivity.class);
            startActivity(newEvent);
        } else if (view.getId() == R.id.tvDarshan) {
            // Signed-in users go to the feature screen; everyone else is sent to the login screen,
            // and the same check guards the other feature tiles.
            if (sPref.getLogin()) {
                Intent newEvent = new Intent(getActivity(), DarshanActivity.class);
                startActivity(newEvent);
            } else {
                Intent newEvent = new Intent(getActivity(), LoginActivityNew.class);
                startActivity(newEvent);
            }
        } else if (view.getId() == R.id.tvFreeDarshan) {
            // Opens the free darshan portal in an external browser through an ACTION_VIEW intent.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/#/login"));
            startActivity(browserIntent);
        } else if (view.getId() == R.id.tvAarti) {
            if (sPref.getLogin()) {
                Intent newEvent = new Intent(getActivity(), AartiActivity.class);
                startActivity(newEvent);
            } else {
                Intent newEvent = new Intent(getActivity(), LoginActivityNew.class);
                startActivity(newEvent);
            }
        } else if (view.getId() == R.id.tvDonation) {
            if (sPref.getLogin()) {
                // A null address, a blank one, or the literal text "null" each count as missing,
                // and each shows the update-address prompt instead of opening the screen.
                String address1 = sPref.getPrefValue("address1");
                if (address1 == null || address1.trim().isEmpty() || address1.equalsIgnoreCase("null")) {
                    showUpdateAddressAlert();
                } else {
                    Intent newEvent = new Intent(getActivity(), DonationActivityNew.class);
                    startActivity(newEvent);
                }
            } else {
                Intent newEvent = new Intent(getActivity(), LoginActivityNew.class);
                startActivity(newEvent);
            }
        } else if (view.getId() == R.id.tvPooja) {
            if (sPref.getLogin()) {
                Intent newEvent = new Intent(getActivity(), PoojaActivity.class);
                startActivity(newEvent);
            } else {
                Intent newEvent = new Intent(getActivity(), LoginActivityNew.class);
                startActivity(newEvent);
            }
        } else if (view.getId() == R.id.tvMembership) {
            if (sPref.getLogin()) {
                Intent newEvent = new Intent(getActivity(), MembershipActivity.class);
                startActivity(newEvent);
            } else {
                Intent newEvent = new Intent(getActivity(), LoginActivityNew.class);
                startActivity(newEvent);
            }
        } else if (view.getId() == R.id.tvAccommodation) {
            if (sPref.getLogin()) {
                String address1 = sPref.getPrefValue("address1");
                if (address1 == null || address1.trim().isEmpty() || address1.equalsIgnoreCase("null")) {
                    showUpdateAddressAlert();
                } else {
                    Intent newEvent = new Intent(getActivity(), AccommadationActivity.class);
                    startActivity(newEvent);
                }
            } else {
                Intent newEvent = new Intent(getActivity(), LoginActivityNew.class);
                startActivity(newEvent);
            }
        } else if (view.getId() == R.id.tvBooks) {
            if (sPref.getLogin()) {
                Intent newEvent = new Intent(getActivity(), PublicationActivity.class);
                startActivity(newEvent);
            } else {
                Intent newEvent = new Intent(getActivity(), LoginActivityNew.class);
                startActivity(newEvent);
            }
        } else if (view.getId() == R.id.tvNewsUpdate) {
            // isShown is true only when the view and all its ancestors are visible, and it is used
            // here as the open or closed state of the section.
            if (tvNewsTitle.isShown()) {
                tvNewsUpdate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.next_icon, 0);
                tvNewsTitle.setVisibility(View.GONE);
                tvNewsBody.setVisibility(View.GONE);
                tvNewsUpdatesMore.setVisibility(View.GONE);
            } else {
                tvNewsUpdate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.downarrow_menu, 0);
                tvNewsTitle.setVisibility(View.VISIBLE);
                tvNewsBody.setVisibility(View.VISIBLE);
                tvNewsUpdatesMore.setVisibility(View.VISIBLE);

                // post waits until after the next layout pass, so the scroll reaches the bottom of
                // the newly shown text.
                scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
            }
        } else if (view.getId() == R.id.tvDailyProgr) {

            if (tvDailyProgrDesc.isShown()) {
                tvDailyProgr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.next_icon, 0);
                tvDailyProgrDesc.setVisibility(View.GONE);
                tvDailyProgramMore.setVisibility(View.GONE);
            } else {
                tvDailyProgr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.downarrow_menu, 0);
                tvDailyProgrDesc.setVisibility(View.VISIBLE);
                tvDailyProgramMore.setVisibility(View.VISIBLE);
                
                scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
            }

        } else if (view.getId() == R.id.tvDailyProgramMore) {

            // The language prefix is chosen from the saved language: Marathi gives
            // "mr/daily-programme?view=mobile", Hindi gives "hi/...", and any other language gives
            // no prefix.
            String url = "";
            if (sPref.getLanguage().equalsIgnoreCase(getString(R.string.Marathi))) {
                url = "mr/";
            } else if (sPref.getLanguage().equalsIgnoreCase(getString(R.string.Hindi))) {
                url = "hi/";
            }
            url = url + "daily-programme?view=mobile";
            ((MainActivity) getActivity()).onSubMenuClick("Daily Programme", "652", url);

        } else if (view.getId() == R.id.tvNewsUpdatesMore) {

            ((MainActivity) getActivity()).onSubMenuClick("News", "686", "news");

        }
    }

    /**
     * Non-cancelable, so it closes only through a button: Ok opens the profile screen where the
     * address can be entered, and Cancel just closes it.
     */
    private void showUpdateAddressAlert() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.Message))
                .setCancelable(false)
                .setMessage(R.string.addressUpdateAlert)
                .setPositiveButton("Ok", (dialog1, which) -> {
                    Intent newEvent = new Intent(getActivity(), MyProfileActivity.class);
                    startActivity(newEvent);
                })
                .setNegativeButton("Cancel", (dialog12, which) -> {
                }).show();
    }

}
