/*
 * Lists Sai Leela documents for one Sai Satcharitra entry, each row showing a title and a
 * download-state icon. On each bind the adapter derives a local file path from the last segment of
 * the document URL. That path uses the app-specific Downloads folder on Android 10 and later, and
 * the shared Downloads folder before that. Tapping the card opens the document, locally through a
 * PDF viewer when the file exists and permission is granted, otherwise online through a
 * document-viewer URL. Tapping the icon asks the hosting SaiCharitraDetailActivity to download it;
 * the constructor registers the adapter there, and its completion callback rebinds all rows.
 */
package com.renrano.saiapplication.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

import com.renrano.saiapplication.APIResponse.SaiSatcharitra_LeelaDetailResponse;
import com.renrano.saiapplication.Activity.SaiCharitraDetailActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Activity.WebViewPdfActivity;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.util.List;

public class SaiSatcharitraDetailAdapter extends RecyclerView.Adapter<SaiSatcharitraDetailAdapter.MyViewHolder> implements IDownloadable {

    private String TAG = getClass().getSimpleName();
    /**
     * Read straight from the caller's list reference; changes show after a notify call.
     */
    private List<SaiSatcharitra_LeelaDetailResponse.DataBean> list;
    private Context mContext;
    /**
     * Must be set before binding reaches the last row, as it is invoked without a null check.
     */
    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * mContext must be a SaiCharitraDetailActivity; any other context makes the cast throw
     * ClassCastException.
     */
    public SaiSatcharitraDetailAdapter(List<SaiSatcharitra_LeelaDetailResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        SaiCharitraDetailActivity saiCharitraDetailActivity = (SaiCharitraDetailActivity) mContext;
        saiCharitraDetailActivity.SetDownloadable(this);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_report_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SaiSatcharitra_LeelaDetailResponse.DataBean dataBean = list.get(position);

        // Fires on each bind of the final row, not only the first time it appears.
        if (position == list.size() - 1){
            //End of list
            onBottomReachedListener.onBottomReached(position);
        }

        holder.title.setText(dataBean.getTitle());
        
        String appPath;

        // Scoped storage from Android 10 (API 29) restricts shared storage, so the check switches
        // folders by SDK level; a URL ending in /leela1.pdf is looked up as
        // .../Download/Shirdi/leela1.pdf in whichever folder applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ - Use app-specific directory
            appPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Shirdi/";
        } else {
            // Android 9 and below
            appPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Shirdi/";
        }

        // The same _safe getter feeds the filename, the URL checks and the download call, so all
        // of them see one string.
        String filename = extractFilename(dataBean.getSai_leela_document_safe());

        String path = appPath + filename;
        File file = new File(path);
        // isFile is false for a missing file and for the Shirdi folder itself, which path names
        // when the URL ends in a slash.
        if (file.isFile()) {
            holder.image.setImageResource(R.drawable.ic_done);
        } else {
            holder.image.setImageResource(R.drawable.download_icon);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a URL matching Patterns.WEB_URL is opened; anything else just shows the
                // no_download message.
                if (Patterns.WEB_URL.matcher(dataBean.getSai_leela_document_safe()).matches()) {
                    if (file.exists()) {
                        final boolean permission = Util.checkPermission(mContext);
                        if (permission) {
                            try {
                                // The authority is the package name plus .provider; the read grant
                                // lets the viewer app open a content URI that points into this
                                // app's files.
                                Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                                Intent target = new Intent(Intent.ACTION_VIEW);
                                target.setDataAndType(uri, "application/pdf");
                                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                mContext.startActivity(target);
                            } catch (ActivityNotFoundException e) {
                                if (mContext != null) {
                                    Intent intent = new Intent(mContext, WebViewPdfActivity.class);
                                    intent.putExtra("path", file.getAbsolutePath());
                                    mContext.startActivity(intent);
                                }
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", dataBean.getTitle());
                            bundle.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(dataBean.getSai_leela_document_safe()));
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    } else {
                        // Not downloaded yet: the same online viewer route as the no-permission
                        // case.
                        Bundle bundle = new Bundle();
                        bundle.putString("title", dataBean.getTitle());
                        bundle.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(dataBean.getSai_leela_document_safe()));
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps do nothing; a file already present only gets a toast, otherwise the
                // URL is handed to the activity to download.
                if (Util.isConnected(mContext)) {
                    if (Patterns.WEB_URL.matcher(dataBean.getSai_leela_document_safe()).matches()) {
                        if (file.exists()) {
                            Toast.makeText(mContext, "File Downloaded", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "Downloading...", Toast.LENGTH_SHORT).show();
                            ((SaiCharitraDetailActivity) mContext).startDownload(dataBean.getSai_leela_document_safe(), null);
                        }

                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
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
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's title, icon and card once per inflated view so binding reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_report_title);
            image = itemView.findViewById(R.id.iv_download_report);
            cardView = itemView.findViewById(R.id.card_view);

        }
    }
}
