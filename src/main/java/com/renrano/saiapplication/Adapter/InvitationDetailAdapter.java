/*
 * Shows the festivals of one invitation as cards with a title, a date and an image, plus download
 * and preview actions for each festival's PDF. A row counts as downloaded when a file named after
 * the last segment of its download URL exists in the Shirdi folder on external storage. Downloads
 * are started through the hosting InvitationDetailActivity, and the adapter registers itself there
 * through SetDownloadable, so the activity can call onDownloadComplete to rebind the rows. Preview
 * opens the local file when it exists and storage permission is granted, and otherwise opens the
 * online copy in a web view.
 */
package com.renrano.saiapplication.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrano.saiapplication.APIResponse.InvitationResponse;
import com.renrano.saiapplication.Activity.InvitationDetailActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Activity.WebViewPdfActivity;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;

public class InvitationDetailAdapter extends RecyclerView.Adapter<InvitationDetailAdapter.MyViewHolder> implements IDownloadable {

    private InvitationResponse.DataBean list;
    private Context mContext;


    /**
     * mContext must be an InvitationDetailActivity, because it is cast here and again when a
     * download starts.
     */
    public InvitationDetailAdapter(InvitationResponse.DataBean list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        ((InvitationDetailActivity)mContext).SetDownloadable(this);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView date;
        public TextView preview;
        public TextView download;
        public ImageView imageView;
        public CardView cardView;
        ImageView image;
        ConstraintLayout cldownload , clpreview;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tv_inv_detail_title);
            date = view.findViewById(R.id.tv_inv_detail_date);
            download = view.findViewById(R.id.tv_download);

            imageView = view.findViewById(R.id.iv_inv_detail);

            cardView = view.findViewById(R.id.card_view);

            image = view.findViewById(R.id.iv_done);
            preview = view.findViewById(R.id.tv_preview);

            cldownload = view.findViewById(R.id.cl_download);
            clpreview = view.findViewById(R.id.cl_preview);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_invitation_detail_layout, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.preview_icon);
        requestOptions.fitCenter();
        // The image width is the screen width less 20 pixels, passed to Util.getLayoutParams to
        // size the image view.
        float width = mContext.getResources().getDisplayMetrics().widthPixels - 20;
        holder.imageView.setLayoutParams(Util.getLayoutParams(width));

        // Html.fromHtml strips markup and decodes entities in the name, and toString drops the
        // styling so plain text is shown.
        holder.title.setText(Html.fromHtml(list.getFestivals().get(position).getName()).toString());

        holder.date.setText(list.getFestivals().get(position).getCustom_date());


        String imgUrl = Util.getOriginalImageUrl(list.getFestivals().get(position).getImage_url());


        // thumbnail(0.5f) makes Glide show a half-resolution copy of the same image while the full
        // one loads.
        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(imgUrl).thumbnail(0.5f)
                .into(holder.imageView);

        //check if pdf is already downloaded or not
        final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Shirdi/" + extractFilename(list.getFestivals().get(position).getDownload_url()));



        // The File is rebuilt on every bind. After onDownloadComplete rebinds the rows, this check
        // picks up a newly written file.
        if(file.isFile()){

            holder.image.setImageResource(R.drawable.ic_done);
            holder.download.setText("Downloaded");
        }else {
            holder.image.setImageResource(R.drawable.download_icon);
            holder.download.setText("Download");
        }



        holder.cldownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens when offline. Otherwise an existing file only gets a toast, and
                // a missing one is handed to the activity's startDownload with the raw download
                // URL.
                if (Util.isConnected(mContext)) {
                    if (file.exists()){
                        Toast.makeText(mContext,"File Downloaded",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext,"Downloading...",Toast.LENGTH_SHORT).show();
                        ((InvitationDetailActivity) mContext).startDownload(list.getFestivals().get(position).getDownload_url(),null);

                    }
                }
            }
        });

        holder.clpreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(file,position);
            }
        });
    }

    /**
     * Shows the PDF in one of three ways. The local file goes to an external viewer, or to
     * WebViewPdfActivity when no viewer app exists. The online copy opens in WebViewActivity when
     * the file is absent or storage permission is not granted.
     */
    private void click(File file ,int position) {
        if (file.exists()) {
            if (Util.checkPermission(mContext)) {
                try {
                    // FileProvider returns a content URI under the authority packageName +
                    // ".provider", which must match a provider declared in the manifest. The
                    // read-grant flag lets the receiving app open that URI.
                    Uri path1 = FileProvider.getUriForFile(mContext, mContext.getApplicationContext()
                            .getPackageName() + ".provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(path1, "application/pdf");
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
                bundle.putString("title", "Invitation");
                // Uri.encode escapes the download URL, so any ? or & in it stays inside the url
                // parameter instead of splitting the viewer's query.
                bundle.putString("link","http://docs.google.com/gview?embedded=true&url=" + Uri.encode(list.getFestivals().get(position).getDownload_url()));
                //without storage permission, show the online pdf through the Google Docs viewer in a web view
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);                    }
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("title", "Invitation");
            bundle.putString("link","http://docs.google.com/gview?embedded=true&url=" + Uri.encode(list.getFestivals().get(position).getDownload_url()));
            //not downloaded yet, so show the online pdf through the Google Docs viewer in a web view
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);                    }
    }

    /**
     * Returns the text after the last slash, so "files/inv/card.pdf" gives "card.pdf". A name
     * without a slash is returned whole, an empty string gives an empty name, and img must not be
     * null.
     */
    private String extractFilename(String img) {
        String fileName = "";
        if (img.equals("")) return "";
        else
        if (img.contains("/")) fileName = img.substring(img.lastIndexOf("/") + 1, img.length());
        else fileName = img;
        return fileName;
    }

    /**
     * There is one row per festival of the single invitation, so getFestivals() must be non-null.
     */
    @Override
    public int getItemCount() {
        return list.getFestivals().size();
    }

    /**
     * Rebinding all rows re-runs the file checks, so finished downloads switch to the done icon
     * and the "Downloaded" label.
     */
    @Override
    public void onDownloadComplete() {
        notifyDataSetChanged();
    }
}
