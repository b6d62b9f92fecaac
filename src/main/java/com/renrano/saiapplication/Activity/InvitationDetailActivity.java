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
import android.widget.ImageView;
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
import com.renrano.saiapplication.Fragment.InvitationDetailFragment;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Model.Download;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.DownloadService;

/**
 * The Invitation Detail Activity class lists the festival invitations of one year.
 * InvitationAdapter hands it "title" and "data" (an InvitationResponse.DataBean), which
 * InvitationDetailFragment shows. The list's adapter registers itself through SetDownloadable and
 * asks for invitation PDFs through startDownload, the same pair MainActivity offers its lists:
 * DownloadService fetches the file and reports progress as "message_progress" broadcasts, and a
 * finished download is passed on to the registered IDownloadable so the row can show it as
 * downloaded.
 */
public class InvitationDetailActivity extends BaseActivity {

    /**
     * Storage permission state read by startDownload; set by checkPermission, by requestPermission
     * on Android 10 and later, and by the permission prompt's answer.
     */
    boolean status = false;
    private IDownloadable downloadable;
    private boolean receiverRegistered = false;

    /**
     * Replaces any previous listener; null stops completion callbacks.
     */
    public void SetDownloadable(IDownloadable callback) {
        downloadable = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkPermission()) {
            requestPermission();
        }

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String title = getIntent().getStringExtra("title");
        TextView tv_toolbar_title = findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(title);

        // The fragment checks the connection itself and offers its own retry
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
            Fragment fragment = new InvitationDetailFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_invitation_detail;
    }

    /**
     * Starts DownloadService for the url; a null fileName is left out, so the service names the
     * file after the url. Without storage permission it only asks for it and starts nothing.
     */
    public void startDownload(String downloadUrl, String fileName) {
        if (downloadUrl == null || downloadUrl.isEmpty()) {
            Toast.makeText(this, "Invalid file URL", Toast.LENGTH_SHORT).show();
            return;
        }
        if (status) {
            registerReceiver();
            Intent intent = new Intent(InvitationDetailActivity.this, DownloadService.class);
            if (fileName != null)
                intent.putExtra("fileName", fileName);
            intent.putExtra("link", downloadUrl);
            startService(intent);
        } else {
            Log.e("DownloadDebug", "Download not started: storage permission missing");
            requestPermission();
        }
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        status = result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
        return status;
    }

    /**
     * Below Android 10 asks for both storage permissions (request code 1); from Android 10 on
     * DownloadService needs none, so downloads are allowed at once.
     */
    private void requestPermission() {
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
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                status = true;
            } else {
                status = false;
                Toast.makeText(this, "Storage permission required for downloads!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Subscribes to DownloadService's progress broadcasts once for the life of this screen.
     */
    private void registerReceiver() {
        if (receiverRegistered) return;
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_progress");
        bManager.registerReceiver(broadcastReceiver, intentFilter);
        receiverRegistered = true;
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("message_progress".equals(intent.getAction())) {
                Download download = intent.getParcelableExtra("download");
                if (download == null) return;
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

    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }
}
