/*
 * Hosts the audio screen. With a network connection it builds a MediaAudioFragment from the
 * launching intent's extras and places it in the frame layout; without one it shows a retry view
 * that re-runs the same load. It also runs the file-download flow for that fragment. Storage
 * permission state is kept in status, and startDownload registers a local receiver and starts
 * DownloadService. Progress broadcasts then become snackbars and a completion callback on the
 * registered IDownloadable. A MediaPlayer and an ExoPlayer instance are created in onCreate and
 * exposed as public fields.
 */
package com.renrano.saiapplication.Activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Fragment.MediaAudioFragment;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Model.Download;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.DownloadService;
import com.renrano.saiapplication.Utils.Util;

public class MediaActivity extends BaseActivity {

    public MediaPlayer mediaPlayer;
    public DefaultBandwidthMeter defaultBandwidthMeter;
    public SimpleExoPlayer mExoPlayer;
    OkHttpDataSource okHttpDataSource;
    LinearLayout ll_noInternetView;
    private MediaSource mediaSource;
    private DefaultDataSourceFactory okHttpDataSourceFactory;
    /**
     * True when downloads may start: both storage permissions are granted, or the device runs
     * Android 10 or above, where no prompt is made. Written by checkPermission, requestPermission
     * and onRequestPermissionsResult; read only by startDownload.
     */
    boolean status = false;

    /**
     * Receiver of the completion callback, set through SetDownloadable; it may stay null, in which
     * case completion shows only as a snackbar.
     */
    private IDownloadable downloadable;

    public void SetDownloadable(IDownloadable downloadable){
        this.downloadable = downloadable;
    }

    /**
     * Handles local "message_progress" broadcasts sent while a download runs. Only progress values
     * 0 and 100 produce output; a value in between, such as 42, is ignored. The Download parcel is
     * read from the "download" extra.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_progress")) {
                Download download = intent.getParcelableExtra("download");

                if (download.getProgress() == 0) {
                    Snackbar.make(findViewById(R.id.frame_layout), "File Download Started", Snackbar.LENGTH_LONG).show();
                }

                if (download.getProgress() == 100) {
                    Snackbar.make(findViewById(R.id.frame_layout), "File Download Complete", Snackbar.LENGTH_LONG).show();

                    // Notify fragment about download completion
                    if (downloadable != null) {
                        downloadable.onDownloadComplete();
                    }
                }
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checking first sets status before any download can be asked for; on Android 10 and
        // above, requestPermission then sets status to true without prompting.
        if (!checkPermission()) {
            requestPermission();
        }


        mediaPlayer = new MediaPlayer();
        ll_noInternetView = (LinearLayout) findViewById(R.id.ll_failure_connection);
        Button btn_tryAgain = (Button) findViewById(R.id.btn_try_again);
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    loadData();
                }
            }
        });

        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String title = getIntent().getStringExtra("title");
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);


        // Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);

        // Create the player
        mExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

        if (!isFinishing()) {
            loadData();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }

    /**
     * Copies four extras from the intent into the fragment's arguments and swaps the fragment in
     * with replace, so a retry replaces the earlier fragment instead of stacking another.
     * commitAllowingStateLoss lets the commit go through even after the activity state was saved,
     * but then the change is not kept if that state is restored.
     */
    public void loadData() {

        if (Util.isConnected(this)) {
            ll_noInternetView.setVisibility(View.GONE);

                Bundle bundle = new Bundle();
                bundle.putBoolean("aarti", getIntent().getBooleanExtra("aarti", false));
                bundle.putSerializable("link", getIntent().getStringExtra("link"));
                bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
                bundle.putBoolean("KEY_IS_CATEGORY_AARTI",getIntent().getBooleanExtra("KEY_IS_CATEGORY_AARTI",false));

                MediaAudioFragment mediaAudioFragment = new MediaAudioFragment();
                mediaAudioFragment.setArguments(bundle);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.replace(R.id.frame_layout, mediaAudioFragment);
                fragmentTransaction.commitAllowingStateLoss();
        } else {
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }


    public void startDownload(String url, String fileName) {
        // A null or empty URL stops here with a toast; no receiver is registered and no service
        // starts.
        if (url == null || url.isEmpty()) {
            Toast.makeText(this, "Invalid file URL", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("DownloadDebug", "Starting download for URL: " + url);

        // Start the download only when storage permission is granted
        if (status) {
            registerReceiver(); // Register BroadcastReceiver to receive progress updates

            Intent intent = new Intent(this, DownloadService.class);
            // fileName is optional; without it the service receives only the link extra.
            if (fileName != null) {
                intent.putExtra("fileName", fileName); // Pass custom filename
            }
            intent.putExtra("link", url);

            startService(intent);
            Log.d("DownloadDebug", "Intent sent to DownloadService");
        } else {
            requestPermission();
            Log.e("DownloadDebug", "Download failed due to missing permissions");
        }
    }


    // Check if storage permissions are granted
    private boolean checkPermission() {
        // Both permissions must be granted; one granted and one denied counts as not granted and
        // sets status to false.
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
            status = true;
            return true;
        } else {
            status = false;
            return false;
        }
    }

    // Request missing storage permissions
    private void requestPermission() {
        // Request code 1 is the value that onRequestPermissionsResult matches.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {  // Only request for Android versions below 10
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 1);
        } else {
            status = true; // Scoped storage is default in Android 10+
        }
    }

    // Handle permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only the first result decides status, which is WRITE_EXTERNAL_STORAGE in the array
            // sent by requestPermission. An empty result array, as when the request is cancelled,
            // counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                status = true;
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Denied! Download will not work.", Toast.LENGTH_SHORT).show();
                status = false;
            }
        }
    }

    /**
     * Forwards a View visibility constant to the fragment currently in frame_layout and does
     * nothing when that container is empty. The cast assumes the container holds a
     * MediaAudioFragment, which is what loadData places there.
     */
    public void showHideViews(int visibility) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MediaAudioFragment mediaAudioFragment = (MediaAudioFragment) fragmentManager.findFragmentById(R.id.frame_layout);

        if (mediaAudioFragment != null) {
            mediaAudioFragment.showMediaPlayer(visibility);
        }
    }

    private void registerReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_progress");
        // Unregistering first keeps a single registration when several downloads are started, so
        // each progress broadcast is handled once.
        broadcastManager.unregisterReceiver(broadcastReceiver);
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered by startDownload so broadcasts stop reaching an activity
        // being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
