/*
 * Shows a web page inside a WebView, taking the toolbar title and the address from the fragment
 * arguments "title" and "link". The page is loaded through ServerSetting.rewrite with an extra
 * request header. A WebViewClient keeps navigation to bundled asset URLs inside the view and
 * offers to open any other link in an external browser. A load error sends the user back to the
 * home fragment.
 */
package com.renrano.saiapplication.Fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.webaccess.ServerSetting;

import java.util.HashMap;
import java.util.Map;

public class AccomodationBookingFragment extends BaseFragment {

    private WebView webView;
    private String title;
    private String link;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.web_view_layout, container, false);
        webView = rootView.findViewById(R.id.web_view);
        progressBar = rootView.findViewById(R.id.progressBar);

        // The caller must set the arguments, and the host activity must be a MainActivity for the
        // cast that follows. Either value is null if its key is absent.
        title = getArguments().getString("title");
        link = getArguments().getString("link");
        ((MainActivity) getActivity()).setToolbarTitle(title);
        loadWebView();

        return rootView;

    }

    @Override
    protected int getLayout() {
        return R.layout.web_view_layout;
    }

    private void loadWebView() {
        progressBar.setVisibility(View.VISIBLE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        Map<String, String> extraHeaders = new HashMap<>();
        // Only this initial loadUrl request carries the header.
        extraHeaders.put("application", "mobile");
        webView.loadUrl(ServerSetting.rewrite(link), extraHeaders);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing android_asset loads in place; returning false lets the
                // WebView continue.
                if (url.contains("android_asset")) {
                    return false;
                } else {
                    // Every other navigation is cancelled in the WebView, because true is returned
                    // below even when no dialog can be shown. The user is asked whether to open
                    // the link externally.
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setTitle(R.string.home_title);
                        alertDialog.setMessage("Do you want to open " + title + " in browser?");

                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Hands the link to whatever app handles ACTION_VIEW; if none
                                    // is installed, the exception is swallowed and nothing
                                    // happens.
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(url));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException anfe) {
                                    // no app can open the link
                                }
                            }
                        });
                        alertDialog.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

                        // If showing the dialog throws, the error is only logged and the
                        // navigation stays cancelled.
                        try {
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the spinner only while the activity is alive, since this callback can
                // arrive after the user has left.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // The certificate decision is handed to Util together with the handler; when there
                // is no context, the handler is left untouched.
                if (getContext() != null)
                    Util.trustPermissionForSSLCertificate(getActivity(), handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error ends this screen: the error text is shown and
                // MainActivity.loadFragment is given a new HomeFragment.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), description, Toast.LENGTH_LONG).show();
                    HomeFragment fragment = new HomeFragment();
                    ((MainActivity) getActivity()).loadFragment(fragment);
                }
            }
        });
    }

}
