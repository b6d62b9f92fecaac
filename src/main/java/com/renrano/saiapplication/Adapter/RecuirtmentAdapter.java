/*
 * Shows recruitment notices with title, notification number and last registration date, and wires
 * two tap actions per card. Tapping the card opens the notice's PDF in an in-app web view through
 * a Google Docs viewer link. Tapping the download area hands the PDF address to the hosting
 * MainActivity's download routine. Both actions first check that the address has the shape of a
 * web URL and otherwise show a no-download toast.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.RecuitmentsResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.R;

import java.util.List;

public class RecuirtmentAdapter extends RecyclerView.Adapter<RecuirtmentAdapter.MyViewHolder> {
    private String TAG = getClass().getSimpleName();

    private List<RecuitmentsResponse.DataBean> list;
    private Context mContext;

    public RecuirtmentAdapter(List<RecuitmentsResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView adv;
        public TextView date;
        public RelativeLayout download;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_rct_title);
            adv = view.findViewById(R.id.tv_rct_adv);
            date = view.findViewById(R.id.tv_rct_date);
            download = view.findViewById(R.id.rl_rct_download);
            cardView = view.findViewById(R.id.card_view);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_recuirtment_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Declared final so the two anonymous click listeners below can capture this binding's
        // entry.
        final RecuitmentsResponse.DataBean data = list.get(position);

        holder.title.setText(data.getTitle());
        holder.adv.setText(data.getNotificationNumber());
        holder.date.setText(data.getLastDateOfRegistration());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Patterns.WEB_URL only checks the text's shape, not whether the file exists. A
                // null PDF address throws NullPointerException when the matcher is built.
                if (Patterns.WEB_URL.matcher(data.getRecruitment_PDF()).matches()) {

                    Bundle bundle = new Bundle();
                    bundle.putString("title", data.getTitle());
                    // Uri.encode percent-encodes the PDF address so its own slashes, colons and
                    // query characters don't break the outer viewer URL; the document is rendered
                    // online, with no local file.
                    bundle.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(data.getRecruitment_PDF()));

                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else
                    Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
            }
        });

        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context is cast on tap, so this adapter must be built with a MainActivity;
                // any other context throws ClassCastException here.
                if (Patterns.WEB_URL.matcher(data.getRecruitment_PDF()).matches()) {
                    ((MainActivity) mContext).startDownload(data.getRecruitment_PDF(), null);
                } else
                    Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
