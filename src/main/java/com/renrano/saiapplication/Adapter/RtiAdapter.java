/*
 * Shows RTI documents as a list of cards, each with a title, a revision date and controls to
 * preview or download the document at its URL. On each bind the adapter takes the last segment of
 * the document URL as a file name. It then checks whether that file is already in the app's Shirdi
 * download folder, and the result sets the row's icon and label. Downloads are handed to the
 * hosting MainActivity; the constructor casts the context to that activity and registers the
 * adapter as its IDownloadable. onDownloadComplete then rebinds every row so its icon matches the
 * files now present.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.RtiResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Activity.WebViewPdfActivity;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.util.List;

public class RtiAdapter extends RecyclerView.Adapter<RtiAdapter.MyViewHolder> implements IDownloadable {

    private String TAG = getClass().getSimpleName();
    /**
     * Rows are read straight from the caller's list reference, so edits to that list show only
     * after a notify call.
     */
    private List<RtiResponse.DataBean> list;
    private Context mContext;
    /**
     * Given the position of the last row whenever that row is bound; it must be set before
     * binding, since the call is not null-checked.
     */
    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * mContext must be a MainActivity, or the cast throws ClassCastException; registering here
     * lets a finished download refresh this list.
     */
    public RtiAdapter(List<RtiResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        setHasStableIds(false);
        MainActivity mainActivity = (MainActivity) mContext;
        mainActivity.SetDownloadable(this);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sinlge_rti_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RtiResponse.DataBean dataBean = list.get(position);

        // This fires on every bind of the final row, not just the first, so scrolling back to the
        // end repeats the call.
        if (position == list.size() - 1){
            //End of list
            onBottomReachedListener.onBottomReached(position);
        }

        holder.title.setText(dataBean.getTitle());
        holder.revisedon.setText(dataBean.getRevised_date());

        // Concatenating the File gives its path, so a document URL ending in /a.pdf is looked for
        // at .../Download/Shirdi/a.pdf inside the app's external files folder.
        String appPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Shirdi/";

        String filename = extractFilename(dataBean.getRti_document());

        String path = appPath + filename;
        File file = new File(path);
        // isFile is false both for a missing file and for the Shirdi folder itself, which is what
        // path names when the URL ends in a slash and the filename is empty.
        if (file.isFile()) {
            holder.iv_done.setImageResource(R.drawable.ic_done);
            holder.download.setText("Downloaded");
        } else {
            holder.iv_done.setImageResource(R.drawable.download_icon);
            holder.download.setText("Download");
        }

        // file and dataBean are captured at each bind, so a click acts on the item currently shown
        // even after the holder has been recycled.
        holder.clpreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(file,dataBean);
            }
        });

        holder.cldownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the tap does nothing; a file already present only gets a toast,
                // otherwise the URL is handed to MainActivity to download.
                if (Util.isConnected(mContext)) {
                    if (Patterns.WEB_URL.matcher(dataBean.getRti_document()).matches()) {
                        if (file.exists()) {
                            Toast.makeText(mContext, "File Downloaded", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("DownloadDebug", "Download button clicked for URL: " + dataBean.getRti_document());
                            Toast.makeText(mContext, "Downloading...", Toast.LENGTH_SHORT).show();
                            ((MainActivity) mContext).startDownload(dataBean.getRti_document(), null);
                        }

                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    /**
     * A downloaded file with storage permission goes to an external PDF viewer, and to
     * WebViewPdfActivity if no viewer is installed. Without permission or a local file, the raw
     * URL opens in WebViewActivity titled RTI. A URL that fails Patterns.WEB_URL only shows the
     * no_download message.
     */
    private void click(File file,RtiResponse.DataBean dataBean){
        if (Patterns.WEB_URL.matcher(dataBean.getRti_document()).matches()) {
            if (file.exists()) {
                final boolean permission = Util.checkPermission(mContext);
                if (permission) {
                    try {
                        if (mContext != null) {
                            // The FileProvider authority is the application package name plus
                            // .provider, turning the private file into a content URI another app
                            // can read.
                            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                            Intent target = new Intent(Intent.ACTION_VIEW);
                            target.setDataAndType(uri, "application/pdf");
                            // The viewer app needs this read grant to open a content URI that
                            // points into this app's files.
                            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(target);
                        }
                    } catch (ActivityNotFoundException e) {
                        if (mContext!= null) {
                            Intent intent = new Intent(mContext, WebViewPdfActivity.class);
                            intent.putExtra("path", file.getAbsolutePath());
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "RTI");
                    bundle.putString("link", dataBean.getRti_document());
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", "RTI");
                bundle.putString("link", dataBean.getRti_document());
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
        }
    }


    private String extractFilename(String referenceURL) {
        String filename;
        if (referenceURL.equals(""))
            return "";
        else if (referenceURL.contains("/"))
            filename = referenceURL.substring(referenceURL.lastIndexOf("/") + 1, referenceURL.length());
        else
            filename = referenceURL;
        return filename;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onDownloadComplete() {
        // Rebinds every row so each one re-checks whether its file now exists and updates its icon
        // and label.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        TextView revisedon, download, preview;
        public CardView cardView;
        public ImageView iv_done;
        ConstraintLayout cldownload,clpreview;


        public MyViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_rti_title);
            revisedon = itemView.findViewById(R.id.tv_rti_rvdate);
            download = itemView.findViewById(R.id.tv_download);
            cardView = itemView.findViewById(R.id.card_view);
            preview = itemView.findViewById(R.id.tv_preview);
            iv_done = itemView.findViewById(R.id.iv_done);
            cldownload=itemView.findViewById(R.id.cl_download);
            clpreview=itemView.findViewById(R.id.cl_preview);

        }
    }

    /**
     * Each position is its own view type, so a holder created for one position is only ever reused
     * for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
