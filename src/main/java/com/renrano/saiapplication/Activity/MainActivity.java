/*
 * Acts as the app's home screen and navigation hub. It builds the drawer menu from a JSON asset
 * chosen by login state and saved language, shows HomeFragment in the frame layout, and turns menu
 * ids into a fragment, a web view, another activity or a login prompt. onMenuClick and
 * onSubMenuClick clear the back stack before loading, while otherMenuClick and otherSubMenu push
 * on top of it with a slide animation. The shared fields fragment and bundle carry the chosen
 * screen, its title and its link from the switch statements into the load helpers. onCreate also
 * re-sends the stored push token when earlier attempts are not marked done, and startDownload
 * hands work to DownloadService after checking the status permission flag.
 */
package com.renrano.saiapplication.Activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renrano.saiapplication.APIResponse.MainMenuResponse;
import com.renrano.saiapplication.APIResponse.TempleRegListResponse;
import com.renrano.saiapplication.Adapter.ExpandableRecyclerAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Fragment.AartiesFragment;
import com.renrano.saiapplication.Fragment.AccomodationBookingFragment;
import com.renrano.saiapplication.Fragment.AppealFragment;
import com.renrano.saiapplication.Fragment.AudioFragment;
import com.renrano.saiapplication.Fragment.BORFragment;
import com.renrano.saiapplication.Fragment.DownloadFragment;
import com.renrano.saiapplication.Fragment.EventsFragment;
import com.renrano.saiapplication.Fragment.FaqFragment;
import com.renrano.saiapplication.Fragment.FeedbackFragment;
import com.renrano.saiapplication.Fragment.FestivalFragment;
import com.renrano.saiapplication.Fragment.HomeFragment;
import com.renrano.saiapplication.Fragment.InvitationFragment;
import com.renrano.saiapplication.Fragment.LiteratureFragment;
import com.renrano.saiapplication.Fragment.MediaFragment;
import com.renrano.saiapplication.Fragment.MedicalAidListFragment;
import com.renrano.saiapplication.Fragment.NewsItemFragment;
import com.renrano.saiapplication.Fragment.OnlineServiceFragment;
import com.renrano.saiapplication.Fragment.PalkhiRegListFragment;
import com.renrano.saiapplication.Fragment.PhotoGalleryFragment;
import com.renrano.saiapplication.Fragment.RecuirtmentFragment;
import com.renrano.saiapplication.Fragment.ReportFragment;
import com.renrano.saiapplication.Fragment.RtiFragment;
import com.renrano.saiapplication.Fragment.SaiLeelaFragment;
import com.renrano.saiapplication.Fragment.SaiSatcharitraFragment;
import com.renrano.saiapplication.Fragment.SansthanRegulationsFragment;
import com.renrano.saiapplication.Fragment.SatisfactionFormFragment;
import com.renrano.saiapplication.Fragment.TempleRegDetailFragment;
import com.renrano.saiapplication.Fragment.TempleRegFragment;
import com.renrano.saiapplication.Fragment.TenderFragment;
import com.renrano.saiapplication.Fragment.VendorRegListFragment;
import com.renrano.saiapplication.Fragment.VideoFragment;
import com.renrano.saiapplication.Fragment.WebViewNoZoomFragment;
import com.renrano.saiapplication.Fragment.WorkTenureFragment;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Model.Download;
import com.renrano.saiapplication.Model.MOSData;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.DownloadService;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements three callbacks. Drawer item selection goes to onNavigationItemSelected. Clicks on
 * the logout, home and social views all go through onClick. DataListener is how CommonBL reports
 * the save-device-info result back to dataRetreived.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, DataListener {
    /**
     * Adapter for the drawer's expandable menu. onCreate creates it over mainResponse, and it is
     * given a fresh list through updateList whenever the language or login state changes.
     */
    ExpandableRecyclerAdapter adapter;
    public Toolbar toolbar;
    /**
     * Set by the first back press on the home screen for a guest and reset by a Runnable posted
     * for 2000 ms later. A second press while it is true finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Last fragment chosen or loaded. The menu switches assign it and the load helpers replace the
     * frame layout with it. It keeps its previous value when a case assigns nothing, so the null
     * check after each switch tests whatever was there before.
     */
    private Fragment fragment;
    public TextView toolbarTitleSub, toolbarTitle;
    /**
     * Guard for getTempleRegData. The temple cases start a request only when it is 0 and set it to
     * 1 first. Every response and failure callback sets it back to 0, so repeated taps while a
     * request is pending start no second call.
     */
    public int count = 0;
    public List<String> homeBannerList;
    public List<MOSData> onlineServiceList;
    public List<MOSData> mediaList;
    /**
     * Drawer entries shown by adapter. readMainMenufromAssets replaces the list on a language or
     * login change. loadData extends it only when it is still empty as the response arrives.
     */
    public List<MainMenuResponse> mainResponse = new ArrayList<>();
    public List<MainMenuResponse> otherMenu;
    public String news;
    public String festivals;
    public String festivalImage;
    public String festivalDesc;
    public ImageView menuIcon;
    /**
     * Dialog created by openProgress and dismissed by closeProgress. It stays null until
     * openProgress is first called.
     */
    public ProgressDialog pd;
    SharedPreferenceClass sPref;
    /**
     * Shared argument Bundle. The menu handlers write "title", and for web views "link", into it.
     * loadFragment, loadFragmentNew and the one-argument loadFragmentFromHome all attach this same
     * instance, so keys written for one screen are still present for the next.
     */
    Bundle bundle = new Bundle();
    /**
     * Storage permission state read by startDownload. checkPermission sets it, requestPermission
     * sets it to true without asking on Android 10 and later, and onRequestPermissionsResult sets
     * it after a prompt.
     */
    boolean status = false;
    /**
     * Listener that broadcastReceiver notifies when a download reports progress 100.
     */
    private IDownloadable downloadable;
    public DrawerLayout drawer;
    /**
     * Login flag read in onCreate and read again in loadData before it retitles the entry with id
     * "0".
     */
    private boolean is_logged_in;
    public FrameLayout frameLayout;
    public AppBarLayout appBarLayout;
    private LinearLayout llLogout;
    public TextView tvLogout, tvName;

    /**
     * Replaces any previous listener. Passing null stops completion callbacks, because the
     * receiver checks for null before calling.
     */
    public void SetDownloadable(IDownloadable idl) {
        this.downloadable = idl;
    }

    public ImageView ivProfile;

    private TextView tvBottomHome;

    private TextView tvFaceBook, tvTwitter, tvYouTube, tvWhatsApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        frameLayout = findViewById(R.id.frame_layout);
        appBarLayout = findViewById(R.id.appbarlayout);
        drawer = findViewById(R.id.drawer_layout);
        setActionBar(toolbar, R.layout.home_toolbar_layout);

        llLogout = findViewById(R.id.llLogout);
        tvLogout = findViewById(R.id.tvLogout);
        tvName = findViewById(R.id.tvName);
        ivProfile = findViewById(R.id.ivProfile);

        tvBottomHome = findViewById(R.id.tvBottomHome);
        tvFaceBook = findViewById(R.id.tvFaceBook);
        tvTwitter = findViewById(R.id.tvTwitter);
        tvYouTube = findViewById(R.id.tvYouTube);
        tvWhatsApp = findViewById(R.id.tvWhatsApp);

        // All six views share this activity's onClick, which dispatches on the view id.
        tvLogout.setOnClickListener(this);
        tvBottomHome.setOnClickListener(this);
        tvFaceBook.setOnClickListener(this);
        tvTwitter.setOnClickListener(this);
        tvYouTube.setOnClickListener(this);
        tvWhatsApp.setOnClickListener(this);
        homeBannerList = new ArrayList<>();
        onlineServiceList = new ArrayList<>();
        mediaList = new ArrayList<>();
        otherMenu = new ArrayList<>();

        //for updating user push token if not updated
        sPref = new SharedPreferenceClass(this);
        // Runs on every creation whenever a push token is stored, regardless of login state; the
        // user id is whatever the preferences currently return.
        String push_user_id = sPref.getUserId();
        String push_token = sPref.getPrefValue("pushToken");
        if (!TextUtils.isEmpty(push_token))
            Util.callNotification(push_user_id, push_token);

        // if push token is stored but the topic is not subscribed yet, subscribe to it
        if (sPref.getPrefValue("pushToken").length() > 0 && !sPref.getPrefValue("pushTopicStatus").equalsIgnoreCase("true"))
            registerToTopic();

        // if push token is stored but not saved to backend, then call save token service
        if (sPref.getPrefValue("pushToken").length() > 0 && !sPref.getPrefValue("pushTokenStatus").equalsIgnoreCase("true")) {
            // Sends ANDROID_ID, device type "1" and the stored token. dataRetreived marks
            // pushTokenStatus "true" only when the reply contains "Success", so an unsuccessful
            // save is tried again on the next onCreate.
            callSaveDeviceInfoService(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID), "1", sPref.getPrefValue("pushToken"));
        }

        // Must run before the adapter is created below, because the adapter wraps this list. The
        // asset file chosen depends on login state and saved language.
        mainResponse = readMainMenufromAssets();
        is_logged_in = sPref.getLogin();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The server menu is requested only when a connection exists. The call is asynchronous, so
        // its callback runs after onCreate has assigned adapter. It adds items only if
        // mainResponse is still empty at that point.
        if (Util.isConnected(this)) {
            loadData();
        }

        recyclerView.setHasFixedSize(true);

        // The default_margin dimension, converted to pixels, is used as equal spacing around each
        // menu item.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        adapter = new ExpandableRecyclerAdapter(mainResponse, this);
        recyclerView.setAdapter(adapter);
        menuIcon = findViewById(R.id.iv_menu_drawer);
        ImageView search_icon = findViewById(R.id.iv_search_toolbar);
        TextView wishList = findViewById(R.id.tvWishList);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the drawer on the menu icon. invalidateOptionsMenu is called after each
                // change so the options menu is rebuilt.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawers();
                    invalidateOptionsMenu();
                } else {
                    drawer.openDrawer(GravityCompat.START);
                    invalidateOptionsMenu();
                }

            }
        });
        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "Search Clicked", Toast.LENGTH_SHORT).show();
            }
        });
        wishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is read at click time rather than from is_logged_in, so a login made
                // elsewhere is honoured without recreating this activity.
                if (sPref.getLogin()) {
                    Intent intent = new Intent(MainActivity.this, MyWishListActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivityNew.class));
                }
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // HomeFragment is placed without a back-stack entry, which makes it the base screen that
        // clearBackStack falls back to.
        loadHomeFragment();
        // checkPermission also records its result in status. requestPermission only shows a prompt
        // below Android 10.
        boolean isPermission = checkPermission();
        if (!isPermission) {
            requestPermission();
        }

        if (sPref.getLogin()) {
            tvName.setText(sPref.getPrefValue("firstName"));
        } else {
            tvLogout.setText(R.string.SIGNIN);
        }
        // The "id" and "title" extras let a caller open a sub-menu screen directly; either one
        // being non-empty triggers onSubMenuClick. The link is empty, so an id that falls to
        // callWebView turns "" into the site base address, for example base plus "" gives the site
        // root.
        String id_from = getIntent().getStringExtra("id");
        String title_from = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(id_from) || !TextUtils.isEmpty(title_from)) {
            onSubMenuClick(title_from, id_from, "");

        }

        // Register the receiver that closes this activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13 (API 33)
            // From Android 13 a receiver registered at runtime must declare whether it is
            // exported. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it,
            // and onDestroy unregisters it.
            registerReceiver(finish_activity, new IntentFilter("finish_main_activity"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finish_activity, new IntentFilter("finish_main_activity"));
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each social branch opens a web link and needs no
        // login.
        int id = v.getId();
        if (id == R.id.tvLogout) {
            // tvLogout doubles as sign-in. A logged-in user gets the logout confirmation, and a
            // guest is sent to the login screen.
            if (sPref.getLogin()) {
                exitAlert();
            } else {
                startActivity(new Intent(MainActivity.this, LoginActivityNew.class));
            }
        } else if (id == R.id.tvBottomHome) {
            // A new HomeFragment is pushed with loadFragmentNew only when the frame is not already
            // showing one. Tapping home while on home does nothing.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (!(currentFragment instanceof HomeFragment)) {
                loadFragmentNew(new HomeFragment());
                // setBottomDefault first resets the tab to its unselected look, and the next two
                // lines restyle it as selected, so the final state is always the selected one.
                setBottomDefault();
                tvBottomHome.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                tvBottomHome.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.home_sel, 0, 0);
            }
        } else if (id == R.id.tvFaceBook) {
            try {
                // Tries the app-specific deep link first. If no activity handles it, startActivity
                // throws ActivityNotFoundException, which is caught here, and the plain web
                // address opens instead.
                Intent fbInbox = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/devoteeportal"));
                startActivity(fbInbox);
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/devoteeportal")));
            }
        } else if (id == R.id.tvTwitter) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed.
                // Both branches launch the same ACTION_VIEW web link, so the check only decides
                // which branch runs.
                getPackageManager().getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/devoteeportal"));
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/devoteeportal"));
                startActivity(browserIntent);
            }
        } else if (id == R.id.tvYouTube) {
            try {
                // Same pattern as the branch above: both paths open the same videos link.
                getPackageManager().getPackageInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/devoteeportal/videos"));
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/devoteeportal/videos"));
                startActivity(browserIntent);
            }
        } else if (id == R.id.tvWhatsApp) {
            try {
                // Same pattern again: the chat link with the fixed phone number is opened whether
                // or not the package is found.
                getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + "+91 9000000000"));
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + "+91 9000000000"));
                startActivity(browserIntent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the finish receiver before super.onDestroy, matching its registration in
        // onCreate.
        unregisterReceiver(finish_activity);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private void setBottomDefault() {
        // Puts the home tab in its unselected colour and icon. Callers apply the selected look
        // afterwards.
        tvBottomHome.setTextColor(getResources().getColor(R.color.light_gray));

        tvBottomHome.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.home_unsel, 0, 0);
    }

    @Override
    public void onBackPressed() {

        // Back is handled in a fixed order. An open drawer is closed first. Any non-home screen
        // returns to home through the home-tab click. On home, a logged-in user is asked to log
        // out and a guest must press twice within 2000 ms. super.onBackPressed is never called, so
        // back never pops the fragment back stack one step at a time.
        DrawerLayout layout = findViewById(R.id.drawer_layout);
        if (layout.isDrawerOpen(GravityCompat.START)) {
            layout.closeDrawer(GravityCompat.START);
        } else {

            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (!(currentFragment instanceof HomeFragment)) {
                onClick(tvBottomHome);
            } else {
                if (sPref.getLogin()) {
                    // On home, back never exits for a logged-in user. Confirming the dialog keeps
                    // the activity open as a guest.
                    exitAlert();
                } else {
                    if (doubleBackToExitPressedOnce) {
                        finish();
                    } else {
                        doubleBackToExitPressedOnce = true;
                        Toast.makeText(MainActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                        // The Handler is created on the main thread where back presses arrive, so
                        // the reset Runnable also runs there after 2000 ms.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                doubleBackToExitPressedOnce = false;
                            }
                        }, 2000);
                    }
                }
            }
        }

    }

    /**
     * Scans back-stack entries from the oldest and returns the position of the first whose name
     * equals tag, ignoring case. The names are the simple class names given to addToBackStack. It
     * returns 0 both when entry 0 matches and when nothing matches.
     */
    public int getIndex(String tag) {
        int index = 0;
        FragmentManager fm = getSupportFragmentManager();

        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (fm.getBackStackEntryAt(i).getName().equalsIgnoreCase(tag)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Example: with entries [A, B, C] and tag B, index is 1. Since 3 - 1 = 2 is at least 2,
     * everything from C upward is popped and true is returned. With tag C, index is 2; since 2 is
     * less than 3, nothing is popped and false is returned.
     */
    public boolean loadFragmentFromBackstack(String tag) {
        int index = getIndex(tag);

        // only pop when there is an entry above the found one
        if ((getSupportFragmentManager().getBackStackEntryCount() - 1) >= (index + 1)) {

            fragment = getSupportFragmentManager().findFragmentById(getSupportFragmentManager().getBackStackEntryAt(index).getId());


            // Popping inclusively from the entry just above index removes that entry and all newer
            // ones, so the found entry ends up on top.
            getSupportFragmentManager().popBackStack(getSupportFragmentManager().getBackStackEntryAt(index + 1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }

        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Only closes the drawer. The selected item is not inspected, and returning true marks it
        // as handled.
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Replaces the frame without addToBackStack or animation. commitAllowingStateLoss lets the
     * commit run even after state has been saved, at the cost of the change not being restored if
     * the activity is recreated.
     */
    private void loadHomeFragment() {
        fragment = new HomeFragment();
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, fragment);
        ft.commitAllowingStateLoss();

    }

    /**
     * Pushes the fragment with slide animations and tags the entry with its simple class name, the
     * same name getIndex matches against.
     */
    public void loadFragment(Fragment fragment) {
        this.fragment = fragment;
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
        ft.replace(R.id.frame_layout, fragment);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Same as loadFragment but without animations. The home tab uses it.
     */
    public void loadFragmentNew(Fragment fragment) {
        this.fragment = fragment;
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, fragment);

        ft.addToBackStack(fragment.getClass().getSimpleName());

        ft.commitAllowingStateLoss();
    }

    /**
     * Same as loadFragmentNew. The from-home menu paths and callWebView with type 1 use it.
     */
    public void loadFragmentFromHome(Fragment fragment) {
        this.fragment = fragment;
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, fragment);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Attaches a caller-supplied Bundle instead of the shared one, so keys left in the shared
     * bundle do not reach this fragment. getTempleRegData uses it to pass the details.
     */
    public void loadFragmentFromHome(Fragment fragment, Bundle bundle) {
        this.fragment = fragment;
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, fragment);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Animated push that takes a caller-supplied Bundle instead of the shared one.
     */
    public void loadFragment(Fragment fragment, Bundle bundle) {
        this.fragment = fragment;
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
        ft.replace(R.id.frame_layout, fragment);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    public void setToolbarTitle(String title) {
        // Looks up both title views on every call and stores them in the public fields. It then
        // shows the main title with the given text and hides the secondary title.
        toolbarTitleSub = findViewById(R.id.tv_title_toolbar1);
        toolbarTitle = findViewById(R.id.tv_title_toolbar);
        toolbarTitle.setText(title);
        toolbarTitleSub.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Handles top-level menu ids. It clears the back stack first, so any screen it loads sits
     * directly above the base HomeFragment. Ids 0, 1, 2, 113 and 219 act without loading a
     * fragment, 490, 492 and 804 choose a fragment, and any other id opens menuLink in a web view.
     */
    public void onMenuClick(String id, String title, String menuLink) {
        clearBackStack();

        boolean shouldLoadFragment = true;

        switch (id) {
            // Id 0 is the entry loadData titles "My Profile" or "Login". It opens the profile for
            // a logged-in user and the login screen for a guest.
            case "0":
                drawer.closeDrawer(GravityCompat.START);
                if (sPref.getLogin())
                    startActivity(new Intent(MainActivity.this, MyProfileActivity.class));
                else
                    startActivity(new Intent(MainActivity.this, LoginActivityNew.class));
                shouldLoadFragment = false;
                break;
            case "1":
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(MainActivity.this, ChangePWDActivity.class));
                shouldLoadFragment = false;
                break;
            case "2":
                // Id 2 is the Logout entry loadData appends for logged-in users. isFinishing stops
                // a dialog being shown on an activity that is going away, and show is wrapped so a
                // window error is only printed.
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("Do you want to logout?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming clears preferences through setLogout and starts a fresh
                            // MainActivity, whose menu is then read as guest. The push token outlives
                            // the logout, and is re-registered with an empty user id before this instance
                            // finishes.
                            sPref.setLogout();
                            startActivity(new Intent(MainActivity.this, MainActivity.class));

                            if (!TextUtils.isEmpty(sPref.getPrefValue("pushToken")))
                                Util.callNotification("", sPref.getPrefValue("pushToken"));

                            finish();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    try {
                        builder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                shouldLoadFragment = false;
                break;
            case "113":
                drawer.closeDrawer(GravityCompat.START);
                if (sPref.getLogin())
                    startActivity(new Intent(MainActivity.this, TransactionHistoryActivity.class));
                else
                    startActivity(new Intent(MainActivity.this, LoginActivityNew.class));
                shouldLoadFragment = false;
                break;
            // Id 219 loads nothing in either branch. It only closes an open drawer, leaving the
            // cleared back stack on the base HomeFragment.
            case "219":
                if (!(fragment instanceof HomeFragment)) {
                    clearBackStack();
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    shouldLoadFragment = false;
                    break;
                } else {
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    shouldLoadFragment = false;
                    break;
                }
            case "490":
                Log.d("FragmentTransaction", "Replacing with Fragment: " + fragment.getClass().getSimpleName());
                // The three fragment ids store the title in the shared bundle. The load happens
                // after the switch.
                fragment = new TenderFragment();
                bundle.putString("title", title);
                break;
            case "492":
                fragment = new RtiFragment();
                bundle.putString("title", title);
                break;
            case "804":
                fragment = new RecuirtmentFragment();
                bundle.putString("title", title);
                break;

            default:
                // Any other id is treated as a web page. menuLink goes to callWebView with type 1,
                // which pushes without animation.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                callWebView(title, menuLink, 1);
                shouldLoadFragment = false;
                break;
        }
        // Reached with shouldLoadFragment still true only for 490, 492 and 804, because every
        // other case clears it.
        if (fragment != null && shouldLoadFragment) {
            drawer.closeDrawer(GravityCompat.START);
            loadFragmentFromHome(fragment);
        }
    }

    /**
     * Same id scheme as onMenuClick, with several differences. It does not clear the back stack,
     * it pushes fragments with the slide animation through loadFragment, and it opens web views
     * with type 2. Id 0 sends guests to LoginActivity and finishes this activity, and id 1 opens
     * ChangePasswordActivity.
     */
    public void otherMenuClick(String id, String title, String menuLink) {
        boolean shouldLoadFragment = true;

        switch (id) {
            case "0":
                if (sPref.getLogin()) {
                    Intent intent = new Intent(MainActivity.this, UpdateProfileActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
                shouldLoadFragment = false;
                break;
            case "1":
                Intent intent = new Intent(MainActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
                shouldLoadFragment = false;
                break;
            case "2":
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("Do you want to logout?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sPref.setLogout();
                            startActivity(new Intent(MainActivity.this, MainActivity.class));

                            if (!TextUtils.isEmpty(sPref.getPrefValue("pushToken")))
                                Util.callNotification("", sPref.getPrefValue("pushToken"));

                            finish();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    try {
                        builder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                shouldLoadFragment = false;
                break;
            // As in onMenuClick, id 219 only closes an open drawer. Here the back stack is also
            // cleared when the current fragment is not HomeFragment.
            case "219":
                if (!(fragment instanceof HomeFragment)) {
                    clearBackStack();
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    shouldLoadFragment = false;
                    break;
                } else {
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }
                    shouldLoadFragment = false;
                    break;
                }
            case "490":
                fragment = new TenderFragment();
                bundle.putString("title", title);
                break;
            case "492":
                fragment = new RtiFragment();
                bundle.putString("title", title);
                break;
            case "804":
                fragment = new RecuirtmentFragment();
                bundle.putString("title", title);
                break;
            default:
                callWebView(title, menuLink, 2);
                shouldLoadFragment = false;
                break;
        }
        if (fragment != null && shouldLoadFragment) {
            loadFragment(fragment);
        }
    }


    /**
     * Handles sub-menu ids, and is also called from onCreate with the launch extras. It closes the
     * drawer and clears the back stack first. Login-only screens send guests to LoginActivityNew,
     * and fragment ids end in loadFragmentFromHome with the title put in the shared bundle.
     */
    public void onSubMenuClick(String title, String id, String menuLink) {
        drawer.closeDrawer(GravityCompat.START);
        clearBackStack();
        boolean shouldLoadFragment = true;
        switch (id) {
            case "112":
                // Ids 112, 114, 669, 675 and 677 open their activity only for a logged-in user; a
                // guest gets the login screen.
                if (sPref.getLogin()) {
                    startActivity(new Intent(MainActivity.this, PoojaActivity.class));
                } else
                    startActivity(new Intent(MainActivity.this, LoginActivityNew.class));
                shouldLoadFragment = false;
                break;
            case "114":
                if (sPref.getLogin()) {
                    startActivity(new Intent(MainActivity.this, AartiActivity.class));
                } else
                    startActivity(new Intent(MainActivity.this, LoginActivityNew.class));
                shouldLoadFragment = false;
                break;
            case "646":
            case "647":
            case "648":
                callWebView(title, menuLink, 1);
                shouldLoadFragment = false;
                break;
            case "650":
                fragment = new BORFragment();
                break;
            case "651":
                fragment = new WorkTenureFragment();
                break;
            case "652":
            case "654":
                callWebView(title, menuLink, 1);
                shouldLoadFragment = false;
                break;
            case "655":
                fragment = new ReportFragment();
                break;
            case "657":
                fragment = new SansthanRegulationsFragment();
                break;
            case "659":
                fragment = new AppealFragment();
                break;
            case "663":
            case "665":
                callWebView(title, menuLink, 1);
                shouldLoadFragment = false;
                break;
            case "666":
                // The map screen opens only with a network connection. Offline, the tap does
                // nothing beyond closing the drawer.
                if (Util.isConnected(this)) {
                    startActivity(new Intent(MainActivity.this, MapActivity.class));
                }
                shouldLoadFragment = false;
                break;
            case "667": {
                // Ids 667 and 668 also need a usable address1 preference. It must be non-null, not
                // blank and not the text "null" in any case, so "  " and "NULL" both fail.
                // Otherwise the address alert points the user to the profile screen.
                if (sPref.getLogin()) {
                    String address = sPref.getPrefValue("address1");
                    if (address != null && !address.trim().isEmpty() && address.length() > 0 && !address.equalsIgnoreCase("null")) {
                        startActivity(new Intent(MainActivity.this, AccommadationActivity.class));
                    } else {
                        showUpdateAddressAlert();
                    }
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivityNew.class));
                }
                shouldLoadFragment = false;
                break;
            }
            case "668": {
                if (sPref.getLogin()) {
                    String address = sPref.getPrefValue("address1");
                    if (address != null && !address.trim().isEmpty() && address.length() > 0 && !address.equalsIgnoreCase("null")) {
                        startActivity(new Intent(MainActivity.this, DonationActivityNew.class));
                    } else {
                        showUpdateAddressAlert();
                    }
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivityNew.class));
                }
                shouldLoadFragment = false;
                break;
            }
            case "669":
                // a signed-in devotee chooses a paid darshan pass or a free one (showDarshanTypes)
                if (sPref.getLogin())
                    showDarshanTypes();
                else
                    startActivity(new Intent(MainActivity.this, LoginActivityNew.class));
                shouldLoadFragment = false;
                break;
            case "670":
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://online.devotee-portal.example/#/login")));
                shouldLoadFragment = false;
                break;
            // In this menu, id 674 only closes the drawer and clears the back stack.
            case "674":
                shouldLoadFragment = false;
                break;
            case "1004":
                if (sPref.getLogin())
                    fragment = new SatisfactionFormFragment();
                else {
                    callIntent("Devotee Satisfaction Form", "1004");
                    shouldLoadFragment = false;
                }
                break;
            case "675":
                if (sPref.getLogin())
                    startActivity(new Intent(MainActivity.this, PublicationActivity.class));
                else
                    startActivity(new Intent(MainActivity.this, LoginActivityNew.class));
                shouldLoadFragment = false;
                break;
            case "677":
                if (sPref.getLogin())
                    startActivity(new Intent(MainActivity.this, MembershipActivity.class));
                else
                    startActivity(new Intent(MainActivity.this, LoginActivityNew.class));
                shouldLoadFragment = false;
                break;
            case "678":
                // A guest tapping 678, 679, 680, 964, 1004 or 10050 goes through callIntent, which
                // finishes this activity and opens LoginActivity with the menu id and name as extras.
                if (sPref.getLogin())
                    fragment = new MedicalAidListFragment();
                else {
                    callIntent("Medical Aid", "678");
                    shouldLoadFragment = false;
                }
                break;
            case "679": {
                // For a logged-in user the method returns early. getTempleRegData's callback
                // chooses and loads the screen later, so no title is written to the bundle here.
                // count stops a second request while one is pending.
                if (sPref.getLogin()) {
                    if (count == 0) {
                        count++;
                        getTempleRegData();
                    }
                    return;
                } else {
                    callIntent("Temple Registration", "679");
                    shouldLoadFragment = false;
                }

                break;
            }
            case "680":
                if (sPref.getLogin())
                    fragment = new PalkhiRegListFragment();
                else {
                    callIntent("Palkhi Registration", "680");
                    shouldLoadFragment = false;
                }
                break;
            case "681":
                callWebView(title, menuLink, 1);
                shouldLoadFragment = false;
                break;
            case "682":
                fragment = new AudioFragment();
                break;
            case "683":
                fragment = new VideoFragment();
                break;
            case "684":
                fragment = new PhotoGalleryFragment();
                break;
            case "685":
                fragment = new DownloadFragment();
                break;
            case "686":
                // Ids 686 and 688 both load NewsItemFragment and differ only in the isPressMedia
                // flag set on the new instance.
                NewsItemFragment newsItemFragment = NewsItemFragment.newInstance();
                fragment = newsItemFragment;
                newsItemFragment.isPressMedia = false;
                break;
            case "687":
                fragment = new EventsFragment();
                break;
            case "688":
                NewsItemFragment newsItemFragment1 = NewsItemFragment.newInstance();
                fragment = newsItemFragment1;
                newsItemFragment1.isPressMedia = true;
                break;
            case "689":
                fragment = new InvitationFragment();
                break;
            case "716":
                fragment = new FestivalFragment();
                break;
            case "756":
                fragment = new FaqFragment();
                break;
            case "821":
                fragment = new SaiLeelaFragment();
                break;
            case "822":
                fragment = new SaiSatcharitraFragment();
                break;
            case "823":
                fragment = new AartiesFragment();
                break;
            case "964":
                if (sPref.getLogin())
                    fragment = new FeedbackFragment();
                else {
                    callIntent("Feedback", "964");
                    shouldLoadFragment = false;
                }
                break;
            case "824":
            case "965":
                callWebView(title, menuLink, 1);
                shouldLoadFragment = false;
                break;
            case "1111":
                // Ids 1111 to 1113 save a language and rebuild the drawer from the matching asset
                // through updateList. No screen is loaded.
                sPref.setLanguage(getString(R.string.English));
                mainResponse = readMainMenufromAssets();
                adapter.updateList(mainResponse);
                shouldLoadFragment = false;
                break;
            case "1112":
                sPref.setLanguage(getString(R.string.Marathi));
                mainResponse = readMainMenufromAssets();
                adapter.updateList(mainResponse);
                shouldLoadFragment = false;
                break;
            case "1113":
                sPref.setLanguage(getString(R.string.Hindi));
                mainResponse = readMainMenufromAssets();
                adapter.updateList(mainResponse);
                shouldLoadFragment = false;
                break;
            case "10050":
                if (sPref.getLogin())
                    fragment = new VendorRegListFragment();
                else {
                    callIntent("Vendor Registration", "10050");
                    shouldLoadFragment = false;
                }
                break;
            // The groups MenuIds names have screens of their own, which list the group as cards
            case "664":
                fragment = new OnlineServiceFragment();
                break;
            case "690":
                fragment = new MediaFragment();
                break;
            case "820":
                fragment = new LiteratureFragment();
                break;
            default:
                callWebView(title, menuLink, 1);
                shouldLoadFragment = false;
                break;
        }

        // The title is written for every id that reaches here, including ones that loaded nothing,
        // so it stays in the shared bundle for the next screen.
        bundle.putString("title", title);
        if (fragment != null && shouldLoadFragment) {
            loadFragmentFromHome(fragment);
        }
    }

    /**
     * Variant of onSubMenuClick that neither closes the drawer nor clears the back stack. It
     * pushes fragments with animation through loadFragment and opens web views with type 2. Some
     * ids differ: 667 loads the accommodation page, and 668, 669, 674, 675 and 677 offer to open the
     * website in a browser.
     */
    public void otherSubMenu(String title, String id, String menuLink) {
        boolean shouldLoadFragment = true;
        switch (id) {
            case "646":
            case "647":
            case "648":
                callWebView(title, menuLink, 2);
                shouldLoadFragment = false;
                break;
            case "650":
                fragment = new BORFragment();
                break;
            case "651":
                fragment = new WorkTenureFragment();
                break;
            case "652":
            case "654":
                callWebView(title, menuLink, 2);
                shouldLoadFragment = false;
                break;
            case "655":
                fragment = new ReportFragment();
                break;
            case "657":
                fragment = new SansthanRegulationsFragment();
                break;
            case "659":
                fragment = new AppealFragment();
                break;
            case "663":
            case "665":
                callWebView(title, menuLink, 2);
                shouldLoadFragment = false;
                break;
            case "666":
                if (Util.isConnected(this)) {
                    startActivity(new Intent(MainActivity.this, MapActivity.class));
                }
                shouldLoadFragment = false;
                break;
            case "667":
                // The accommodation page loads only with a network connection. Offline, nothing
                // happens.
                if (Util.isConnected(this)) {
                    webViewAccomodationFragment(title, menuLink);
                }
                shouldLoadFragment = false;
                break;
            case "668":
                openBrowser("donation");
                shouldLoadFragment = false;
                break;
            case "669":
                Util.handleScreenTrackingAnalytics("Donation", this);
                openBrowser("darshan");
                shouldLoadFragment = false;
                break;
            case "674":
                openBrowser("magazine subscription");
                shouldLoadFragment = false;
                break;
            case "675":
                openBrowser("publications");
                shouldLoadFragment = false;
                break;
            case "677":
                openBrowser("membership");
                shouldLoadFragment = false;
                break;
            case "678":
                if (sPref.getLogin())
                    fragment = new MedicalAidListFragment();
                else {
                    callIntent("Medical Aid", "678");
                    shouldLoadFragment = false;
                }
                break;
            case "679": {
                if (sPref.getLogin()) {
                    if (count == 0) {
                        count++;
                        getTempleRegData();
                    }
                    return;
                } else {
                    callIntent("Temple Registration", "679");
                    shouldLoadFragment = false;
                }
                break;
            }
            case "680": {
                if (sPref.getLogin())
                    fragment = new PalkhiRegListFragment();
                else {
                    callIntent("Palkhi Registration", "680");
                    shouldLoadFragment = false;
                }
                break;
            }
            case "682":
                fragment = new AudioFragment();
                break;
            case "683":
                fragment = new VideoFragment();
                break;
            case "684":
                fragment = new PhotoGalleryFragment();
                break;
            case "685":
                fragment = new DownloadFragment();
                break;
            case "686":
                NewsItemFragment newsItemFragment = NewsItemFragment.newInstance();
                fragment = newsItemFragment;
                newsItemFragment.isPressMedia = false;
                break;
            case "687":
                fragment = new EventsFragment();
                break;
            case "688":
                NewsItemFragment newsItemFragment1 = NewsItemFragment.newInstance();
                fragment = newsItemFragment1;
                newsItemFragment1.isPressMedia = true;
                break;
            case "689":
                fragment = new InvitationFragment();
                break;
            case "716":
                fragment = new FestivalFragment();
                break;
            case "756":
                fragment = new FaqFragment();
                break;
            case "821":
                fragment = new SaiLeelaFragment();
                break;
            case "822":
                fragment = new SaiSatcharitraFragment();
                break;
            case "823":
                fragment = new AartiesFragment();
                break;
            case "824":
                callWebView(title, menuLink, 2);
                shouldLoadFragment = false;
                break;
            case "964":
                if (sPref.getLogin())
                    fragment = new FeedbackFragment();
                else {
                    callIntent("Feedback", "964");
                    shouldLoadFragment = false;
                }
                break;
            case "965":
                callWebView(title, menuLink, 2);
                shouldLoadFragment = false;
                break;
            case "1004":
                if (sPref.getLogin())
                    fragment = new SatisfactionFormFragment();
                else {
                    callIntent("Devotee Satisfaction Form", "1004");
                    shouldLoadFragment = false;
                }
                break;
            case "10050":
                if (sPref.getLogin())
                    fragment = new VendorRegListFragment();
                else {
                    callIntent("Vendor Registration", "10050");
                    shouldLoadFragment = false;
                }
                break;
            default:
                callWebView(title, menuLink, 2);
                shouldLoadFragment = false;
                break;
        }

        bundle.putString("title", title);
        if (fragment != null && shouldLoadFragment) {
            loadFragment(fragment);
        }
    }

    /**
     * Passes the menu id and name so the login screen receives the requested destination. finish
     * only marks this activity for finishing, so the startActivity call that follows still takes
     * effect.
     */
    public void callIntent(String title, String menuid) {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        intent.putExtra("menuid", menuid);
        intent.putExtra("name", title);
        finish();
        startActivity(intent);
    }

    /**
     * key only changes the prompt text; every key opens the same Constants.saiBabaWebSite address.
     * If no app can view it, ActivityNotFoundException is caught and printed instead of crashing.
     */
    public void openBrowser(String key) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(R.string.home_title);
            builder.setMessage("Do you want to open " + key + " in browser?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(Constants.saiBabaWebSite));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            try {
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefixes the site base to link and loads AccomodationBookingFragment with the shared bundle,
     * pushed without animation. setArguments is applied again with the same bundle inside
     * loadFragmentFromHome.
     */
    public void webViewAccomodationFragment(String title, String link) {
        bundle.putString("title", title);
        bundle.putString("link", "https://www.devotee-portal.example/"+link);
        fragment = new AccomodationBookingFragment();
        fragment.setArguments(bundle);
        loadFragmentFromHome(fragment);
    }
    /**
     * Always creates a new WebViewNoZoomFragment over the shared bundle, with "title" and "link"
     * set.
     */
    public void callWebView(String title, String link, int type) {
        bundle.putString("title", title);
        Log.d("Debug", "🚀 callWebView() triggered - Title: " + title + " | Link: " + link);

        // Relative links are resolved against the website
        if (!link.contains("http") && !link.contains("https")) {
            bundle.putString("link", "https://www.devotee-portal.example/" + link);
        } else {
            bundle.putString("link", link);
        }

        Log.d("Debug", "📌 Final WebView URL: " + bundle.getString("link"));

        fragment = new WebViewNoZoomFragment();
        fragment.setArguments(bundle);

        // type 1 loads without animation, otherwise with slide animation
        if (type == 1) {
            loadFragmentFromHome(fragment);
            Log.d("Debug", "🔄 Loading from Home");
        } else {
            loadFragment(fragment);
            Log.d("Debug", "🔄 Loading from Other Screen");
        }
    }

    /**
     * Returns true only when both write and read storage are granted, and mirrors the result into
     * status.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED) {
            status = true;
            return true;
        } else {
            status = false;
            return false;
        }
    }

    /**
     * Below Android 10 it requests both storage permissions with request code 1, answered in
     * onRequestPermissionsResult. From Android 10 on it sets status true without a prompt.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1);
        } else {
            status = true;
        }
    }

    /**
     * Only request code 1 is handled. Only the first result is checked, which is
     * WRITE_EXTERNAL_STORAGE because it was requested first. A grant only sets status, so the next
     * startDownload call proceeds.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("DownloadDebug", "✅ Permissions granted. Restarting download...");
                    status = true;
                } else {
                    status = false;
                    Log.e("DownloadDebug", "❌ Storage permission denied.");
                    Toast.makeText(this, "Storage permission required for downloads!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The progress dialog opens and closes within this call, because startService returns at once.
     * Download progress is shown later by broadcastReceiver. Without permission it only requests
     * it and starts nothing. A null fileName is left out of the intent.
     */
    public void startDownload(String downloadUrl, String fileName) {
        Log.d("DownloadDebug", "Inside startDownload() - URL: " + downloadUrl);
        openProgress(MainActivity.this);
        if (status) {
            registerReceiver();
            Intent intent = new Intent(MainActivity.this, DownloadService.class);
            if (fileName != null)
                intent.putExtra("fileName", fileName);
            intent.putExtra("link", downloadUrl);
            startService(intent);
        } else {
            requestPermission();
        }
        closeProgress();
    }

    /**
     * Finishes this activity when a "finish_main_activity" broadcast arrives. It is registered in
     * onCreate and removed in onDestroy.
     */
    BroadcastReceiver finish_activity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_main_activity")) {
                finish();
            }
        }
    };

    /**
     * Subscribes broadcastReceiver to "message_progress" through LocalBroadcastManager, which
     * delivers only broadcasts sent within this app's process. It runs on each startDownload call
     * that proceeds.
     */
    private void registerReceiver() {
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_progress");
        bManager.unregisterReceiver(broadcastReceiver);
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Reads the Download parcel DownloadService sends. Progress 0 shows a starting snackbar, and
     * 100 shows completion and notifies downloadable. Values in between show nothing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_progress")) {

                Download download = intent.getParcelableExtra("download");
                if (download.getProgress() == 0) {
                    Snackbar.make(findViewById(R.id.frame_layout), "Downloading File", Snackbar.LENGTH_LONG).show();
                }
                if (download.getProgress() == 100) {
                    Snackbar.make(findViewById(R.id.frame_layout), "File Downloaded Successfully in Shirdi Application Folder", Snackbar.LENGTH_LONG).show();
                    if (downloadable != null) {
                        downloadable.onDownloadComplete();
                    }
                }
            }
        }
    };

    /**
     * Fetches the main menu from the API asynchronously and ignores failures, so the asset menu
     * stays. On success with an empty mainResponse, the server items are added. Entry "0" is then
     * retitled by login state, and logged-in users get Change Password (id 1) and Logout (id 2)
     * appended, the ids onMenuClick handles.
     */
    public void loadData() {
        Retrofit retrofit = ApiClient.getClient();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Call<List<MainMenuResponse>> call = apiInterface.getMainMenu();
        call.enqueue(new Callback<List<MainMenuResponse>>() {
            @Override
            public void onResponse(Call<List<MainMenuResponse>> call, Response<List<MainMenuResponse>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && mainResponse.size() <= 0) {
                        mainResponse.addAll(response.body());
                        adapter.notifyDataSetChanged();
                        is_logged_in = sPref.getLogin();
                        // These are the same objects just added to mainResponse, so the retitle
                        // shows in the adapter's list.
                        for (int i = 0; i < response.body().size(); i++) {
                            if (response.body().get(i).getId().equals("0")) {
                                if (is_logged_in)
                                    response.body().get(i).setTitle("My Profile");
                                else
                                    response.body().get(i).setTitle("Login");
                            }
                        }
                        if (is_logged_in) {
                            MainMenuResponse response1 = new MainMenuResponse("Change Password", "1", "", null);
                            MainMenuResponse response2 = new MainMenuResponse("Logout", "2", "", null);
                            mainResponse.add(response1);
                            mainResponse.add(response2);
                        }


                    }
                }

            }

            @Override
            public void onFailure(Call<List<MainMenuResponse>> call, Throwable t) {

            }
        });
    }

    /**
     * Safe to call before openProgress, because pd is checked for null.
     */
    public void closeProgress() {
        if (pd != null)
            pd.dismiss();
    }

    /**
     * Replaces pd with a new non-cancelable dialog on each call.
     */
    public void openProgress(Context mContext) {
        pd = new ProgressDialog(mContext);
        pd.setMessage(getString(R.string.wait));
        pd.setCancelable(false);
        pd.show();
    }

    /**
     * Pops inclusively from the oldest entry, which removes every entry and leaves the frame on
     * the fragment committed without a back-stack entry, normally the HomeFragment from
     * loadHomeFragment. On an empty stack nothing happens. The pop is queued, so a transaction
     * committed right after it runs after it.
     */
    public void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();

        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            int id = first.getId();
            manager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Posts a JSON body with a random RequestId and the stored UserId to getTempleList. Status 1
     * with details opens TempleRegDetailFragment with the details under "data" in a fresh bundle.
     * Status 1 without details opens TempleRegFragment. Any other status, an HTTP error or a
     * failure also opens TempleRegFragment, animated, with a toast except on failure. Each
     * callback path resets count to 0.
     */
    public void getTempleRegData() {
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        JSONObject params = new JSONObject();
        try {

            SharedPreferenceClass spref = new SharedPreferenceClass(this);
            spref.setUserId(spref.getUserId());
            // JSONObject.put can throw JSONException, which is why the whole block sits in a try.
            params.put("RequestId", UUID.randomUUID().toString());
            params.put("UserId", spref.getUserId());
            Call<TempleRegListResponse> call = ai.getTempleList(params.toString());
            call.enqueue(new Callback<TempleRegListResponse>() {
                @Override
                public void onResponse(Call<TempleRegListResponse> call, Response<TempleRegListResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 1) {
                            if (response.body().getDetails() != null) {
                                Fragment fragment = new TempleRegDetailFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", response.body().getDetails());
                                loadFragmentFromHome(fragment, bundle);
                                count = 0;
                            } else {
                                Fragment fragment = new TempleRegFragment();
                                loadFragmentFromHome(fragment);
                                count = 0;
                            }
                        } else {
                            String msg = "Unable to fetch Temple Details!! Please check connection!";
                            // The server message replaces the default text when it is non-empty.
                            if (response.body().getMessage() != null && !TextUtils.isEmpty(response.body().getMessage().toString()))
                                msg = response.body().getMessage().toString();

                            Fragment fragment = new TempleRegFragment();
                            loadFragment(fragment);
                            count = 0;
                            Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Fragment fragment = new TempleRegFragment();
                        loadFragment(fragment);
                        count = 0;
                        Toast.makeText(MainActivity.this, "Unable to fetch Temple Details!! Please check connection!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<TempleRegListResponse> call, Throwable t) {
                    Fragment fragment = new TempleRegFragment();
                    loadFragment(fragment);
                    count = 0;
                    t.printStackTrace();
                }
            });
        } catch (JSONException e) {
            if (pd.isShowing())
                pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Picks one of six asset files by login state and saved language: Marathi, Hindi, or English
     * for anything else. It joins the file's lines and parses them as a JSON array. Returns null
     * on any read or parse error and when the array is empty.
     */
    private List<MainMenuResponse> readMainMenufromAssets() {
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();

        try {
            if (sPref.getLogin()) {
                if (sPref.getLanguage().equalsIgnoreCase(getString(R.string.Marathi))) {
                    reader = new BufferedReader(new InputStreamReader(getAssets().open("main_menu_marathi.txt")));
                } else if (sPref.getLanguage().equalsIgnoreCase(getString(R.string.Hindi))) {
                    reader = new BufferedReader(new InputStreamReader(getAssets().open("main_menu_hindi.txt")));
                } else {
                    reader = new BufferedReader(new InputStreamReader(getAssets().open("main_menu.txt")));
                }
            } else {
                if (sPref.getLanguage().equalsIgnoreCase(getString(R.string.Marathi))) {
                    reader = new BufferedReader(new InputStreamReader(getAssets().open("main_menu_guest_marathi.txt")));
                } else if (sPref.getLanguage().equalsIgnoreCase(getString(R.string.Hindi))) {
                    reader = new BufferedReader(new InputStreamReader(getAssets().open("main_menu_guest_hindi.txt")));
                } else {
                    reader = new BufferedReader(new InputStreamReader(getAssets().open("main_menu_guest.txt")));
                }
            }
            // read the whole file
            String mLine;
            // Lines are joined with no separator, so the file still parses as JSON provided no
            // string value spans two lines.
            while ((mLine = reader.readLine()) != null) {
                sb.append(mLine);
            }

            JSONArray array = new JSONArray(sb.toString());

            if (array.length() > 0) {

                List<MainMenuResponse> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jo = array.optJSONObject(i);
                    String flag = jo.optString("flag");
                    // Entries whose "flag" is the text "false" in any case are dropped. A missing
                    // flag reads as an empty string, so the entry is kept.
                    if (!flag.equalsIgnoreCase("false")) {
                        String title = jo.optString("title");
                        String id = jo.optString("id");
                        String link = jo.optString("link");
                        JSONArray array_submenu = jo.optJSONArray("sub_menu");
                        // sub stays null when there is no sub_menu or it is empty. It becomes an
                        // empty list when every sub-item is flagged "false".
                        ArrayList<MainMenuResponse.SubMenuBean> sub = null;

                        if (array_submenu != null && array_submenu.length() > 0) {
                            sub = new ArrayList<>();

                            for (int j = 0; j < array_submenu.length(); j++) {

                                JSONObject j_sub = array_submenu.optJSONObject(j);
                                String flag_sub = j_sub.optString("flag");

                                if (!flag_sub.equalsIgnoreCase("false")) {

                                    String title_submenu = j_sub.optString("title");
                                    String id_submenu = j_sub.optString("id");
                                    String link_submenu = j_sub.optString("link");
                                    sub.add(new MainMenuResponse.SubMenuBean(title_submenu, id_submenu, link_submenu));
                                }
                            }
                        }

                        list.add(new MainMenuResponse(title, id, link, sub));
                    }

                }

                return list;
            }

        } catch (Exception e) {
        } finally {
            // The reader is closed on every path, and a failure to close is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }


    /**
     * Confirming only clears the login flag and resets the drawer header and menu to the guest
     * versions. Unlike the Logout menu entry, it does not call setLogout, restart the activity or
     * re-send the push token.
     */
    private void exitAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Do you want to logout?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sPref.setLogin(false);

                llLogout.setVisibility(View.VISIBLE);
                tvLogout.setText(R.string.SIGNIN);
                tvName.setText(R.string.Guest);
                ivProfile.setImageResource(R.mipmap.profile);
                mainResponse = readMainMenufromAssets();
                adapter.updateList(mainResponse);

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // When the shared static Constants.isSessionExpired flag is set and the user is logged in,
        // this applies the same guest reset as exitAlert and clears the flag. For a guest the flag
        // stays set.
        super.onResume();
        if (Constants.isSessionExpired) {
            if (sPref.getLogin()) {
                sPref.setLogin(false);
                llLogout.setVisibility(View.VISIBLE);
                tvLogout.setText(R.string.SIGNIN);
                tvName.setText(R.string.Guest);
                ivProfile.setImageResource(R.mipmap.profile);
                mainResponse = readMainMenufromAssets();
                adapter.updateList(mainResponse);
                Constants.isSessionExpired = false;

            }
        }


    }

    private void showDarshanTypes() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.darshan_types_alert, null);
        alertDialog.setView(view);
        android.app.AlertDialog alert_dialog = alertDialog.create();
        alert_dialog.show();
        alert_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvDarshan, tvFreeDarshan;
        tvDarshan = view.findViewById(R.id.tvDarshan);
        tvFreeDarshan = view.findViewById(R.id.tvFreeDarshan);

        tvDarshan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, DarshanActivity.class));
                alert_dialog.dismiss();
            }
        });

        tvFreeDarshan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, DarshanActivity.class);
                intent.putExtra("id", "200002");
                startActivity(intent);
                alert_dialog.dismiss();
            }
        });

    }

    /**
     * Subscribes to the fixed topic and stores the outcome in pushTopicStatus. onCreate calls this
     * only while that value is not "true", so a failed subscription is retried on the next
     * creation.
     */
    private void registerToTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("SSSTPROD")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) {
                            //topic not registered
                            sPref.setPrefValue("pushTopicStatus", "false");
                        } else {
                            //registered to topic successfully
                            sPref.setPrefValue("pushTopicStatus", "true");
                        }
                    }
                });
    }

    /**
     * This activity is passed as the DataListener, so CommonBL's reply arrives in dataRetreived.
     */
    private void callSaveDeviceInfoService(String deviceID, String deviceType, String pushToken) {
        CommonBL bl = new CommonBL(this, this);
        bl.getDeviceInfo(deviceID, deviceType, pushToken);
    }

    /**
     * Only a WS_SaveDeviceInfo response without error, whose data is a String containing
     * "Success", sets pushTokenStatus to "true". Other methods, errors and data types are ignored.
     * sPref is created first if it is still null.
     */
    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        if (response != null) {

            if (response.method == ServiceMethods.WS_SaveDeviceInfo && !response.isError) {
                if (response.data != null && response.data instanceof String) {
                    String res = (String) response.data;
                    if (res.contains("Success")) {
                        if (sPref == null)
                            sPref = new SharedPreferenceClass(this);
                        sPref.setPrefValue("pushTokenStatus", "true");
                    }
                }

            }
        }
    }

    /**
     * Cannot be dismissed by back or an outside tap. Ok opens MyProfileActivity to add the
     * address, and Cancel only closes the dialog.
     */
    private void showUpdateAddressAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getString(R.string.Message));
        builder.setCancelable(false);
        builder.setMessage(R.string.addressUpdateAlert);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainActivity.this, MyProfileActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


}
