/*
 * Shows download entries as cards whose title is the entry's date, with an image sized to half the
 * screen width at 16:9 and loaded by Glide. Tapping a card opens DownloadDetailsActivity with the
 * date in the title, the entry id as "link" and the serialized details response. Binding the last
 * row calls the bottom-reached listener so the caller can fetch the next page. onDownloadComplete
 * only triggers a full refresh.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrano.saiapplication.APIResponse.DownloadResponse;
import com.renrano.saiapplication.Activity.DownloadDetailsActivity;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;

import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.MyViewHolder> implements IDownloadable {
    Context mContext;
    List<DownloadResponse.DataBean> list;
    /**
     * Must be set before the first bind; onBindViewHolder calls it without a null check.
     */
    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public DownloadAdapter(Context mContext, List<DownloadResponse.DataBean> list) {
        this.list = list;
        this.mContext = mContext;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardview;
        public ImageView image;
        TextView titleText;
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            cardview = (CardView) view.findViewById(R.id.card_view);
            image = (ImageView) view.findViewById(R.id.image_view);
            titleText = (TextView) view.findViewById(R.id.title_text);
            title = (TextView) view.findViewById(R.id.tv_title_download);
            title.setAllCaps(false);
        }
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never reuses a
     * holder for a different position and inflates a new one for each.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public DownloadAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.download_list_item, parent, false);
        return new DownloadAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DownloadAdapter.MyViewHolder holder, final int position) {
        final DownloadResponse.DataBean data = list.get(position);

        if (position == list.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }

        holder.titleText.setText(data.getDate());
        holder.titleText.setAllCaps(true);
        holder.title.setVisibility(View.GONE);

        // Image takes half the screen width at a 16:9 ratio
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // For a width of 1080 px this gives 540, and the height is 9 * 540 / 16 = 303.75,
        // truncated to 303.
        int screenWidth = displayMetrics.widthPixels / 2;
        int screenHeight = (int) (9.0f * screenWidth / 16.0f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
        // These margins are raw pixels, not dp, so they look different across screen densities.
        params.setMargins(20, 20, 20, 0);
        params.setMarginStart(20);
        params.setMarginEnd(20);
        holder.image.setLayoutParams(params);

        // The image URL must not be null; when it is blank after trimming, nothing is loaded and
        // the card gets no click listener.
        if (!TextUtils.isEmpty(data.getImage_url().trim())) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.preview_icon);
            options.fitCenter();

            // thumbnail(0.5f) shows a half-resolution version first while the full image loads,
            // with the placeholder before either arrives.
            Glide.with(mContext).setDefaultRequestOptions(options).load(data.getImage_url()).thumbnail(0.5f).into(holder.image);

            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "Downloads - " + data.getDate());
                    bundle.putString("link", data.getId());
                    bundle.putSerializable("data", data.getDownloadDetailsResponse());

                    Intent intent = new Intent(mContext, DownloadDetailsActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Redraws the rows through a full data-set refresh.
     */
    @Override
    public void onDownloadComplete() {
        notifyDataSetChanged();
    }
}
