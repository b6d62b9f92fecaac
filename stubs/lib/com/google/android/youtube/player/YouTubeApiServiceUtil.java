/*
 * Stand-in for com.google.android.youtube.player.YouTubeApiServiceUtil of the YouTube Android Player API,
 * which is not on any Maven registry. Used by Adapter/VideoAdapter.java. This build carries no YouTube
 * service, so the check answers as a device without it does; the app then runs its own fallback
 * (a "unable to play" message, or the raw video URL in an external player).
 */
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {

    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SERVICE_MISSING;
    }
}
