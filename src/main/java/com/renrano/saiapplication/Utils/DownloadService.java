package com.renrano.saiapplication.Utils;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Model.Download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Downloads one file per start request into the "Shirdi" folder of external storage.
 * Extras: "link" (the URL, required) and "fileName" (optional; default is the URL's last path
 * element, the same name the list screens look for).
 * Progress is broadcast locally with action {@link #MESSAGE_PROGRESS} and a {@link Download}
 * parcel in extra "download": 0 when the transfer starts, the percentage while it runs (when the
 * size is known) and 100 when the file is complete.
 */
public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";

    public static final String MESSAGE_PROGRESS = "message_progress";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_FILE_NAME = "fileName";
    public static final String EXTRA_DOWNLOAD = "download";

    /** Folder (under the external storage root) where the app keeps downloaded documents. */
    public static final String FOLDER_NAME = "Shirdi";

    private Handler mainHandler;

    public DownloadService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String link = intent.getStringExtra(EXTRA_LINK);
        if (TextUtils.isEmpty(link)) {
            Log.e(TAG, "No link to download");
            return;
        }
        String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
        if (TextUtils.isEmpty(fileName)) {
            fileName = fileNameFromUrl(link);
        } else {
            // a caller's name (e.g. a title) must stay inside the folder
            fileName = fileName.replace('/', '_');
        }

        File target = null;
        try {
            File dir = getDownloadDir();
            target = new File(dir, fileName);
            download(link, target);
        } catch (Exception e) {
            Log.e(TAG, "Download of " + link + " failed: " + e.getMessage());
            File partial = target != null ? new File(target.getParentFile(), target.getName() + ".part") : null;
            if (partial != null && partial.exists() && !partial.delete()) {
                Log.e(TAG, "Could not remove partial file " + partial);
            }
            showToast("Download failed");
        }
    }

    private void download(String link, File target) throws IOException {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Response<ResponseBody> response = api.downloadFile(link).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            if (body != null) {
                body.close();
            }
            throw new IOException("HTTP " + response.code());
        }

        sendProgress(0);
        long total = body.contentLength();
        long done = 0;
        int lastProgress = 0;
        InputStream in = null;
        OutputStream out = null;
        File partial = new File(target.getParentFile(), target.getName() + ".part");
        try {
            in = body.byteStream();
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    int progress = (int) (done * 100 / total);
                    // 100 is sent only once the file is in place
                    if (progress > lastProgress && progress < 100) {
                        lastProgress = progress;
                        sendProgress(progress);
                    }
                }
            }
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            body.close();
        }
        if (target.exists() && !target.delete()) {
            throw new IOException("Cannot replace " + target);
        }
        if (!partial.renameTo(target)) {
            partial.delete();
            throw new IOException("Cannot write " + target);
        }
        sendProgress(100);
    }

    /**
     * The external storage "Shirdi" folder the list screens look in; when that cannot be written
     * (scoped storage), the app's own external downloads folder.
     */
    private File getDownloadDir() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
        if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
            return dir;
        }
        File appDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (appDir == null) {
            appDir = getFilesDir();
        }
        dir = new File(appDir, FOLDER_NAME);
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir;
        }
        throw new IOException("Cannot create " + dir);
    }

    /**
     * The text after the URL's last '/', as the list screens compute it; a URL ending in '/'
     * gets a generated name.
     */
    static String fileNameFromUrl(String link) {
        String name = link.substring(link.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = "download_" + System.currentTimeMillis();
        }
        return name;
    }

    private void sendProgress(int progress) {
        Download download = new Download();
        download.setProgress(progress);
        Intent intent = new Intent(MESSAGE_PROGRESS);
        intent.putExtra(EXTRA_DOWNLOAD, download);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showToast(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
