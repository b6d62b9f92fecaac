/*
 * Shows a receipt page in a WebView after first storing the signed-in user's token and id in the
 * web portal's localStorage, and lets the user print the page as an A5 document. onCreate
 * configures the WebView with file access, DOM storage, JavaScript and cache-first loading, then
 * passes the rewritten "link" extra to loadUrls. loadUrls loads an inline script page under the
 * portal base URL. A WebViewClient then counts finished page loads in loadStep to decide when to
 * open the receipt and when to hide the loader. Printing starts from the btnPrint button.
 */
package com.renrano.saiapplication.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.webaccess.ServerSetting;

/**
 * Webview Receipt class for loading Receipt Url.
 */
public class ReceiptWebActivity extends AppCompatActivity {
    private WebView webview;
    private SharedPreferenceClass sPref;
    private ViewDialog viewDialog;
    /**
     * Counts onPageFinished callbacks. loadUrls relies on it starting at 0 and only ever growing,
     * so the load sequence runs once per activity instance.
     */
    private int loadStep = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_receipt);
        sPref = new SharedPreferenceClass(this);
        viewDialog = new ViewDialog(this);
        webview = findViewById(R.id.web_view);
        webview.getSettings().setAllowFileAccess(true);
        // DOM storage must be on for the injected localStorage.setItem calls to take effect, and
        // JavaScript must be on for that script to run at all.
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy when one exists, so a receipt opened before
        // may come from cache instead of the network.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        String url = ServerSetting.rewrite(getIntent().getStringExtra("link"));
        loadUrls(url);
        findViewById(R.id.btnPrint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createWebPagePrint(webview);
            }
        });
    }

    public void createWebPagePrint(WebView webView) {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        // Create a print job with name and adapter instance
        String jobName = getString(R.string.app_name) + " " + "Document";
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A5);
        // print hands the job to the system print UI and returns at once, so the status checks
        // below only see the job as it stands right after creation; ISO_A5 is the starting media
        // size, which the user can change in the dialog.
        PrintJob printJob = printManager.print(jobName, printAdapter, builder.build());
        // Check the printJob status
        if (printJob.isCompleted()) {
            Toast.makeText(getApplicationContext(), "print_complete", Toast.LENGTH_LONG).show();
        } else if (printJob.isFailed()) {
            Toast.makeText(getApplicationContext(), "print_failed", Toast.LENGTH_LONG).show();
        }

    }

    private void showLoader() {
        if (viewDialog != null) viewDialog.showDialog();
    }

    private void hideLoader() {
        if (viewDialog != null) viewDialog.hideDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private String getInjectionData() {
        // Builds a small HTML page whose script saves the user token under "ttd_auth_token" and
        // the user id under "userId", then replaces the location with the portal root. Because the
        // page is loaded with the portal as its base URL, the values are stored for that origin.
        return "<script type='text/javascript'>" + "localStorage.setItem('ttd_auth_token', '" + sPref.getUserToken() + "');" + "localStorage.setItem('userId', '" + sPref.getUserId() + "');" + "window.location.replace('" + ServerSetting.rewrite("https://online.portal.example/") + "');" + "</script>";
    }

    private void loadUrls(final String receiptUrl) {
        showLoader();
        // Loading is asynchronous, so the client set just below is in place before this page's
        // onPageFinished arrives.
        webview.loadDataWithBaseURL(ServerSetting.rewrite("https://online.portal.example/"), getInjectionData(), "text/html", "utf-8", null);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished load moves one step on. The third one (loadStep 2) is taken to be
                // the receipt and hides the loader, and any later loads, such as links followed
                // inside the receipt, only raise the counter.
                if (loadStep == 0) {
                    view.loadUrl("");
                } else if (loadStep == 1) {
                    // The receipt is requested only after two loads have finished, so the injected
                    // script has already stored the token and user id when the receipt page runs.
                    view.loadUrl(receiptUrl);
                }
                if (loadStep == 2) {
                    hideLoader();
                }
                loadStep++;
            }
        });
    }
}
