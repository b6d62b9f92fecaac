package com.renrano.saiapplication.webaccess;

import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * One setting that points every server address the app names at another machine (a local stand-in
 * server for runs and tests). The Java system property {@code sai.server} holds its base URL, e.g.
 * {@code http://127.0.0.1:8080/}; it is read once, when this class loads. When it is unset, every
 * address stays as the code names it.
 * <p>
 * With the setting, a URL on one of the known hosts keeps its path and query and moves under the
 * host's own path prefix on the setting's server:
 * {@code https://www.shrine.example/en/api/banner} becomes {@code <setting>api/en/api/banner}.
 * URLs on other hosts are left alone.
 * <p>
 * Used by the legacy channel (ServiceURLs' hosts and the pincode lookup), by the Retrofit
 * client (ApiClient, through {@link #interceptor()}), by the receipt pages (ReceiptWebActivity)
 * and by the web views of the trust's sites (WebViewFragment, WebViewNoZoomFragment,
 * AccomodationBookingFragment).
 */
public final class ServerSetting {

    /** Name of the system property that holds the base URL. */
    public static final String PROPERTY = "sai.server";

    /** Each host the code names, with its path prefix on the setting's server. */
    private static final String[][] HOST_PREFIXES = {
            {"app.devotee-portal.example", "app"},   // legacy JSON service (ServiceURLs.HOST_URL_IP)
            {"web.devotee-portal.example", "web"},   // its web host (ServiceURLs.HOST_URL_IP_Web)
            {"www.shrine.example", "api"},           // Retrofit content API (ApiClient)
            {"api.example", "os"},                   // online-services API (ApiInterface absolute URLs)
            {"api.postalpincode.in", "pincode"},     // pincode lookup (ServiceURLs)
            {"online.portal.example", "portal"},     // receipts web front-end (ReceiptWebActivity)
            {"www.devotee-portal.example", "www"},   // the trust's site (MainActivity.callWebView)
            {"www.temple-trust.example", "temple"},  // accommodation site (AccomodationBookingFragment)
    };

    /** The setting's base URL ending in "/", or null when unset. */
    private static final String BASE = readBase();

    private ServerSetting() {
    }

    private static String readBase() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        value = value.trim();
        return value.endsWith("/") ? value : value + "/";
    }

    /** True when the setting is given. */
    public static boolean isSet() {
        return BASE != null;
    }

    /**
     * Returns the URL to use for {@code url}: the same URL when the setting is unset or the host is
     * not one of the known ones, else the URL moved onto the setting's server under the host's prefix.
     */
    public static String rewrite(String url) {
        if (BASE == null || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int hostStart = schemeEnd + 3;
        int hostEnd = hostStart;
        while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        String host = url.substring(hostStart, hostEnd);
        int at = host.lastIndexOf('@');
        if (at >= 0) {
            host = host.substring(at + 1);
        }
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String[] hostPrefix : HOST_PREFIXES) {
            if (hostPrefix[0].equals(host)) {
                String rest = url.substring(hostEnd);
                if (rest.startsWith("/")) {
                    rest = rest.substring(1);
                }
                return BASE + hostPrefix[1] + "/" + rest;
            }
        }
        return url;
    }

    /** An OkHttp interceptor that sends each request to {@link #rewrite(String)} of its URL. */
    public static Interceptor interceptor() {
        return chain -> {
            Request request = chain.request();
            String url = request.url().toString();
            String target = rewrite(url);
            if (target.equals(url)) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder().url(target).build());
        };
    }
}
