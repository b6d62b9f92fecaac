/*
 * Shows regulation entries as list rows with a title, year, a download control and a preview
 * control, and tells a listener when the last row is bound so more can be loaded. Each row builds
 * a local path from the last segment of its download URL. Whether that file exists picks the tick
 * or download icon and decides whether preview opens the saved PDF or a web view of the link.
 * Downloads are handed to MainActivity, which calls back through IDownloadable when one finishes
 * so every row is rebound and its icon refreshed. The Context given must be a MainActivity,
 * because the constructor and click handlers cast it.
 */
package com.renrano.saiapplication.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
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

import com.renrano.saiapplication.APIResponse.SansthanRegulationResponse;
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

public class SansthanRegulationsAdapter extends RecyclerView.Adapter<SansthanRegulationsAdapter.MyViewHolder> implements IDownloadable {
    private List<SansthanRegulationResponse.DataBean> list;
    /**
     * Must be set before the last row binds, because onBindViewHolder calls it without checking
     * for null.
     */
    OnBottomReachedListener onBottomReachedListener;
    private Context mContext;
    private String TAG = getClass().getSimpleName();

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Registers with the MainActivity so that onDownloadComplete runs after a download finishes;
     * the cast fails at runtime for any other Context.
     */
    public SansthanRegulationsAdapter(List<SansthanRegulationResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        ((MainActivity) mContext).SetDownloadable(this);
    }

    @Override
    public SansthanRegulationsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_regulations_layout, parent, false);
        return new SansthanRegulationsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final SansthanRegulationResponse.DataBean data = list.get(position);
        // Binding the last row is the paging signal, and it fires again whenever that row is
        // rebound, for example after onDownloadComplete.
        if(position == list.size()-1){
            onBottomReachedListener.onBottomReached(position);
        }
        // fromHtml followed by toString turns the HTML title into plain text, dropping tags and
        // decoding entities.
        holder.title.setText(Html.fromHtml(data.getRegulation_title()).toString());
        holder.year.setText(data.getRegulation_year());

        // The saved name is only the URL's last path segment, so two entries whose URLs end in the
        // same name share one file and both show as downloaded.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Shirdi/" + extractFilename(data.getRegulations_download());
        final File file = new File(savePath);

        // isFile is used rather than exists, so a directory at the path, such as the bare Shirdi
        // folder when the URL is empty, still shows as not downloaded.
        if (file.isFile()) {

            holder.iv_done.setImageResource(R.drawable.ic_done);
            holder.download.setText("Downloaded");
        } else {
            holder.iv_done.setImageResource(R.drawable.download_icon);
            holder.download.setText("Download");

        }
        holder.cldownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When Util.isConnected returns false, this handler does nothing further.
                if (Util.isConnected(mContext)) {
                    final Matcher matcher = Patterns.WEB_URL.matcher(data.getRegulations_download());
                    // matches needs the whole string to be a web URL, so a blank or partial value
                    // falls through to the no_download message.
                    if (matcher.matches()) {
                        // A file already on disk is not fetched again. Otherwise MainActivity
                        // starts the download, and the icon changes only when its
                        // onDownloadComplete callback rebinds the rows.
                        if (file.exists()) {
                            Toast.makeText(mContext, "File Downloaded", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "Downloading...", Toast.LENGTH_SHORT).show();
                            ((MainActivity) mContext).startDownload(data.getRegulations_download(), null);
                        }

                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        holder.clpreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(data, file);
            }
        });

    }

    /**
     * This is the preview path. A saved file opens in an external PDF viewer, or in
     * WebViewPdfActivity if no viewer is installed. If the file is missing or the permission is
     * not granted, the link opens in WebViewActivity instead.
     */
    private void click(SansthanRegulationResponse.DataBean data, File file) {
        Matcher matcher = Patterns.WEB_URL.matcher(data.getRegulations_download());
        if (matcher.matches()) {
            if (file.exists()) {
                if (Util.checkPermission(mContext)) {

                    try {
                        // The authority is the package name plus ".provider" and must match the
                        // app's declared FileProvider; the read grant lets the viewer open the
                        // content URI.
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
                    Bundle bundle = new Bundle();
                    bundle.putString("title", data.getRegulation_title());
                    bundle.putString("link", data.getRegulations_download());

                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", data.getRegulation_title());
                bundle.putString("link", data.getRegulations_download());

                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the text after the last slash, so "a/b/c.pdf" gives "c.pdf". A string with no slash
     * comes back whole, and an empty one stays empty.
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
     * Rebinds every row, which checks each file on disk again and updates its icon and label.
     */
    @Override
    public void onDownloadComplete() {
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, download, preview;
        public ImageView iv_done;
        public CardView cardView;
        ConstraintLayout cldownload, clpreview;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_reg_name);
            year = view.findViewById(R.id.tv_reg_year);
            download = view.findViewById(R.id.tv_download);
            preview = view.findViewById(R.id.tv_preview);
            iv_done = itemView.findViewById(R.id.iv_done);
            cardView = view.findViewById(R.id.card_view);
            cldownload = view.findViewById(R.id.cl_download);
            clpreview = view.findViewById(R.id.cl_preview);
        }
    }
}
