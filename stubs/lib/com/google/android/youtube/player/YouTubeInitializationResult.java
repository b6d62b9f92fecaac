/*
 * Stand-in for com.google.android.youtube.player.YouTubeInitializationResult of the YouTube Android Player API,
 * which is not on any Maven registry. Used by Adapter/VideoAdapter.java. Only the outcomes this stand-in
 * reports are listed: SUCCESS (compared against by the app) and SERVICE_MISSING (what it answers).
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /** The YouTube service is there and the request went through. */
    SUCCESS,
    /** No YouTube service is installed on the device. */
    SERVICE_MISSING
}
