/*
 * Lists annual reports and lets each be read or downloaded, marking rows whose PDF already sits in
 * the Shirdi folder of external storage. The constructor registers the adapter with the hosting
 * MainActivity as its download target, so the context must be a MainActivity. When a download
 * completes, onDownloadComplete rebinds all rows, and each bind checks for the file again to pick
 * the done or download icon. A card tap opens an existing local file in an external PDF app when
 * storage permission is granted. Otherwise it falls back to an in-app PDF screen or an online
 * viewer. Binding the last row asks the listener for more items.
 */
package com.renrano.saiapplication.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.ReportsResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Activity.WebViewPdfActivity;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.util.List;

public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.MyViewHolder> implements IDownloadable {
    private List<ReportsResponse.DataBean> list;
    private Context mContext;
    /**
     * Must be set before the last row binds, because onBindViewHolder calls it without a null
     * check.
     */
    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * The ClassCastException from the MainActivity cast is thrown during construction, so a wrong
     * host context fails before the adapter is ever attached.
     */
    public ReportsAdapter(List<ReportsResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        ((MainActivity) mContext).SetDownloadable(this);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_report_title);
            image = view.findViewById(R.id.iv_download_report);
            cardView = view.findViewById(R.id.card_view);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_report_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final ReportsResponse.DataBean data = list.get(position);

        // Load more if we have reach bottom position
        if (position == list.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }

        holder.title.setText(data.getTitle());

        // The local path is the external storage root, then Shirdi, then the last segment of the
        // report URL: a URL ending in /files/report.pdf maps to <root>/Shirdi/report.pdf. The done
        // icon appears only if the downloaded file lands at exactly this path.
        String filePath = Environment.getExternalStorageDirectory() + "/Shirdi/" + extractFilename(data.getDownload_annual_report_url());

        final File file = new File(filePath);

        // isFile is false for a missing path and for a directory. An empty filename resolves to
        // the Shirdi folder itself, so that row still shows the download icon.
        if (file.isFile()) {
            holder.image.setImageResource(R.drawable.ic_done);
        } else {
            holder.image.setImageResource(R.drawable.download_icon);
        }

        // The card keeps the absolute path as its tag, and the click handler rereads it from the
        // view. Each bind rewrites both the tag and the captured file, so recycled cards stay
        // consistent.
        holder.cardView.setTag(file.getAbsolutePath());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Patterns.WEB_URL.matcher(data.getDownload_annual_report_url()).matches()) {
                    String pathToCheck = String.valueOf(v.getTag());
                    File fileToCheck = new File(pathToCheck);

                    // Only a file already on disk is opened locally; a missing file goes to the
                    // online viewer below.
                    if (fileToCheck.exists()) {
                        if (Util.checkPermission(mContext)) {
                            try {
                                // The authority built here must match a declared FileProvider, or
                                // getUriForFile throws IllegalArgumentException. The read-grant
                                // flag lets the external app open the content URI.
                                Uri fileUrl = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(fileUrl, "application/pdf");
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
                            // Without storage permission the local copy is not used: the report is
                            // shown online through the viewer link, as when no local copy exists.
                            Bundle bundle = new Bundle();
                            bundle.putString("title", " Reports - " + data.getTitle());
                            bundle.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(data.getDownload_annual_report_url()));

                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", " Reports - " + data.getTitle());
                        bundle.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(data.getDownload_annual_report_url()));

                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                } else
                    Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While offline, download taps do nothing and show no toast.
                if (Util.isConnected(mContext)) {
                    if (Patterns.WEB_URL.matcher(data.getDownload_annual_report_url()).matches()) {
                        // This checks the file captured at bind time, not the card tag. An
                        // existing file only triggers a notice, never a second download.
                        if (file.exists()) {
                            Toast.makeText(mContext, "File Downloaded", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "Downloading...", Toast.LENGTH_SHORT).show();
                            ((MainActivity) mContext).startDownload(data.getDownload_annual_report_url(), null);
                        }
                    } else
                        Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns the text after the last slash: a link ending in /docs/a.pdf gives a.pdf, and a link
     * ending in a slash gives an empty name. A null link throws NullPointerException at equals.
     */
    private String extractFilename(String link) {
        if (link.equals("")) {
            return "";
        } else if (link.contains("/")) {
            return link.substring(link.lastIndexOf("/") + 1, link.length());
        } else {
            return link;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onDownloadComplete() {
        notifyDataSetChanged();
    }
}
