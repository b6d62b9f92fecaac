package com.renrano.saiapplication.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lets the user attach a photo from the camera or the gallery. The activity forwards its
 * onActivityResult and onRequestPermissionsResult calls here, and gets the picked image back
 * through {@link ImageAttachmentListener#image_attachment(int, String, Bitmap, Uri)} with the
 * "from" code it passed to {@link #imagepicker(int)}.
 */
public class Imageutils {

    /** Implemented by the activity that picks images. */
    public interface ImageAttachmentListener {
        /**
         * @param from     the code given to imagepicker, telling which field the image is for
         * @param filename name of the image file
         * @param file     the image
         * @param uri      where the image can be read (content or file uri)
         */
        void image_attachment(int from, String filename, Bitmap file, Uri uri);
    }

    private static final String TAG = "Imageutils";

    // request codes chosen apart from the activities' own codes
    private static final int REQUEST_CAMERA = 0x1A01;
    private static final int REQUEST_GALLERY = 0x1A02;
    private static final int PERMISSION_CAMERA = 0x1A03;

    /** Picked images are scaled down so that neither side exceeds this many pixels. */
    private static final int MAX_SIDE = 1280;

    private final Activity activity;
    private final ImageAttachmentListener listener;

    private int from;
    private File captureFile;

    public Imageutils(Activity activity) {
        this.activity = activity;
        this.listener = activity instanceof ImageAttachmentListener ? (ImageAttachmentListener) activity : null;
    }

    // region picking

    /**
     * Asks whether to take a photo or choose one from the gallery, then starts that screen.
     *
     * @param from code handed back with the picked image
     */
    public void imagepicker(final int from) {
        this.from = from;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    cameraPermissionThenCapture();
                } else if (which == 1) {
                    openGallery();
                }
            }
        });
        builder.show();
    }

    private void cameraPermissionThenCapture() {
        // The camera permission is only needed when the app's manifest asks for it.
        if (declaresPermission(Manifest.permission.CAMERA)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureFile = null;
        try {
            File dir = new File(activity.getCacheDir(), "camera");
            if (dir.isDirectory() || dir.mkdirs()) {
                File file = new File(dir, newImageName());
                Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                captureFile = file;
            }
        } catch (Exception e) {
            // no FileProvider path for the cache: the camera returns a small bitmap instead
            LogUtils.info(TAG, "Full size capture unavailable: " + e.getMessage());
            captureFile = null;
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No gallery app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Continues a camera pick once the user answered the permission request.
     */
    public void request_permission_result(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_CAMERA) {
            return;
        }
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(activity, "Camera permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the picked or captured image and hands it to the listener. Results of other requests
     * are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (requestCode == REQUEST_CAMERA) {
                onCameraResult(data);
            } else {
                onGalleryResult(data);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "Reading the image failed: " + e.getMessage());
            Toast.makeText(activity, "Unable to read the selected image", Toast.LENGTH_SHORT).show();
        }
    }

    private void onCameraResult(Intent data) throws IOException {
        Bitmap bitmap = null;
        File file = captureFile;
        if (file != null && file.exists() && file.length() > 0) {
            bitmap = decodeScaled(Uri.fromFile(file));
        }
        if (bitmap == null && data != null) {
            Bundle extras = data.getExtras();
            Object thumbnail = extras != null ? extras.get("data") : null;
            if (thumbnail instanceof Bitmap) {
                bitmap = (Bitmap) thumbnail;
                // keep a file of it so that the image has a uri like a gallery pick
                File dir = new File(activity.getCacheDir(), "camera");
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                file = new File(dir, newImageName());
                writeJpeg(bitmap, file);
            }
        }
        if (bitmap == null || file == null) {
            throw new IOException("The camera returned no image");
        }
        deliver(file.getName(), bitmap, Uri.fromFile(file));
    }

    private void onGalleryResult(Intent data) throws IOException {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            throw new IOException("No image selected");
        }
        Bitmap bitmap = decodeScaled(uri);
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        String name = getDisplayName(uri);
        if (TextUtils.isEmpty(name)) {
            name = newImageName();
        }
        deliver(name, bitmap, uri);
    }

    private void deliver(String filename, Bitmap bitmap, Uri uri) {
        if (listener != null) {
            listener.image_attachment(from, filename, bitmap, uri);
        }
    }

    // endregion

    // region conversions and files

    /**
     * @return the bitmap as a Base64 encoded JPEG (no line breaks), or "" for null
     */
    public String BitMapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes the bitmap as a JPEG (PNG when the name ends in .png) named filename into the folder
     * path, creating the folder. An existing file is overwritten only when replace is true.
     *
     * @return the file written or kept, or null when it could not be written
     */
    public File createImage(Bitmap bitmap, String filename, String path, boolean replace) {
        if (bitmap == null || TextUtils.isEmpty(filename) || TextUtils.isEmpty(path)) {
            return null;
        }
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogUtils.error(TAG, "Cannot create folder " + path);
            return null;
        }
        File file = new File(dir, new File(filename).getName());
        if (file.exists() && !replace) {
            return file;
        }
        try {
            if (filename.toLowerCase(Locale.ENGLISH).endsWith(".png")) {
                writeImage(bitmap, file, Bitmap.CompressFormat.PNG);
            } else {
                writeJpeg(bitmap, file);
            }
            return file;
        } catch (IOException e) {
            LogUtils.error(TAG, "Saving " + file + " failed: " + e.getMessage());
            return null;
        }
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        writeImage(bitmap, file, Bitmap.CompressFormat.JPEG);
    }

    private static void writeImage(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, 90, out)) {
                throw new IOException("Cannot encode image");
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    private Bitmap decodeScaled(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }

        int sample = 1;
        int largest = Math.max(bounds.outWidth, bounds.outHeight);
        while (largest / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private String getDisplayName(Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getLastPathSegment();
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LogUtils.info(TAG, "No display name for " + uri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }

    private static String newImageName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date()) + ".jpg";
    }

    private boolean declaresPermission(String permission) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (permission.equals(requested)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, e.getMessage());
        }
        return false;
    }

    // endregion
}
