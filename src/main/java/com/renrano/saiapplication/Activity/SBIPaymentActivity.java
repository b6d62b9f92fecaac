/*
 * Runs an online payment in a WebView and reports the outcome to the calling activity through
 * result codes. onCreate loads the URL from the "data" extra with a Referer header, and
 * shouldOverrideUrlLoading reloads every later navigation itself with the same header.
 * onPageFinished checks each loaded URL and finishes with the success or failure code when it
 * finds the matching marker. Pressing back returns the cancelled code.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.webaccess.ServiceURLs;

import java.util.HashMap;
import java.util.Map;

/**
 * The SBI Payment Activity class Loads SBI Payment
 */
public class SBIPaymentActivity extends Activity {

    private WebView webView;
    private ViewDialog viewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbi_payment);
        webView = findViewById(R.id.web_view);
        viewDialog = new ViewDialog(this);
        // If the "data" extra is missing or null, nothing loads and the screen stays blank until
        // back is pressed, which still returns SBICanceledCode.
        if (getIntent().hasExtra("data")) {
            String url = getIntent().getStringExtra("data");
            if (url != null) {
                showLoader();
                Map<String, String> header = new HashMap<>();
                header.put("Referer", ServiceURLs.HOST_URL_IP_Web);
                webView.loadUrl(url, header);
                // JavaScript and the client are set after loadUrl is issued; since loading is
                // asynchronous, the first page's callbacks still reach this client.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        hideLoader();
                        // Matching is a case-specific substring test on two spellings. For
                        // example, ".../successResponse?tx=1" gives success and
                        // ".../transactionfailed" matches "transactionfail"; success is tested
                        // first, and any other URL keeps the user on the page.
                        if (url.contains("successResponse") || url.contains("successresponse")) {
                            Intent i = new Intent();
                            SBIPaymentActivity.this.setResult(Constants.SBISuccessCode, i);
                            SBIPaymentActivity.this.finish();
                        } else if (url.contains("transactionFailure") || url.contains("transactionfail")) {
                            Intent i = new Intent();
                            SBIPaymentActivity.this.setResult(Constants.SBIFailledCode, i);
                            SBIPaymentActivity.this.finish();
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        showLoader();
                        Map<String, String> header = new HashMap<>();
                        header.put("Referer", ServiceURLs.HOST_URL_IP_Web);
                        // Loading the URL here and returning true keeps the Referer header on
                        // every redirect and followed link, which a default WebView navigation
                        // would not add.
                        view.loadUrl(url, header);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        SBIPaymentActivity.this.setResult(Constants.SBICanceledCode, i);
        SBIPaymentActivity.this.finish();
    }

    private void showLoader() {
        // The isShown check stops a redirect chain, which calls showLoader once per hop, from
        // opening the dialog again while it is already up.
        if (viewDialog != null && !viewDialog.isShown()) viewDialog.showDialog();
    }

    private void hideLoader() {
        if (viewDialog != null) viewDialog.hideDialog();
    }
}
