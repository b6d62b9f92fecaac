/*
 * Stand-in for com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource, ExoPlayer's OkHttp extension,
 * which the Maven mirror does not serve. The app only names the type (Activity/MediaActivity.java); instances
 * come from the OkHttpDataSourceFactory stand-in. It is a DataSource for the real ExoPlayer 2.14.2 that reads
 * an http(s) URI through an OkHttp 3 call factory, asking for the requested byte range.
 */
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Streams an http(s) resource for the player through one synchronous OkHttp call. open builds the
 * request from the DataSpec (its headers, a Range header, User-Agent and body) and positions the
 * body stream; read hands out bytes while counting bytesRemaining down; close ends the transfer
 * and releases the response. Unlike the library's OkHttpDataSource, which also implements
 * HttpDataSource, this class only extends BaseDataSource, so it offers none of that interface's
 * request-property methods.
 */
public class OkHttpDataSource extends BaseDataSource {

    private final Call.Factory callFactory;
    @Nullable
    private final String userAgent;

    @Nullable
    private DataSpec dataSpec;
    @Nullable
    private Response response;
    @Nullable
    private InputStream responseStream;
    private boolean opened;
    /** Bytes still to read, or C.LENGTH_UNSET when the server gave no length. */
    private long bytesRemaining;

    public OkHttpDataSource(Call.Factory callFactory, @Nullable String userAgent) {
        super(/* isNetwork= */ true);
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        bytesRemaining = 0;
        transferInitializing(dataSpec);

        HttpUrl url = HttpUrl.parse(dataSpec.uri.toString());
        if (url == null) {
            throw new HttpDataSource.HttpDataSourceException("Malformed URL", dataSpec,
                    HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : dataSpec.httpRequestHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                range += (dataSpec.position + dataSpec.length - 1);
            }
            builder.header("Range", range);
        }
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        if (!dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)) {
            builder.header("Accept-Encoding", "identity");
        }
        RequestBody body = null;
        if (dataSpec.httpBody != null) {
            body = RequestBody.create((MediaType) null, dataSpec.httpBody);
        } else if (dataSpec.httpMethod == DataSpec.HTTP_METHOD_POST) {
            body = RequestBody.create((MediaType) null, new byte[0]);
        }
        builder.method(dataSpec.getHttpMethodString(), body);

        try {
            response = callFactory.newCall(builder.build()).execute();
        } catch (IOException e) {
            throw new HttpDataSource.HttpDataSourceException("Unable to connect", e, dataSpec,
                    HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
        Response current = response;
        ResponseBody responseBody = current.body();
        int code = current.code();
        if (!current.isSuccessful()) {
            Map<String, List<String>> headers = current.headers().toMultimap();
            byte[] errorBody = new byte[0];
            try {
                if (responseBody != null) {
                    errorBody = responseBody.bytes();
                }
            } catch (IOException ignored) {
                // the status code already tells the caller what went wrong
            }
            closeConnectionQuietly();
            if (code == 416) {
                throw new DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE);
            }
            throw new HttpDataSource.InvalidResponseCodeException(code, current.message(), headers, dataSpec, errorBody);
        }
        if (responseBody == null) {
            closeConnectionQuietly();
            throw new HttpDataSource.HttpDataSourceException("Empty response", dataSpec,
                    HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
        responseStream = responseBody.byteStream();

        // A 200 answer to a ranged request carries the whole resource: skip to the position asked for.
        long bytesToSkip = (code == 200 && dataSpec.position != 0) ? dataSpec.position : 0;
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesRemaining = dataSpec.length;
        } else {
            long contentLength = responseBody.contentLength();
            bytesRemaining = contentLength != -1 ? (contentLength - bytesToSkip) : C.LENGTH_UNSET;
        }

        opened = true;
        transferStarted(dataSpec);
        try {
            skipFully(bytesToSkip);
        } catch (IOException e) {
            closeConnectionQuietly();
            throw new HttpDataSource.HttpDataSourceException(e, dataSpec,
                    HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        if (responseStream == null) {
            throw new IOException("Data source is not open");
        }
        int toRead = bytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(readLength, bytesRemaining);
        int read;
        try {
            read = responseStream.read(buffer, offset, toRead);
        } catch (IOException e) {
            throw new HttpDataSource.HttpDataSourceException(e, dataSpec,
                    HttpDataSource.HttpDataSourceException.TYPE_READ);
        }
        if (read == -1) {
            if (bytesRemaining != C.LENGTH_UNSET) {
                // The server closed the stream before sending the bytes it promised.
                throw new HttpDataSource.HttpDataSourceException("Unexpected end of stream", dataSpec,
                        HttpDataSource.HttpDataSourceException.TYPE_READ);
            }
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            bytesRemaining -= read;
        }
        bytesTransferred(read);
        return read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        if (response != null) {
            return Uri.parse(response.request().url().toString());
        }
        return dataSpec != null ? dataSpec.uri : null;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.<String, List<String>>emptyMap() : response.headers().toMultimap();
    }

    @Override
    public void close() {
        if (opened) {
            opened = false;
            transferEnded();
        }
        closeConnectionQuietly();
        dataSpec = null;
    }

    private void skipFully(long bytesToSkip) throws IOException {
        byte[] skipBuffer = new byte[4096];
        while (bytesToSkip > 0 && responseStream != null) {
            int read = responseStream.read(skipBuffer, 0, (int) Math.min(bytesToSkip, skipBuffer.length));
            if (read == -1) {
                throw new DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE);
            }
            bytesToSkip -= read;
            bytesTransferred(read);
        }
    }

    private void closeConnectionQuietly() {
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                body.close();
            }
            response = null;
        }
        responseStream = null;
    }
}
