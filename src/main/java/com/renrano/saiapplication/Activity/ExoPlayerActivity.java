package com.renrano.saiapplication.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

/**
 * The Exo Player Activity class plays the live darshan stream. HomeFragment starts it without
 * extras: the stream address is the one HomeFragment last read from getLiveDarshanUrl and saved
 * as the preference "liveUrl" (an "link" extra, when given, takes its place).
 * Playback uses ExoPlayer's SimpleExoPlayer drawing into a SurfaceView; the media source is chosen
 * from the address by DefaultMediaSourceFactory (progressive files always; HLS/DASH streams when
 * the matching ExoPlayer module is on the class path). Tapping the picture pauses or resumes.
 * The player is released when the screen is stopped and built again when it returns.
 */
public class ExoPlayerActivity extends AppCompatActivity {

    private static final String TAG = "ExoPlayerActivity";

    private SimpleExoPlayer player;
    private SurfaceView surfaceView;
    private ProgressBar progressBar;
    private TextView tvMessage;
    private ImageView ivPlayPause;
    private LinearLayout ll_noInternetView;
    private String liveUrl;
    /**
     * What the user last chose with the play/pause control; kept across a stop and restart.
     */
    private boolean playWhenReady = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exoplayer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tv_toolbar_title = findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(R.string.LiveDarshan);

        surfaceView = findViewById(R.id.surface);
        progressBar = findViewById(R.id.progressBar1);
        tvMessage = findViewById(R.id.progress_text);
        ivPlayPause = findViewById(R.id.iv_media_play);
        ll_noInternetView = findViewById(R.id.ll_failure_connection);
        Button btn_try = findViewById(R.id.btn_try_again);
        btn_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    releasePlayer();
                    initializePlayer();
                }
            }
        });

        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    playWhenReady = !player.getPlayWhenReady();
                    player.setPlayWhenReady(playWhenReady);
                    updatePlayPause();
                }
            }
        };
        surfaceView.setOnClickListener(toggle);
        ivPlayPause.setOnClickListener(toggle);

        if (savedInstanceState != null) {
            playWhenReady = savedInstanceState.getBoolean("playWhenReady", true);
        }

        liveUrl = getIntent().getStringExtra("link");
        if (TextUtils.isEmpty(liveUrl)) {
            liveUrl = new SharedPreferenceClass(this).getPrefValue("liveUrl");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initializePlayer();
    }

    @Override
    protected void onStop() {
        releasePlayer();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("playWhenReady", playWhenReady);
    }

    /**
     * Builds the player for liveUrl and starts buffering. Without an address or a connection it
     * only shows why nothing plays.
     */
    private void initializePlayer() {
        if (player != null) return;

        if (TextUtils.isEmpty(liveUrl) || "null".equalsIgnoreCase(liveUrl)) {
            // HomeFragment could not read the stream address yet
            showMessage(getString(R.string.error_player));
            ll_noInternetView.setVisibility(View.GONE);
            return;
        }
        if (!Util.isConnected(this)) {
            ll_noInternetView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
            ivPlayPause.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        ll_noInternetView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        MediaSource mediaSource;
        try {
            mediaSource = new DefaultMediaSourceFactory(this).createMediaSource(MediaItem.fromUri(Uri.parse(liveUrl.trim())));
        } catch (RuntimeException e) {
            // No ExoPlayer module for this kind of stream is present
            Log.e(TAG, "No media source for " + liveUrl, e);
            progressBar.setVisibility(View.GONE);
            showMessage(getString(R.string.error_player));
            return;
        }

        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surfaceView);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                if (state == Player.STATE_ENDED) {
                    // A live stream only ends when the broadcast stops
                    showMessage(getString(R.string.error_player));
                }
                updatePlayPause();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    tvMessage.setVisibility(View.GONE);
                }
                updatePlayPause();
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e(TAG, "Playback failed for " + liveUrl, error);
                progressBar.setVisibility(View.GONE);
                showMessage(getString(R.string.error_player));
                // Offer the retry view: a new player is built from scratch on "try again"
                ll_noInternetView.setVisibility(View.VISIBLE);
                updatePlayPause();
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                fitSurface(videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio);
            }
        });
        player.setMediaSource(mediaSource);
        player.setPlayWhenReady(playWhenReady);
        player.prepare();
        updatePlayPause();
    }

    /**
     * Keeps the picture's aspect ratio inside the surface's parent.
     */
    private void fitSurface(int videoWidth, int videoHeight, float pixelRatio) {
        if (videoWidth <= 0 || videoHeight <= 0) return;
        View parent = (View) surfaceView.getParent();
        if (parent == null || parent.getWidth() == 0 || parent.getHeight() == 0) return;
        float videoAspect = videoWidth * (pixelRatio > 0 ? pixelRatio : 1f) / videoHeight;
        int width = parent.getWidth();
        int height = parent.getHeight();
        if (width / (float) height > videoAspect) {
            width = Math.round(height * videoAspect);
        } else {
            height = Math.round(width / videoAspect);
        }
        android.view.ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = width;
        params.height = height;
        surfaceView.setLayoutParams(params);
    }

    private void updatePlayPause() {
        if (player == null) {
            ivPlayPause.setVisibility(View.GONE);
            return;
        }
        ivPlayPause.setVisibility(View.VISIBLE);
        ivPlayPause.setImageResource(player.getPlayWhenReady() ? R.drawable.ic_pause_white : R.drawable.ic_play_white);
    }

    private void showMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
    }

    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
        updatePlayPause();
    }
}
