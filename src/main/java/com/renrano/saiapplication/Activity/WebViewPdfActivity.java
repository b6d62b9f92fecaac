/*
 * Shows a PDF that was downloaded earlier, using the platform PdfRenderer. A path that is a web
 * address is sent on to WebViewActivity wrapped in a document-viewer address. onCreate checks the
 * file, opens a read-only descriptor and the renderer, builds the page cache and attaches a list
 * adapter. The adapter draws one bitmap per page as it is bound, through renderPage and its cache.
 * onDestroy detaches the adapter, closes the renderer and the descriptor, and empties the cache,
 * and pdfRenderer being null stands for "nothing to show" throughout.
 */
package com.renrano.saiapplication.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.R;

import java.io.File;
import java.io.IOException;

/**
 * The Web View Pdf Activity class is the in-app PDF viewer the lists fall back to when no PDF
 * app is installed. Callers hand it "path", the absolute path of a PDF they downloaded before.
 * The pages are drawn with the platform's PdfRenderer, one bitmap per page, as the page scrolls
 * into view. A "path" that is a web address (no local copy) is shown online through
 * WebViewActivity instead.
 */
public class WebViewPdfActivity extends BaseActivity {

    private static final String TAG = "WebViewPdfActivity";

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Stays open for as long as pdfRenderer reads from it, and closeRenderer closes it only after
     * the renderer.
     */
    private ParcelFileDescriptor fileDescriptor;
    /**
     * Null when opening failed or after closeRenderer, and the adapter then reports zero pages and
     * binds nothing.
     */
    private PdfRenderer pdfRenderer;
    /**
     * Rendered pages by index and width, bounded to an eighth of the memory the app may use.
     */
    private LruCache<String, Bitmap> pageCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tv_toolbar_title = findViewById(R.id.toolbar_title);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progressBar);

        String path = getIntent().getStringExtra("path");
        if (path == null || path.trim().isEmpty()) {
            showNotFound();
            return;
        }
        path = path.trim();

        if (path.startsWith("http://") || path.startsWith("https://")) {
            // No local copy: show the online document in the web view instead
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", getIntent().getStringExtra("title"));
            // Uri.encode keeps characters of the document address, such as '&' or '?', from
            // breaking the outer query.
            intent.putExtra("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(path));
            startActivity(intent);
            finish();
            return;
        }

        File file = new File(path);
        tv_toolbar_title.setText(getIntent().getStringExtra("title") != null
                ? getIntent().getStringExtra("title") : file.getName());
        // Empty or missing files are turned away before PdfRenderer would fail on them.
        if (!file.exists() || !file.isFile() || file.length() == 0) {
            showNotFound();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        try {
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(fileDescriptor);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "Cannot open " + path, e);
            // If the descriptor opened but the renderer did not, this releases the descriptor.
            closeRenderer();
            progressBar.setVisibility(View.GONE);
            showNotFound();
            return;
        }
        progressBar.setVisibility(View.GONE);

        // LruCache counts in the units sizeOf returns, here bytes. For example, a 256 MB limit
        // gives a 32 MB cache, enough for about five pages 1080 pixels wide.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        pageCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PageAdapter());
    }

    private void showNotFound() {
        Toast.makeText(this, R.string.pdfNotFound, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Draws one page at the given width, keeping the page's aspect ratio, on a white background
     * (PDF pages are transparent where nothing is printed).
     */
    private Bitmap renderPage(int index, int width) {
        // The width is part of the key, so a new list width, for example after rotation, draws the
        // page again at the new size.
        String key = index + ":" + width;
        Bitmap cached = pageCache.get(key);
        if (cached != null) {
            return cached;
        }
        // PdfRenderer allows only one open page at a time, so the finally block closes it even
        // when drawing throws.
        PdfRenderer.Page page = pdfRenderer.openPage(index);
        try {
            // Height follows the page's ratio. A page 595 by 842 points at width 1080 gives
            // 1080*842/595 = 1528. The long cast keeps the product from overflowing, and max(1,
            // ...) avoids dividing by zero.
            int height = (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth()));
            // createBitmap rejects a zero height, so the height is raised to at least 1.
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageCache.put(key, bitmap);
            return bitmap;
        } finally {
            page.close();
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> {

        class PageHolder extends RecyclerView.ViewHolder {
            final ImageView image;

            PageHolder(ImageView view) {
                super(view);
                image = view;
            }
        }

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int gap = getResources().getDimensionPixelSize(R.dimen.default_margin);
            // Half the gap above and half below gives neighbouring pages one full gap between
            // them.
            params.setMargins(0, gap / 2, 0, gap / 2);
            imageView.setLayoutParams(params);
            // With wrap_content height, this lets the view's height follow the bitmap's aspect
            // ratio.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new PageHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            if (pdfRenderer == null) return;
            int width = recyclerView.getWidth();
            // Before the first layout the list can report width 0, so the screen width is used
            // instead.
            if (width <= 0) {
                width = getResources().getDisplayMetrics().widthPixels;
            }
            try {
                holder.image.setImageBitmap(renderPage(position, width));
                holder.image.setContentDescription("Page " + (position + 1));
            } catch (RuntimeException e) {
                Log.e(TAG, "Cannot draw page " + position, e);
                // Clearing the image keeps a recycled holder from still showing a page it drew
                // earlier.
                holder.image.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            return pdfRenderer != null ? pdfRenderer.getPageCount() : 0;
        }
    }

    /**
     * Fields are set to null, so calling this again, from the failed open and then from onDestroy,
     * does nothing further.
     */
    private void closeRenderer() {
        try {
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
        } catch (RuntimeException ignored) {
        }
        pdfRenderer = null;
        try {
            if (fileDescriptor != null) {
                fileDescriptor.close();
            }
        } catch (IOException ignored) {
        }
        fileDescriptor = null;
    }

    @Override
    protected void onDestroy() {
        if (recyclerView != null) {
            // Detaching the adapter first stops further binds from drawing with the renderer after
            // it is closed.
            recyclerView.setAdapter(null);
        }
        closeRenderer();
        if (pageCache != null) {
            // Drops the cached page bitmaps along with the activity.
            pageCache.evictAll();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_web_view_pdf;
    }
}
