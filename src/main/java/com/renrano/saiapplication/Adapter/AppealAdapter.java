/*
 * Shows a list of appeal documents, each with a title, a preview action and a download action.
 * When a row is bound, its file name is taken from the item's download URL and a file of that name
 * is looked for in a Shirdi folder on external storage; the download label and icon show whether
 * that file is there. The adapter registers itself with the hosting MainActivity, which starts
 * downloads and calls onDownloadComplete when one finishes. That call clears the shared download
 * gate and rebinds every row, so finished files show as downloaded.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.AppealResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Activity.WebViewPdfActivity;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.util.List;

public class AppealAdapter extends RecyclerView.Adapter<AppealAdapter.MyViewHolder> implements  IDownloadable {
    private List<AppealResponse.DataBean> list;
    private Context mContext;
    private String TAG = this.getClass().getSimpleName();
    OnBottomReachedListener onBottomReachedListener;
    /**
     * Shared across all rows: 0 means a new download may be started, 1 means one has been
     * requested and not yet reported complete by onDownloadComplete.
     */
    int count;


    /**
     * mContext must be a MainActivity, because it is cast to one here and again when a download
     * starts; any other Context throws ClassCastException.
     */
    public AppealAdapter(List<AppealResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        count=0;

        //to observe the download completion status
        ((MainActivity)mContext).SetDownloadable(this);
    }


    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Holds the row's views; the year row is found but is hidden on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, year, year_name, download, preview;
        public CardView cardView;
        public ImageView iv_done;
        public LinearLayout year_parent;
        ConstraintLayout cldownload, clpreview;

        public MyViewHolder(View view) {
            super(view);
            count = 0;

            title = view.findViewById(R.id.tv_reg_name);
            year = view.findViewById(R.id.tv_reg_year);
            year_name = view.findViewById(R.id.tv_reg_year_name);
            download = view.findViewById(R.id.tv_download);
            cardView = view.findViewById(R.id.card_view);
            preview = view.findViewById(R.id.tv_preview);
            iv_done = itemView.findViewById(R.id.iv_done);
            year_parent = view.findViewById(R.id.year_parent);
            cldownload = view.findViewById(R.id.cl_download);
            clpreview = view.findViewById(R.id.cl_preview);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_regulations_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AppealResponse.DataBean  data = list.get(position);
        // Binding the last row is taken as the list having been scrolled to the bottom, so the
        // listener is told the last position and can fetch more items.
        if (position == list.size() - 1) {
            //listener to check if reached bottom of the screen
            onBottomReachedListener.onBottomReached(position);
        }
        holder.title.setText(data.getTitle());

        holder.year_parent.setVisibility(View.GONE);

        // For example, a download URL ending in "/files/rules.pdf" gives the path "<external
        // storage>/Shirdi/rules.pdf"; an empty URL gives the folder path itself.
        final String fpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Shirdi/" + extractFilename(data.getDownload());
        final File file = new File(fpath);

        // Only a regular file counts as downloaded, so the folder path produced by an empty URL
        // shows the Download label.
        if (file.isFile()) {
            holder.iv_done.setImageResource(R.drawable.ic_done);
            holder.download.setText("Downloaded");
        } else {
            holder.iv_done.setImageResource(R.drawable.download_icon);
            holder.download.setText("Download");
        }

        // The file is captured per row, so the preview always checks the same path this row's
        // label was based on.
        holder.clpreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(data, file);
            }
        });

        holder.cldownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens on tap unless Util.isConnected reports a connection, and the URL
                // must match Android's web-URL pattern before any download is attempted.
                if (Util.isConnected(mContext)) {
                    if (Patterns.WEB_URL.matcher(data.getDownload()).matches()) {
                        if (file.exists()) {
                            Toast.makeText(mContext, "File Downloaded", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "Downloading...", Toast.LENGTH_SHORT).show();
                            // Only the first tap while no download is pending starts one; later
                            // taps on any row still show the Downloading toast but request nothing
                            // until onDownloadComplete resets count.
                            if (count==0) {
                                count++;
                                ((MainActivity)mContext).startDownload(data.getDownload(),null);
                            }
                        }
                    } else
                        Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Picks how to show a document: a downloaded file with permission granted opens in an external
     * PDF viewer, falling back to WebViewPdfActivity; otherwise the remote link opens in
     * WebViewActivity. A URL that is not a web URL only shows the no-download message.
     */
    private void click(AppealResponse.DataBean data, File file) {
        if (Patterns.WEB_URL.matcher(data.getDownload()).matches()) {
            if (file.exists()) {
                if (Util.checkPermission(mContext)) {
                    try {
                        // The authority is the app's package name plus ".provider", so it must
                        // match the FileProvider declared for the app; the read-permission flag
                        // lets the viewer open the returned content URI.
                        Uri path = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                        Intent objIntent = new Intent(Intent.ACTION_VIEW);
                        objIntent.setDataAndType(path, "application/pdf");
                        objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(objIntent);
                    }catch (ActivityNotFoundException e) {
                        if(mContext!=null){
                            Intent intent26=new Intent(mContext, WebViewPdfActivity.class);
                            intent26.putExtra("path", file.getAbsolutePath());
                            mContext.startActivity(intent26);
                        }
                    }
                } else {
                    // Without the permission from Util.checkPermission the local file is not used,
                    // and the remote link is shown instead, the same as for a file not yet
                    // downloaded.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", data.getTitle() );
                    bundle.putString("link", data.getDownload() );
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", data.getTitle() );
                bundle.putString("link", data.getDownload() );
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        } else
            Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
    }

    private String extractFilename(String download) {
        String name;

        if(download.equals("")){
            return "";
        }else  if(download.contains("/")){
            name=download.substring(download.lastIndexOf("/")+1,download.length());
        }else{
            return download;
        }
        return name;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onDownloadComplete() {
        //when download completes updating adapter so that new pdf will be available
        count = 0;
        // Rebinding re-runs the isFile check for each row, so the finished file changes its label
        // to Downloaded.
        notifyDataSetChanged();
    }
}
