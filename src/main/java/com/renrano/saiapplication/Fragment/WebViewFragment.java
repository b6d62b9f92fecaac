/*
 * Hosts a WebView that loads the link from the fragment arguments, steers the URLs the page
 * navigates to, and hands PDFs, app deep links and downloads to other apps. onCreateView registers
 * a download-complete receiver on the activity, binds the views and calls loadData, which either
 * shows the no-connection view or runs loadWebView to install the WebView client and download
 * listener. PDF-like navigations go through openPdfExternallyAndExit, which opens a viewer chooser
 * and then posts closeSelf; the hasOpenedExternally and isClosingSelf flags limit that to once per
 * instance. The download listener stores an ID and file name that the receiver matches before
 * opening the file and closing, and onDestroy unregisters the receiver.
 */
package com.renrano.saiapplication.Fragment;

import android.app.AlertDialog;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.webaccess.ServerSetting;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends BaseFragment {

    @Override
    protected int getLayout() {
        // Same layout that onCreateView inflates directly.
        return R.layout.web_view_layout;
    }

    private ProgressBar progressBar;
    private WebView webView;
    private String title, link;
    private LinearLayout ll_noInternetView;

    /**
     * -1 means nothing enqueued yet; the receiver also defaults a missing ID extra to -1, so
     * before any download only the empty-name check in onReceive stops such a broadcast from
     * matching.
     */
    private long downloadID = -1;
    /**
     * Stays empty until the download listener sets it; onReceive and openDownloadedFile rebuild
     * the saved file's path from this name alone.
     */
    private String downloadedFileName = "";

    private Button btnDownload;
    /**
     * Neither flag is reset anywhere here, so once a PDF has been handed off this instance never
     * opens another one.
     */
    private boolean hasOpenedExternally = false;
    private boolean isClosingSelf = false; // Prevent multiple close calls

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_layout, container, false);
        Log.d("WebViewFragment", "\ud83d\ude80 WebViewFragment Created!");

        // From API 33 the registration call takes an export flag; older versions use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // Registered on the activity rather than the fragment, so it outlives the view and
            // must be removed in onDestroy.
            requireActivity().registerReceiver(
                    downloadReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED
            );
        } else {
            requireActivity().registerReceiver(
                    downloadReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            );
        }
        webView = view.findViewById(R.id.web_view);
        progressBar = view.findViewById(R.id.progressBar);
        ll_noInternetView =  view.findViewById(R.id.ll_failure_connection);
        btnDownload =  view.findViewById(R.id.btnDownload);
        Button btn_try_again =  view.findViewById(R.id.btn_try_again);


        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title", "");
            link = bundle.getString("link", "");
            // The download button only gets a click handler when the title is "Receipt" (any case)
            // and the link contains ".pdf"; otherwise it does nothing here.
            if (title != null && title.equalsIgnoreCase("Receipt") && link != null && link.contains(".pdf")) {
                btnDownload.setOnClickListener(v -> {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    // For a link such as viewer?embedded=true&url=P, the substring starts at
                    // "url=P" and the replace strips the prefix, leaving P; a link without "url="
                    // is opened as is.
                    int urlStart = link.indexOf("url=");
                    String url = urlStart >= 0 ? link.substring(urlStart) : link;
                    url = url.replace("url=","");
                    browserIntent.setData(Uri.parse(url));
                    startActivity(browserIntent);
                });

            }
        }

        // Retry reruns the connectivity check, so the failure view can switch to the WebView
        // without recreating the fragment.
        btn_try_again.setOnClickListener(v -> {
            if (getActivity() == null || getActivity().isFinishing()) return;
            loadData();
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            loadData();
        }


        return view;
    }


    private void loadData() {
        // The page load only starts when Util.isConnected reports a connection; otherwise the
        // WebView is hidden behind the failure view.
        if (Util.isConnected(getContext())) {
            ll_noInternetView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            loadWebView();
        } else {
            ll_noInternetView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    private void loadWebView() {
        // Hidden again by onPageFinished or onReceivedError.
        progressBar.setVisibility(View.VISIBLE);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // Zoom controls are off only for the "donation checkout" title; a null title still yields
        // true because equalsIgnoreCase(null) returns false.
        settings.setBuiltInZoomControls(!"donation checkout".equalsIgnoreCase(title));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                Map<String, String> header = new HashMap<>();
                header.put("application", "mobile");
               Log.d("WebViewFragment", "\ud83d\udd17 Intercepted URL: " + urlString);
                if (urlString.startsWith("http://=")) {
                    urlString = urlString.replace("http://=", "https://");
                }
                if (urlString.startsWith("http://")) {
                    urlString = urlString.replace("http://", "https://");
                }

                // Facebook intent handling
                if (urlString.startsWith("intent://") || urlString.startsWith("fb://")) {
                    try {
                        // The component, selector and URI-grant flags are stripped so the parsed
                        // intent resolves through the BROWSABLE category and carries no URI
                        // permission grants.
                        Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        String packageName = intent.getPackage();

                        // open in the target app if it is installed
                        if (packageName != null && isAppInstalled(packageName, view.getContext().getPackageManager())) {
                            startActivity(intent);
                            return true;
                        }

                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        // otherwise open the fallback url in the browser
                        if (!TextUtils.isEmpty(fallbackUrl)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
                            return true;
                        }
                    } catch (Exception e) {
                        // Parse failures and a failed startActivity land here and fall through to
                        // the fixed page below.
                        Log.e("WebViewFragment", "\u274c Error handling intent URL", e);
                    }

                    // no app and no fallback: show the facebook page in the webview
                    view.loadUrl("https://www.facebook.com/exampletemplepage");
                    return true;
                }
                // Checked after the scheme rewrite, so the URL handed off is already https.
                if (isPdfLike(urlString)) {
                    Log.d("WebViewFragment", "\ud83d\udcc4 Intercepted PDF URL: " + urlString);
                    openPdfExternallyAndExit(urlString);
                    return true;
                }

                // Handle type payment
                String[] lasturl = urlString.split("/");
                if (lasturl.length == 0) {
                    view.loadUrl(urlString);
                    return true;
                }
                // For ".../app_response_for_payment?response_of_payment=..." the first part is
                // "app_response_for_payment", which selects the payment branch.
                String[] typeurl = lasturl[lasturl.length - 1].split("\\?");
                if (typeurl.length == 0) {
                    view.loadUrl(urlString);
                    return true;
                }

                // A payment-response URL is never loaded; returning true keeps the WebView on its
                // current page.
                if (typeurl[0].equalsIgnoreCase("app_response_for_payment")) {
                    String message = "";
                    Uri uri = Uri.parse(urlString);
                    String responseOfPayment = uri.getQueryParameter("response_of_payment");

                    try {
                        // A missing parameter becomes "", which makes the JSONObject constructor
                        // throw; getInt also throws when payment_status is absent or not numeric,
                        // and either case skips the dialog.
                        JSONObject object = new JSONObject(responseOfPayment == null ? "" : responseOfPayment);
                        int payment_status = object.getInt("payment_status");

                        if (!TextUtils.isEmpty(object.optString("message"))) {
                            message = object.optString("message");
                        }

                        // The dialog appears only for a non-empty message while the activity is
                        // still alive.
                        if (!TextUtils.isEmpty(message) && getActivity() != null && !getActivity().isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(message);
                            builder.setNeutralButton("Ok", (dialogInterface, i) -> {
                                //handle payment completed
                                FragmentManager fragmentManager = getParentFragmentManager();
                                // Pops the back-stack entry at the index MainActivity reports for
                                // DonationPaymentFragment together with every entry added after
                                // it; getBackStackEntryAt throws if that index is out of range.
                                fragmentManager.popBackStack(
                                        fragmentManager.getBackStackEntryAt(((MainActivity) getActivity()).getIndex("DonationPaymentFragment")).getId(),
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                                );
                            });
                            try {
                                // show() is guarded because the activity window may be gone by the
                                // time the callback fires.
                                builder.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(urlString);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebViewFragment", "\u2705 Page loaded: " + url);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                }
                // The initial loadUrl does not pass through shouldOverrideUrlLoading, so a viewer
                // page loaded directly is caught here; the flags stop it repeating on later page
                // loads.
                if (url.contains("docs.google.com/gview") && !hasOpenedExternally && !isClosingSelf) {
                    openPdfExternallyAndExit(url);
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the WebView's error description as a toast only while the activity is
                // alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), description, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (getContext() != null) {
                    // The SSL decision is handed to Util along with the handler; without a context
                    // nothing is done with the handler here.
                    Util.trustPermissionForSSLCertificate(getActivity(), handler, error);
                }
            }

            private boolean isAppInstalled(String packageName, PackageManager packageManager) {
                try {
                    // A NameNotFoundException means the package is not installed or, from API 30,
                    // not visible to this app under package-visibility rules.
                    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        });

        // WebView cookies and user agent are copied onto the request so the server sees the same
        // session as the page.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimeType);

            // Add cookies if available
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                request.addRequestHeader("cookie", cookies);
            }

            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription("Downloading file...");

            // Get safe filename
            downloadedFileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            // A name with no extension, such as "receipt", becomes "receipt.pdf"; "doc.zip" is
            // kept. The file is saved in the app-specific external Downloads directory, the same
            // path openDownloadedFile rebuilds.
            if (!downloadedFileName.contains(".")) {
                downloadedFileName += ".pdf"; // safe default
            }

            // Save to Downloads directory in app-specific external storage
            request.setDestinationUri(Uri.fromFile(new File(
                    requireActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    downloadedFileName
            )));

            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION
            );
            request.setTitle(downloadedFileName);

            DownloadManager downloadManager = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                // Each enqueue overwrites downloadID, so only the most recent download is opened;
                // completion of an earlier one takes the mismatch branch in onReceive.
                downloadID = downloadManager.enqueue(request);
                Log.d("WebViewFragment", "\ud83d\udce5 Download started: " + downloadedFileName + " (ID: " + downloadID + ")");
            }
        });

        Map<String, String> header = new HashMap<>();
        header.put("application", "mobile");

        // The "application: mobile" header only goes with this first load; navigations reloaded
        // inside the client call loadUrl without it.
        webView.loadUrl(ServerSetting.rewrite(link), header);
    }


    /**
     * Matching is case-insensitive, so ".../Receipt.PDF" counts; a viewer URL counts only when it
     * carries a url= parameter, and ".pdf" anywhere, even in a query, is enough.
     */
    private boolean isPdfLike(String url) {
        if (url == null) return false;
        String u = url.toLowerCase();
        return u.contains(".pdf") || (u.contains("docs.google.com/gview") && u.contains("url="));
    }

    /**
     * getQueryParameter already decodes once and Uri.decode decodes again: a raw url=A%252Fr.pdf
     * gives A%2Fr.pdf, then A/r.pdf, and spaces become %20. Any other URL, or a parse failure,
     * returns the input unchanged.
     */
    private String extractRealPdfUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri.getHost() != null && uri.getHost().contains("docs.google.com") && url.contains("gview")) {
                String embedded = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(embedded)) {
                    // embedded is already decoded by Uri; decode again safely if encoded
                    try {
                        embedded = Uri.decode(embedded);
                    } catch (Exception ignore) {
                    }
                    // replace any remaining spaces just in case
                    embedded = embedded.replace(" ", "%20");
                    return embedded;
                }
            }
        } catch (Exception ignore) {
        }
        return url;
    }

    private void openPdfExternallyAndExit(String pdfUrl) {

        // The flag is set before any attempt, so even a failed open counts and later calls return
        // at once.
        if (hasOpenedExternally || isClosingSelf) {
            return;
        }
        hasOpenedExternally = true;

        String realPdfUrl = extractRealPdfUrl(pdfUrl);

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The first try sets an explicit PDF type; the fallback drops the type so any app
            // handling the URL can be offered.
            intent.setDataAndType(Uri.parse(realPdfUrl), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Open PDF with"));
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realPdfUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(intent, "Open with"));
            } catch (Exception ex) {
                Toast.makeText(getContext(), "No app found to open this PDF", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "Unable to open PDF", Toast.LENGTH_SHORT).show();
        }

        // Close on the next main-loop pass
        isClosingSelf = true;
        // Posting defers the close until the current WebView callback has returned; it runs
        // whether or not a viewer was opened.
        new Handler(Looper.getMainLooper()).post(this::closeSelf);
    }

    private void closeSelf() {
        // The posted or delayed call may run after the fragment is detached, when requireActivity
        // would throw.
        if (!isAdded()) return;

        FragmentActivity activity = requireActivity();
        FragmentManager fm = activity.getSupportFragmentManager();

        // Pops the top entry of the activity's back stack, or finishes the activity when the stack
        // is empty.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            activity.finish();
        }
    }

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra yields -1.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.d("WebViewFragment", "\ud83d\udce5 Download complete event received. ID: " + id);

            if (id == downloadID && downloadedFileName != null && !downloadedFileName.isEmpty()) {
                Log.d("WebViewFragment", "\u2705 File download verified: " + downloadedFileName);


                // Waits 800 ms before opening; the field is read when the runnable runs, and
                // closeSelf follows even if the open fails.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    openDownloadedFile(downloadedFileName);
                    closeSelf();
                }, 800);

            } else {
                Log.e("WebViewFragment", "\u274c Download failed or filename is null. ID received: " + id);
            }
        }
    };


    private void openDownloadedFile(String fileName) {
        if (!isAdded()) return;
        try {
            File file = new File(requireActivity()
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);

            // A missing or zero-length file returns without opening anything, though the fragment
            // still closes afterwards.
            if (!file.exists() || file.length() == 0) {
                Log.e("WebViewFragment", "\u274c File missing or empty: " + file.getAbsolutePath());
                return;
            }
            // The authority is the package name plus ".provider" and must match a manifest
            // FileProvider covering this directory; otherwise getUriForFile throws
            // IllegalArgumentException, caught by the generic handler.
            Uri fileUri = FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().getPackageName() + ".provider",
                    file
            );

            String type = "*/*";
            String fileLower = fileName.toLowerCase();
            if (fileLower.endsWith(".pdf")) type = "application/pdf";
            else if (fileLower.endsWith(".zip")) type = "application/zip";

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, type);
            // setFlags replaces all flags with the read grant, letting the chosen viewer read the
            // content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(intent, "Open file with"));

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No app found to open this file", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("WebViewFragment", "Error opening file: " + e.getMessage());
            Toast.makeText(getActivity(), "Error opening file", Toast.LENGTH_LONG).show();
        }
    }


    public void onDestroy() {
        super.onDestroy();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example if onCreateView never ran.
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(downloadReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.e("WebViewFragment", "\u274c Receiver not registered: " + e.getMessage());
        }
    }


}
