/*
 * Shows donation records with donor name, registration number, address, submission date and
 * status, plus a download or preview action for each receipt PDF. The constructor registers the
 * adapter with MainActivity as its IDownloadable, so the context must be a MainActivity. Downloads
 * are handed to MainActivity, and when it calls onDownloadComplete the full refresh rebinds every
 * row, which checks again whether the PDF exists locally. Binding the last row calls the
 * bottom-reached listener so the caller can load more.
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

import com.renrano.saiapplication.APIResponse.DonationResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Activity.WebViewPdfActivity;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.util.List;

public class DonationAdapter extends RecyclerView.Adapter<DonationAdapter.MyViewHolder> implements IDownloadable {
    Context mContext;
    List<DonationResponse.DetailsBean> detailsBeanList;
    /**
     * Must be set before the first bind, because onBindViewHolder calls it without a null check.
     */
    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public DonationAdapter(Context mContext, List<DonationResponse.DetailsBean> detailsBeanList) {
        this.detailsBeanList = detailsBeanList;
        this.mContext = mContext;
        ((MainActivity) mContext).SetDownloadable(this);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name_text, regis_text, address_text, submit_text, status_text, download_text, preview;
        public ImageView iv_done;
        CardView cardView;
        ConstraintLayout cldownload;
        ConstraintLayout clpreview;
        ColorStateList statusColors;

        public MyViewHolder(View view) {
            super(view);
            name_text = (TextView) view.findViewById(R.id.name_text);
            regis_text = (TextView) view.findViewById(R.id.regis_text);
            address_text = (TextView) view.findViewById(R.id.address_text);
            submit_text = (TextView) view.findViewById(R.id.submit_text);
            status_text = (TextView) view.findViewById(R.id.status_text);
            statusColors = status_text.getTextColors();
            download_text = (TextView) view.findViewById(R.id.tv_download);
            preview = (TextView) view.findViewById(R.id.tv_preview);
            iv_done = (ImageView) view.findViewById(R.id.iv_done);
            cardView = (CardView) view.findViewById(R.id.card_view);
            cldownload = (ConstraintLayout) view.findViewById(R.id.cl_download);
            clpreview = (ConstraintLayout) view.findViewById(R.id.cl_preview);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.donation_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DonationResponse.DetailsBean detailsBean = detailsBeanList.get(position);

        // Binding the last position is the paging trigger; with ten items it fires for position 9.
        if (position == detailsBeanList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }
        holder.name_text.setText(detailsBean.getFirstname() + " " + detailsBean.getLastname());
        holder.regis_text.setText(detailsBean.getUnique_reg_number());
        holder.address_text.setText(detailsBean.getAddress_1() + " " + detailsBean.getAddress_2());
        // Keeps only the text before the first space, so "A B" shows "A"; a value without a space
        // is shown whole.
        String submit = detailsBean.getSubmitted_on().split(" ")[0];
        holder.submit_text.setText(submit);
        // Only status "1" counts as Approved; any other value stays Pending, and the color is
        // reset first because holders are recycled.
        String status = "Pending";
        holder.status_text.setTextColor(holder.statusColors);
        if (detailsBean.getStatus().equals("1")) {
            status = "Approved";
            holder.status_text.setTextColor(Color.parseColor("#3EA65F"));
        }
        holder.status_text.setText(status);
        // The receipt is expected as Shirdi/<registration number>.pdf under external storage;
        // whether it exists decides the label and how preview opens it.
        final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Shirdi/" + detailsBean.getUnique_reg_number() + ".pdf");
        if (file.exists()) {
            holder.iv_done.setImageResource(R.drawable.ic_done);
            holder.download_text.setText("Downloaded");
        } else {
            holder.iv_done.setImageResource(R.drawable.download_icon);
            holder.download_text.setText("Download");
        }

        // Does nothing without a connection; otherwise it starts a download only when the file is
        // absent, and onDownloadComplete later turns the label into Downloaded.
        holder.download_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isConnected(mContext)) {
                    if (file.exists()) {
                        Toast.makeText(mContext, "File Downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Downloading...", Toast.LENGTH_SHORT).show();
                        ((MainActivity) mContext).startDownload(detailsBean.getDownload_receipt_url(), detailsBean.getUnique_reg_number() + ".pdf");
                    }
                }
            }
        });

        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(detailsBean, file);
            }
        });

    }

    /**
     * A receipt URL that fails Patterns.WEB_URL only shows a toast; otherwise a local file with
     * permission opens in a PDF viewer, and every other case opens the online viewer.
     */
    private void click(DonationResponse.DetailsBean detailsBean, File file) {
        if (!Patterns.WEB_URL.matcher(detailsBean.getDownload_receipt_url()).matches()) {
            Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
        } else {
            if (file.exists()) {
                if (Util.checkPermission(mContext)) {
                    try {
                        // The authority is the package name plus ".provider" and must match the
                        // FileProvider declared for this app; the read-permission flag lets the
                        // viewer open the content URI.
                        Uri path = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No PDF viewer installed: fall back to the in-app viewer
                        if (mContext != null) {
                            Intent intent = new Intent(mContext, WebViewPdfActivity.class);
                            intent.putExtra("path", file.getAbsolutePath());
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "Donation Receipt");
                    // Uri.encode escapes the receipt URL so its own ? and & do not split the
                    // viewer's query string.
                    bundle.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(detailsBean.getDownload_receipt_url()));

                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", "Donation Receipt");
                bundle.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(detailsBean.getDownload_receipt_url()));

                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list; there is no null check here.
        return detailsBeanList.size();
    }

    /**
     * Rebinding every row re-runs file.exists, so a finished download shows as Downloaded.
     */
    @Override
    public void onDownloadComplete() {
        notifyDataSetChanged();
    }


}
