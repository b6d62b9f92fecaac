/*
 * Stand-in for com.google.android.youtube.player.YouTubeThumbnailLoader of the YouTube Android Player API,
 * which is not on any Maven registry. Used by Adapter/VideoAdapter.java. A loader is only handed out on a
 * successful initialization, which the YouTubeThumbnailView stand-in never reports (no YouTube service).
 */
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void release();

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    /** Why a thumbnail failed; the app names the type only, no reason is ever reported here. */
    enum ErrorReason {
    }
}
