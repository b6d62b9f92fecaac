/*
 * Shows the splash layout and decides whether to go straight to MainActivity or to first offer an
 * app update. It goes straight on when the device is offline or when versionCheck returns false
 * for the installed version code. Otherwise this activity is passed in as the DataListener, so it
 * stays open until dataRetreived delivers the server's answer. Every path through the answer and
 * the dialog ends by opening MainActivity or the store page and finishing this screen.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.webaccess.Response;

public class SplashActivity extends Activity implements DataListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If reading the package info fails, the version code stays 0 and is still sent to
            // versionCheck.
            versionCode = info.versionCode;
        } catch (Exception ignored) {
        }
        if (!Util.isConnected(this) || !new CommonBL(this, this).versionCheck(versionCode, getPackageName())) {
            openHome();
        }
    }

    @Override
    public void dataRetreived(Response response) {
        // the server answers "true" when a newer version of the app is out
        if (!response.isError && response.data instanceof String && "true".equalsIgnoreCase(((String) response.data).trim())) {
            // Not cancelable, so the user has to pick a button and the flow always moves on.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.UpdateAvailable)
                    .setMessage(R.string.UpdateAvailableMsg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.OK, (dialog, which) -> {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getPackageName())));
                            // Finishing after opening the store keeps Back from returning to the
                            // splash screen.
                            finish();
                        } catch (ActivityNotFoundException e) {
                            // When no app handles the market address, the user is taken home
                            // instead of being left on the splash screen.
                            openHome();
                        }
                    })
                    .setNegativeButton(R.string.Cancel, (dialog, which) -> openHome())
                    .show();
        } else {
            openHome();
        }
    }

    private void openHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
