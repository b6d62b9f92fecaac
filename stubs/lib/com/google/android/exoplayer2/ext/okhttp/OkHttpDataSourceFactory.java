/*
 * Stand-in for com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory, ExoPlayer's OkHttp extension,
 * which the Maven mirror does not serve. It keeps the constructor the app calls
 * (Fragment/MediaAudioFragment.java) and creates OkHttpDataSource instances (also a stand-in) that fetch
 * media through the given OkHttp client, for the real ExoPlayer 2.14.2 on the class path.
 */
package com.google.android.exoplayer2.ext.okhttp;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.Call;

public final class OkHttpDataSourceFactory implements DataSource.Factory {

    private final Call.Factory callFactory;
    @Nullable
    private final String userAgent;
    @Nullable
    private final TransferListener listener;

    /**
     * @param callFactory the OkHttp client (or other call factory) that runs the requests
     * @param userAgent   sent as the User-Agent header; null sends none of its own
     * @param listener    told about transfers of every data source made; may be null
     */
    public OkHttpDataSourceFactory(Call.Factory callFactory, @Nullable String userAgent, @Nullable TransferListener listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public OkHttpDataSource createDataSource() {
        OkHttpDataSource dataSource = new OkHttpDataSource(callFactory, userAgent);
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }
}
