/*
 * Stand-in for com.google.android.youtube.player.YouTubeThumbnailView of the YouTube Android Player API,
 * which is not on any Maven registry. Used by Adapter/VideoAdapter.java (found in its item layout by id).
 * A plain ImageView: this build carries no YouTube service, so initialize(...) reports
 * SERVICE_MISSING to the listener, as the real view does on a device without the service.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts initialization; the outcome reaches the listener later on the UI thread, as with the real view.
     */
    public void initialize(String developerKey, final OnInitializedListener listener) {
        if (listener == null) {
            throw new NullPointerException("The listener cannot be null");
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFailure(YouTubeThumbnailView.this,
                        YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getContext()));
            }
        });
    }
}
