/*
 * Hosts a SaiSatcharitraDetailFragment for one chapter and lets it download files through
 * DownloadService. onCreate checks storage permission, wires the back and retry buttons, sets the
 * title from the "title" extra and calls loadData. When online, loadData forwards the "link",
 * "title" and "data" extras to the fragment; otherwise it shows the no-connection panel.
 * startDownload depends on the status flag, which checkPermission, requestPermission and the
 * permission result keep current. Before starting the service, it registers a local receiver for
 * "message_progress" broadcasts, which shows snackbars and calls the IDownloadable given to
 * SetDownloadable once progress reaches 100.
 */
package com.renrano.saiapplication.Activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Fragment.SaiSatcharitraDetailFragment;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Model.Download;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.DownloadService;
import com.renrano.saiapplication.Utils.Util;

/**
 * The Sai Charitra Detail Activity class Loads Sai Charitra Detail.
 */
public class SaiCharitraDetailActivity extends BaseActivity {
    LinearLayout ll_noInternetView;
    /**
     * Callback registered through SetDownloadable. It may stay null, in which case a finished
     * download only shows the snackbar.
     */
    private IDownloadable downloadable;
    /**
     * Gate read by startDownload. It is true when both storage permissions are granted, on Android
     * Q and later without asking, or after a granted permission result, and false otherwise.
     */
    boolean status=false;
    public void SetDownloadable(IDownloadable callback)
    {
        downloadable = callback;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asking here, on opening the screen, means the permission dialog appears before any
        // download is tried; on Q and later requestPermission only sets status to true.
        if(!checkPermission()){
            requestPermission();
        }
        ImageView iv_back = findViewById(R.id.iv_back);
        ll_noInternetView = findViewById(R.id.ll_failure_connection);
        Button btn_try=findViewById(R.id.btn_try_again);
        btn_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isFinishing())
                    loadData();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        String title = getIntent().getStringExtra("title");
        TextView tv_toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(title);
        // This first call skips the isFinishing check that the retry button applies.
        loadData();
    }
    public void loadData(){
        if (Util.isConnected(this)) {
            ll_noInternetView.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("link", getIntent().getStringExtra("link"));
            bundle.putString("title", getIntent().getStringExtra("title"));
            bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
            Fragment fragment = new SaiSatcharitraDetailFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.frame_layout, fragment);
            fragmentTransaction1.commitAllowingStateLoss();

        }else {
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("message_progress")){

                Download download = intent.getParcelableExtra("download");
                // Progress is compared exactly, so only 0 and 100 give feedback and the
                // percentages in between are ignored.
                if(download.getProgress() ==  0){
                    Snackbar.make(findViewById(R.id.frame_layout), "File Download Started", Snackbar.LENGTH_LONG).show();
                }
                if(download.getProgress() ==  100){
                    Snackbar.make(findViewById(R.id.frame_layout), "File Download Complete", Snackbar.LENGTH_LONG).show();
                    if (downloadable != null) {
                        downloadable.onDownloadComplete();
                    }

                }

            }
        }
    };
    /**
     * A null or empty link only shows a toast. Without permission it asks again and returns
     * without downloading, so the user has to start the download again after granting. The title
     * is sent as "fileName" only when it is non-null.
     */
    public void startDownload(String linkStr,String title) {
        if (linkStr != null && !linkStr.isEmpty()) {
            Log.d("DownloadDebug", "Starting download for URL: " + linkStr);

            if (status) {
                // The receiver is registered here rather than in onCreate, so progress broadcasts
                // are only handled after a download has been requested.
                registerReceiver();

                Intent intent = new Intent(SaiCharitraDetailActivity.this, DownloadService.class);
                if (title != null) {
                    intent.putExtra("fileName", title);  // Pass title if available
                }
                intent.putExtra("link", linkStr);
                startService(intent);
                Log.d("DownloadDebug", "Intent sent to DownloadService");

            } else {
                requestPermission();
                Log.e("DownloadDebug", "Download failed due to missing permissions");
            }
        } else {
            Toast.makeText(SaiCharitraDetailActivity.this, "Invalid file URL", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Both permissions must be granted: for example, write granted but read denied gives false and
     * clears status.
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

    private void requestPermission() {
        // Below Q the runtime request uses request code 1, which onRequestPermissionsResult
        // matches; from Q on no request is made and status is simply set to true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1);
        } else {
            status = true;
        }
    }

@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only grantResults[0], the write permission given the order of the requested array,
            // decides status.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                status = true;
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Denied! Download will not work.", Toast.LENGTH_SHORT).show();
                status = false;
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Removes the progress receiver so that no broadcast reaches this activity after it is
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
    private void registerReceiver(){

        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_progress");
        // Unregistering before registering makes repeated downloads hold one registration, so each
        // broadcast is handled once.
        bManager.unregisterReceiver(broadcastReceiver);
        bManager.registerReceiver(broadcastReceiver, intentFilter);

    }

}
