/*
 * Stand-in for com.google.android.youtube.player.YouTubeStandalonePlayer of the YouTube Android Player API,
 * which is not on any Maven registry. Used by Adapter/VideoAdapter.java (only after the service check, which
 * the YouTubeApiServiceUtil stand-in answers negatively). The intent it builds asks the YouTube app to play
 * the video; where that app is missing, starting it throws ActivityNotFoundException, which the caller catches.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private static final String YOUTUBE_APP_PACKAGE = "com.google.android.youtube";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        if (videoId == null) {
            throw new NullPointerException("The videoId cannot be null");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        intent.setPackage(YOUTUBE_APP_PACKAGE);
        return intent;
    }
}
