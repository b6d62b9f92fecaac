/*
 * Stand-in for com.google.android.exoplayer2.ExoPlayerFactory, the player factory of ExoPlayer 2.9-2.11.
 * No ExoPlayer release the Maven mirror serves (2.14.2, 2.19.1) still has it. This stand-in keeps the old
 * entry point and hands on to the real ExoPlayer 2.14.2 on the class path (SimpleExoPlayer.Builder).
 * Only the overload the app calls (Activity/MediaActivity.java) is provided.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * Builds a SimpleExoPlayer with the default renderers, the given track selector and load control.
     * Like the original, it must be called on a thread with a Looper (the player's application thread).
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
    }
}
