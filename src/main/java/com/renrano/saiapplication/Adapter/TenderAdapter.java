/*
 * Shows tenders as rows with title, date, type and reference number, each with a preview and a
 * download control, and reports when the last row is bound so the next page can be requested. The
 * local copy is looked for in a Shirdi folder under the app's external Downloads directory, named
 * after the URL's last path segment. Whether that copy exists picks the row's icon and label and
 * the preview route. Downloads go through MainActivity, which calls onDownloadComplete through
 * IDownloadable so all rows rebind. Unlike the regulations list, a preview without a usable local
 * copy opens the document through the Google Docs embedded viewer rather than the raw link.
 */
package com.renrano.saiapplication.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.TenderResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Activity.WebViewPdfActivity;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;

public class TenderAdapter extends RecyclerView.Adapter<TenderAdapter.MyViewHolder> implements IDownloadable {
    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    private List<TenderResponse.DataBean> list;
    private Context mContext;

    /**
     * Registers with the MainActivity so that its download callback reaches onDownloadComplete;
     * the cast requires that exact activity as the Context.
     */
    public TenderAdapter(List<TenderResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        ((MainActivity) mContext).SetDownloadable(this);
    }

    /**
     * Looks up the row's text, icon and two click areas once per inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView title, tdate, ttype, trefno, preview, download;
        public CardView cardView;
        public ImageView iv_done;
        ConstraintLayout cldownload, clpreview;
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_tender_title);
            tdate = view.findViewById(R.id.tv_tender_doi_no);
            ttype = view.findViewById(R.id.tv_tender_type);
            trefno = view.findViewById(R.id.tv_tender_ref_no);
            preview = view.findViewById(R.id.tv_preview);
            download = view.findViewById(R.id.tv_download);
            cardView = view.findViewById(R.id.card_view);
            iv_done = itemView.findViewById(R.id.iv_done);
            cldownload = view.findViewById(R.id.cl_download);
            clpreview = view.findViewById(R.id.cl_preview);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_tender_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final TenderResponse.DataBean data = list.get(position);
        // The paging listener is called without a null check, so it must be set before the last
        // row is bound.
        if (position == list.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }
        holder.title.setText(data.getTitle());
        holder.tdate.setText(data.getTender_date());
        holder.ttype.setText(data.getTender_type());
        holder.trefno.setText(data.getTender_ref_no());

        // Uses app-specific external storage, so this path is separate from the regulations list's
        // folder even when file names match.
        String savePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Shirdi/" + extractFilename(data.getDocument());
        final File file = new File(savePath);

        // isFile excludes the bare folder path that an empty document URL produces.
        if (file.isFile()) {
            holder.iv_done.setImageResource(R.drawable.ic_done);
            holder.download.setText("Downloaded");
        } else {
            holder.iv_done.setImageResource(R.drawable.download_icon);
            holder.download.setText("Download");
        }
        // The click handlers capture this row's data and file, so a recycled holder gets fresh
        // listeners on every bind.
        holder.clpreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(data, file);
            }
        });
        holder.cldownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("DownloadDebug", "Download button clicked for URL: " + data.getDocument());

                // When Util.isConnected returns false, this handler does nothing further.
                if (Util.isConnected(mContext)) {
                    final Matcher matcher = Patterns.WEB_URL.matcher(data.getDocument());
                    if (matcher.matches()) {
                        // An existing local copy is never fetched again; otherwise the download is
                        // handed to MainActivity and the row updates only after
                        // onDownloadComplete.
                        if (file.exists()) {
                            Toast.makeText(mContext, "File Downloaded", Toast.LENGTH_SHORT).show();
                        } else {

                            Log.d("DownloadDebug", "Download button clicked for URL: " + data.getDocument());
                                Toast.makeText(mContext, "Downloading...", Toast.LENGTH_SHORT).show();
                                ((MainActivity) mContext).startDownload(data.getDocument(), null);

                        }

                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


    }

    /**
     * If the URL is valid, a local copy opens in a PDF app, falling back to WebViewPdfActivity.
     * Without the copy or the permission, the document is shown online. An invalid URL only shows
     * the no_download message.
     */
    private void click(TenderResponse.DataBean data, File file) {
        Matcher matcher = Patterns.WEB_URL.matcher(data.getDocument());
        if (matcher.matches()) {

            if (file.exists()) {
                if (Util.checkPermission(mContext)) {
                    try {
                        // The authority must match the app's FileProvider declaration, and the
                        // read grant lets the external viewer open the content URI.
                        Uri path = FileProvider.getUriForFile(mContext,
                                mContext.getApplicationContext().getPackageName() + ".provider",
                                file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (mContext != null) {
                            Intent intent = new Intent(mContext, WebViewPdfActivity.class);
                            intent.putExtra("path", file.getAbsolutePath());
                            mContext.startActivity(intent);
                        }
                    }

                } else {
                    // The saved copy is ignored when permission is missing. The URL is passed
                    // through Uri.encode so its own slashes and query characters stay inside the
                    // viewer's url parameter.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "Tenders");
                    bundle.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(data.getDocument()));

                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", "Tenders");
                bundle.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(data.getDocument()));

                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps the text after the last slash, so "a/b/c.pdf" becomes "c.pdf". A value without a slash
     * is returned unchanged, and an empty one stays empty.
     */
    private String extractFilename(String url) {
        if (url.equals("")) {
            return "";
        } else if (url.contains("/")) {
            return url.substring(url.lastIndexOf("/") + 1, url.length());
        }
        return url;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Rebinds all rows so each one checks its file again and updates its icon and label.
     */
    @Override
    public void onDownloadComplete() {
        notifyDataSetChanged();
    }

    // Every position is its own view type, so holders are never shared between rows.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
