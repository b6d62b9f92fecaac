/*
 * getPath tries three ways in order: the own path of a uri with the file scheme or no scheme, then
 * a path looked up from the provider's _data column, and finally a copy of the content in the app
 * cache. The lookup step recognises external-storage, downloads and media document ids and
 * otherwise queries the uri directly. Any path it finds is used only if the file can be read.
 */
package com.renrano.saiapplication.Utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a Uri returned by a picker (file, media, document or any content provider) into the path
 * of a readable local file, so that it can be uploaded as a file.
 */
public class PathUtil {

    /**
     * Subfolder of the cache directory that receives copied content; a later pick with the same
     * name overwrites the earlier copy.
     */
    private static final String UPLOAD_DIR = "picked_files";

    /**
     * @return an absolute file path for the uri. When the provider exposes no file path, its
     * content is copied into the app's cache and the copy's path is returned.
     * @throws IOException when the content cannot be read
     */
    public static String getPath(Context context, Uri uri) throws IOException {
        if (context == null || uri == null) {
            throw new IOException("No file selected");
        }
        String scheme = uri.getScheme();
        // A uri without a scheme, such as one parsed from "/sdcard/a.pdf", is treated as a bare
        // path; if its path is null, the content lookups below still run.
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            if (path != null) {
                return path;
            }
        }

        String path = null;
        try {
            path = getDirectPath(context, uri);
        } catch (Exception e) {
            // providers may refuse the _data column; fall through to copying the content
        }
        // A path the app cannot read is not returned; the content is copied instead.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String getDirectPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                // Only the primary volume maps to a path: "primary:Documents/a.pdf" becomes the
                // external storage root plus "/Documents/a.pdf". Ids from other volumes yield null
                // and lead to a copy.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    // Ids with the raw: prefix already hold a path, which is left once the four
                    // prefix characters are dropped.
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                if (split.length < 2) {
                    return null;
                }
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                // An id such as "image:42" selects the images table and the row with _id 42; kinds
                // other than image, video or audio use the general files table.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // Content uris that are not documents are asked for their _data column directly.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns the _data value of the first matching row, or null when there is no row or no such
     * column; query exceptions propagate to getPath, which then copies the content.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) throws IOException {
        String name = getDisplayName(context, uri);
        if (TextUtils.isEmpty(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        // keep only the last path element of the provider's name
        name = new File(name).getName();

        File dir = new File(context.getCacheDir(), UPLOAD_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File out = new File(dir, name);

        // The input stream is opened before the try block, so it is closed in finally only once it
        // exists, and the output file is created only after the open succeeds.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.flush();
        } finally {
            in.close();
            if (os != null) {
                os.close();
            }
        }
        return out.getAbsolutePath();
    }

    private static String getDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // no display name available
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Without a display name, the last path segment is used; if that is null too, copyToCache
        // falls back to a time-based name.
        return uri.getLastPathSegment();
    }
}
