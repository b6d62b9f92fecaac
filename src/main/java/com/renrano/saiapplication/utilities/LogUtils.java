package com.renrano.saiapplication.utilities;

import android.util.Log;

/**
 * Logging helpers that tolerate null tags and messages (exception messages are often null).
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "SaiApplication";

    public static void info(String tag, String msg) {
        Log.i(tag(tag), msg(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), msg(msg));
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    private static String msg(String msg) {
        return msg == null ? "null" : msg;
    }
}
