/*
 * Shows vendor registration records as list rows with company, registration number, address,
 * submission date and status, and lets the user download or preview each receipt PDF. The
 * constructor registers the adapter with the hosting MainActivity as its download callback. Each
 * row's download state comes from whether a PDF named after the registration number exists in the
 * Shirdi folder of external storage. The download tap asks MainActivity to fetch the receipt under
 * that same file name, and onDownloadComplete rebinds every row so finished files show as
 * downloaded. Preview opens the local file through a FileProvider, or shows the remote receipt in
 * a web view when no file exists yet.
 */
package com.renrano.saiapplication.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.VendorRegListResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Activity.WebViewPdfActivity;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.util.List;

/**
 * Implements IDownloadable so MainActivity can call onDownloadComplete once a receipt download
 * finishes.
 */
public class VendorListAdapter extends RecyclerView.Adapter<VendorListAdapter.VendorListViewHolder> implements IDownloadable {
    Context mContext;
    List<VendorRegListResponse.DetailsBean> list;

    /**
     * The context is cast to MainActivity, so building this adapter from any other context throws
     * ClassCastException.
     */
    public VendorListAdapter(Context context, List<VendorRegListResponse.DetailsBean> list) {
        mContext = context;
        this.list = list;
        ((MainActivity) context).SetDownloadable(this);
    }

    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }


    @NonNull
    @Override
    public VendorListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vendor_registrations, parent, false);
        return new VendorListAdapter.VendorListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VendorListViewHolder holder, int position) {
        VendorRegListResponse.DetailsBean data = list.get(position);
        holder.name.setText(data.getCompany_name());
        holder.regNo.setText(data.getUnique_reg_number());
        holder.address.setText(data.getAddress_1() + " " + data.getAddress_2());
        // Keeps only the text before the first space, so a value of the form "date time" shows
        // just its first part.
        holder.submittedOn.setText(data.getSubmitted_on().split(" ")[0]);
        String s = "Pending";
        // Rows are recycled, so the colour captured from the layout is restored first; without
        // this, a row that once showed a green Approved status would keep green for a Pending
        // record.
        holder.status.setTextColor(holder.statusColors);
        // Only the status string "1" counts as approved; any other value is shown as Pending.
        if (data.getStatus().equals("1")) {
            s = "Approved";
            holder.status.setTextColor(Color.parseColor("#3EA65F"));
        }
        holder.status.setText(s);

        // The file name is the registration number plus ".pdf", the same name handed to
        // startDownload, so this check finds the receipt once it has been saved there.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/Shirdi/" + data.getUnique_reg_number() + ".pdf";
        File file = new File(path);

        if (file.exists()) {
            holder.doneImage.setImageResource(R.drawable.ic_done);
            holder.download.setText("Downloaded");
        } else {
            holder.doneImage.setImageResource(R.drawable.download_icon);
            holder.download.setText("Download");
        }
        holder.cldownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there is no connection the tap does nothing, not even for a file that
                // already exists.
                if (Util.isConnected(v.getContext())) {
                    // Existence is checked again at tap time, since the file may have appeared
                    // after this row was bound.
                    if (file.exists()) {
                        Toast.makeText(v.getContext(), "File Downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(v.getContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                        ((MainActivity) v.getContext()).startDownload(data.getDownload_receipt_url(), data.getUnique_reg_number() + ".pdf");
                    }
                }
            }
        });

        holder.clpreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file.exists()) {
                    // Build the intent
                    try {
                        // The authority is the app's package name plus ".provider". The content
                        // URI and the read-grant flag let another app open the file without direct
                        // storage access.
                        Uri photoURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(photoURI, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No external PDF viewer: fall back to the in-app viewer
                        if (mContext != null) {
                            Intent intent1 = new Intent(mContext, WebViewPdfActivity.class);
                            intent1.putExtra("path", file.getAbsolutePath());
                            mContext.startActivity(intent1);
                        }
                    }
                } else {
                    // With no local file, the remote receipt is shown through the Google Docs
                    // viewer. The receipt URL is encoded so its own query characters do not break
                    // the outer "url" parameter.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "Vendor Registration Receipt");
                    bundle.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(data.getDownload_receipt_url()));
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onDownloadComplete() {
        // Rebinding every row makes each one re-check for its PDF and switch its label to
        // "Downloaded".
        notifyDataSetChanged();
    }


    class VendorListViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView regNo;
        private final TextView address;
        private final TextView submittedOn;
        private final TextView status;
        private final ColorStateList statusColors;
        private final TextView download;
        private final ImageView doneImage;
        ConstraintLayout cldownload, clpreview;

        public VendorListViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name_text);
            regNo = v.findViewById(R.id.reg_no_text);
            address = v.findViewById(R.id.address_text);
            submittedOn = v.findViewById(R.id.submitted_text);
            status = v.findViewById(R.id.status_text);
            // Captures the layout's default status colours before any bind changes them, for
            // resetting recycled rows.
            statusColors = status.getTextColors();
            download = v.findViewById(R.id.tv_download);
            doneImage = v.findViewById(R.id.iv_done);
            cldownload = v.findViewById(R.id.cl_download);
            clpreview = v.findViewById(R.id.cl_preview);
        }


    }


}
