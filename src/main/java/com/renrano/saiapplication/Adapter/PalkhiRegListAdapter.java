/*
 * Lists palkhi registrations as cards. Each card has a preview action, a download action for its
 * PDF receipt and a tap that opens the full registration details. Each bind checks whether the
 * receipt is already downloaded by looking for a file named after the unique registration number
 * under the Shirdi folder of external storage. The adapter hands itself to MainActivity as the
 * IDownloadable, and startDownload is given the same file name, so the rebind in
 * onDownloadComplete flips a row's label to Downloaded. Binding the last row tells the
 * bottom-reached listener so more rows can be loaded.
 */
package com.renrano.saiapplication.Adapter;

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

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.PalkhiListResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Fragment.PalkhiRegDetailFragment;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.util.List;

public class PalkhiRegListAdapter extends RecyclerView.Adapter<PalkhiRegListAdapter.PalkhiRegListViewHolder> implements IDownloadable {

    Context context;
    OnBottomReachedListener onBottomReachedListener;
    List<PalkhiListResponse.DetailsBean> list;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public PalkhiRegListAdapter(Context context, List<PalkhiListResponse.DetailsBean> list) {
        this.context = context;
        this.list = list;
        ((MainActivity) context).SetDownloadable(this);
    }

    @Override
    public PalkhiRegListViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.palkhi_registrations, viewGroup, false);
        return new PalkhiRegListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PalkhiRegListViewHolder holder, final int position) {
        final PalkhiListResponse.DetailsBean data = list.get(position);
        // Fires on every bind of the last row, so scrolling back to it fires again;
        // setOnBottomReachedListener must have been called before this point.
        if (position==list.size()-1)
            onBottomReachedListener.onBottomReached(position);
        holder.palkhi_mandal_text.setText(data.getName_of_palkhimandal());
        holder.mandal_chairman_text.setText(data.getChairman_name());
        holder.mobile_text.setText(data.getChairman_mobile());
        holder.registration_text.setText(data.getUnique_reg_number());

        String fileName = data.getUnique_reg_number();
        // For registration number R the expected file is the external storage root, then Shirdi,
        // then R.pdf, which matches the name given to startDownload below.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Shirdi/" + fileName + ".pdf";
        final File file = new File(filePath);
        if (file.exists()) {
            holder.iv_done.setImageResource(R.drawable.ic_done);
            holder.download.setText("Downloaded");
        } else {
            holder.iv_done.setImageResource(R.drawable.download_icon);
            holder.download.setText("Download");
        }

        holder.clpreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Existence is checked again at click time, since a download may have finished
                // after this row was bound.
                if (file.exists()) {
                    // The content URI comes from a FileProvider whose authority is the package
                    // name plus ".provider", and the read grant lets the external PDF viewer open
                    // it.
                    Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(fileUri, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    context.startActivity(intent);
                } else {
                    // Without a local copy, WebViewActivity shows the receipt online, wrapped in
                    // an embedded document-viewer address.
                    Bundle extras = new Bundle();
                    extras.putString("title", "Palkhi Registration Receipt");
                    extras.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(data.getDownload_receipt_url()));
                    Intent webIntent = new Intent(context, WebViewActivity.class);
                    webIntent.putExtras(extras);
                    context.startActivity(webIntent);
                }

            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PalkhiRegDetailFragment form = new PalkhiRegDetailFragment();
                Bundle b=new Bundle();
                // The whole DetailsBean goes to PalkhiRegDetailFragment under the key "data".
                b.putSerializable("data",data);
                ((MainActivity) context).loadFragment(form,b);
            }
        });

        holder.cldownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection, or a receipt URL that fails the web URL pattern, the click
                // does nothing and shows no message.
                if (Util.isConnected(context) && Patterns.WEB_URL.matcher(data.getDownload_receipt_url()).matches()) {
                    if (file.exists()) {
                        Toast.makeText(context, "File Downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
                        ((MainActivity) context).startDownload(data.getDownload_receipt_url(), data.getUnique_reg_number() + ".pdf");
                    }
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
        notifyDataSetChanged();
    }

    class PalkhiRegListViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        TextView palkhi_mandal_text, mandal_chairman_text, mobile_text, registration_text, download, preview;
        public ImageView iv_done;

        public PalkhiRegListViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card_view);
            palkhi_mandal_text = itemView.findViewById(R.id.palkhi_mandal_text);
            mandal_chairman_text = itemView.findViewById(R.id.mandal_chairman_text);
            mobile_text = itemView.findViewById(R.id.mobile_text);
            registration_text = itemView.findViewById(R.id.registration_text);
            download = itemView.findViewById(R.id.tv_download);
            preview = itemView.findViewById(R.id.tv_preview);
            iv_done = itemView.findViewById(R.id.iv_done);
            cldownload = itemView.findViewById(R.id.cl_download);
            clpreview = itemView.findViewById(R.id.cl_preview);
        }

        ConstraintLayout cldownload, clpreview;
    }

    /**
     * Each position gets its own view type, so a holder is only rebound for the row it was created
     * for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
