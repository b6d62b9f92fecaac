/*
 * Shows a web page inside a fragment, taking the title and address from the fragment arguments,
 * and hands file downloads to the system DownloadManager. onCreateView registers a
 * download-completion receiver on the host activity. It then calls loadData, which either shows a
 * retry layout or calls loadWebView to install a WebViewClient that rewrites or redirects
 * navigations and a DownloadListener that enqueues files. The listener stores the download ID and
 * file name in fields. The receiver compares each completion broadcast against those fields and,
 * after a one second delay, calls openDownloadedFile. onDestroy unregisters the receiver using the
 * isReceiverRegistered flag.
 */
package com.renrano.saiapplication.Fragment;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.webaccess.ServerSetting;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WebViewNoZoomFragment extends BaseFragment {
    private WebView webView;
    ProgressBar progressBar;
    LinearLayout ll_noInternetView;
    private String title, link;
    /**
     * Starts at -1, which is also the default the receiver reads when a broadcast carries no ID
     * extra; that match is still rejected because downloadedFileName is empty until a download
     * starts.
     */
    private long downloadID = -1;
    /**
     * Only the latest download is tracked: starting a second download before the first completes
     * overwrites both this and downloadID, so the first completion is ignored by the receiver.
     */
    private String downloadedFileName = "";
    /**
     * Lets onDestroy skip unregisterReceiver when registration never happened, and stops a second
     * unregister after the first succeeds.
     */
    private boolean isReceiverRegistered = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_layout, container, false);
        Log.d("WebViewFragment", "\ud83d\ude80 WebViewNoZoomFragment Created!");

        // Android 13+ requires an explicit export flag for runtime-registered receivers
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The receiver is registered on the activity rather than the fragment, so onDestroy
            // must unregister it against the same activity. It is registered before the views are
            // bound, so it is listening even when the page never loads.
            getActivity().registerReceiver(
                    downloadReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED
            );
        } else {
            getActivity().registerReceiver(
                    downloadReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            );
        }
        isReceiverRegistered = true;

        // Initialize WebView and other views
        webView = view.findViewById(R.id.web_view);
        progressBar = view.findViewById(R.id.progressBar);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);
        Button btn_tryAgain = view.findViewById(R.id.btn_try_again);

        // Without arguments, title and link keep their initial null values and loadWebView is
        // still reached when online.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title", "");
            link = bundle.getString("link", "");
            Log.d("WebViewFragment", "\u2705 Received Title: " + title);
            Log.d("WebViewFragment", "\u2705 Received Link: " + link);
        } else {
            Log.e("WebViewFragment", "\u274c No arguments received!");
        }

        // Each retry repeats the connectivity check and, when online, reinstalls the clients and
        // reloads link from the start.
        btn_tryAgain.setOnClickListener(view1 -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadData();
            }
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            loadData();
        }

        return view;
    }

    /**
     * Nothing is requested while offline; the retry button is the only way to leave the
     * no-connection layout.
     */
    private void loadData() {
        if (Util.isConnected(getContext())) {
            ll_noInternetView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            loadWebView();
        } else {
            ll_noInternetView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.web_view_layout;
    }

    private void loadWebView() {
        Log.d("WebViewFragment", "\ud83d\udd0d Attempting to Load WebView: " + link);
        progressBar.setVisibility(View.VISIBLE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Intercept URL loading to handle app intents and PDF links
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The same header is sent with the first load at the end of loadWebView, so every
                // page this client loads itself carries it.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("application", "mobile");

                Log.d("WebViewFragment", "\ud83d\udd17 Intercepted URL: " + url);

                if (url.startsWith("http://=")) {
                    url = url.replace("http://=", "https://");
                }

                if (url.startsWith("http://")) {
                    url = url.replace("http://", "https://");
                }

                Context context = view.getContext();
                PackageManager pm = context.getPackageManager();


                // Clearing component and selector makes the launched activity come from normal
                // intent resolution, not from a class named inside the URL. CATEGORY_BROWSABLE
                // limits the match to activities that accept links.
                if (url.startsWith("intent://") || url.startsWith("fb://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        // An app is launched only when the intent names a package and the package
                        // manager knows it. Otherwise the browser_fallback_url extra, if present
                        // and non-empty, is opened outside the WebView.
                        if (intent.getPackage() != null && isAppInstalled(intent.getPackage(), pm)) {
                            context.startActivity(intent);
                            return true;
                        } else {
                            // If app is not installed, try to open fallback URL
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (fallbackUrl != null && !fallbackUrl.isEmpty()) {
                                Log.d("WebViewFragment", "\ud83c\udf10 Opening Fallback URL in Browser: " + fallbackUrl);
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors, failed launches, and a missing or empty fallback extra all
                        // end at the fixed fallback page loaded below.
                        Log.e("WebViewFragment", "\u274c Error handling intent URL", e);
                    }

                    // If all else fails, open Facebook page in WebView
                    view.loadUrl("https://www.facebook.com/examplepage");
                    return true;
                }

                // The match is a plain substring test, so ".pdf" anywhere in the URL, including a
                // query, sends it to an external viewer. Spaces are encoded first so Uri.parse
                // keeps the whole address.
                if (url.contains(".pdf")) {
                    Log.d("WebViewFragment", "\ud83d\udcc4 Intercepted PDF URL: " + url);
                    url = url.replace(" ", "%20");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("WebViewFragment", "\u274c No PDF Viewer Found. Opening in Browser.", e);
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(browserIntent);
                    }
                    return true;
                }

                // Returning true after loading the rewritten URL means the WebView drops the
                // original navigation, which is how the https upgrade and the extra header take
                // effect.
                view.loadUrl(url, extraHeaders);
                return true;
            }

            // Helper function to check if the app is installed
            private boolean isAppInstalled(String packageName, PackageManager pm) {
                try {
                    pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebViewFragment", "\u2705 WebView Finished Loading: " + url);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                }

                // Runs after every finished page through a javascript: URL, which works only
                // because JavaScript is enabled in loadWebView. The capture-phase listener only
                // logs the clicked element to the console.
                webView.loadUrl("javascript:(function() { " +
                        "document.addEventListener('click', function(event) {" +
                        "    console.log('JavaScript Click Detected:', event.target);" +
                        " }, true); })();");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The decision on the certificate error is left to Util and is made only while the
                // fragment has a context.
                if (getContext() != null) {
                    Util.trustPermissionForSSLCertificate(getActivity(), handler, error);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the spinner and shows the WebView's error text as a toast; the page stays
                // visible and the retry layout is not shown.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), description, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Handle file downloads through DownloadManager
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                // DownloadManager makes its own request outside the WebView, so the page's cookies
                // and user agent are copied to keep the same session.
                request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");

                // Example: a guessed name "report" becomes "report.pdf", while "data.zip" is kept
                // as it is.
                downloadedFileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                if (!downloadedFileName.contains(".")) {
                    downloadedFileName += ".pdf";
                }

                // The file goes to the app's own external downloads folder. openDownloadedFile
                // rebuilds the same path from the same name, so the two must stay in step.
                File destinationFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downloadedFileName);
                request.setDestinationUri(Uri.fromFile(destinationFile));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
                request.setTitle(downloadedFileName);

                DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                if (dm != null) {
                    // The returned ID is what the receiver later matches against
                    // EXTRA_DOWNLOAD_ID.
                    downloadID = dm.enqueue(request);
                    Log.d("WebViewFragment", "\ud83d\udce5 Download started: " + downloadedFileName + " (ID: " + downloadID + ")");
                    Toast.makeText(getActivity(), "Downloading File: " + downloadedFileName, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Download manager not available", Toast.LENGTH_LONG).show();
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("application", "mobile");
        // Only this first address passes through ServerSetting.rewrite; later navigations are
        // changed by shouldOverrideUrlLoading instead.
        webView.loadUrl(ServerSetting.rewrite(link), extraHeaders);
    }

    /**
     * Checks that the file exists and is not empty, then wraps it in a FileProvider content URI.
     * The authority, package name plus ".provider", must match the declared provider, or
     * getUriForFile throws into the generic catch.
     */
    private void openDownloadedFile(String fileName) {
        try {
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            if (!file.exists()) {
                Log.e("WebViewFragment", "\u274c File not found: " + file.getAbsolutePath());
                Toast.makeText(getActivity(), "File not found!", Toast.LENGTH_LONG).show();
                return;
            }
            if (file.length() == 0) {
                Log.e("WebViewFragment", "\u274c Downloaded file is empty!");
                Toast.makeText(getActivity(), "Downloaded file is empty or invalid!", Toast.LENGTH_LONG).show();
                return;
            }
            Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", file);
            String mimeType = "*/*";
            if (fileName.toLowerCase().endsWith(".pdf")) {
                mimeType = "application/pdf";
            } else if (fileName.toLowerCase().endsWith(".zip")) {
                mimeType = "application/zip";
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The host activity is finished before the chooser starts, so after picking an app the
            // user does not come back to this page.
            if (getActivity() != null) {
                getActivity().finish();
            }
            // For zip files the VIEW intent is replaced by a share intent carrying the URI as
            // EXTRA_STREAM, and the chooser is built from that one instead.
            if (mimeType.equals("application/zip")) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/zip");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                Toast.makeText(getActivity(), "Select an app to open ZIP", Toast.LENGTH_LONG).show();
            }
            startActivity(Intent.createChooser(intent, "Open file with"));
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No app found to open this file", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("WebViewFragment", "Error opening file: " + e.getMessage());
            Toast.makeText(getActivity(), "Error opening file", Toast.LENGTH_LONG).show();
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for any other ID are only logged, so downloads started elsewhere never
            // open a file here.
            long receivedID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.d("WebViewFragment", "\ud83d\udce5 Download complete event received. ID: " + receivedID);
            if (receivedID == downloadID && downloadedFileName != null && !downloadedFileName.isEmpty()) {
                Log.d("WebViewFragment", "\u2705 File download verified: " + downloadedFileName);
                // The lambda reads the downloadedFileName field when it runs, one second later on
                // the main thread. A download started during that second therefore changes which
                // file is opened.
                new Handler(Looper.getMainLooper()).postDelayed(() -> openDownloadedFile(downloadedFileName), 1000);
            } else {
                Log.e("WebViewFragment", "\u274c Download failed or filename is null. ID received: " + receivedID);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // IllegalArgumentException from an unregister that the system does not recognise is
        // logged, and the flag then stays true.
        if (isReceiverRegistered && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(downloadReceiver);
                isReceiverRegistered = false;
            } catch (IllegalArgumentException e) {
                Log.w("WebViewFragment", "Receiver already unregistered or not registered", e);
            }
        }
    }
}
