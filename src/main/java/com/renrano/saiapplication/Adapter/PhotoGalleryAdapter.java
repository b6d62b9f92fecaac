/*
 * Binds a list of gallery entries to cards, each showing an image loaded through Glide and a
 * caption taken from the entry's name. Each image view is resized at bind time to a 16:9 box based
 * on half the screen width. A card is clickable only when its entry has at least one festival. A
 * tap then opens the detail screen with the whole entry and the first festival's id and gallery
 * year as extras.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrano.saiapplication.APIResponse.PhotoGallaryListingResponse;
import com.renrano.saiapplication.Activity.PhotoGalleryDetailActivity;
import com.renrano.saiapplication.R;

import java.util.List;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.MyViewHolder> {

    /**
     * Read by position in onBindViewHolder and getItemCount; the constructor stores the caller's
     * list reference without copying it.
     */
    private List<PhotoGallaryListingResponse.DataBean> list;
    private Context mContext;


    public PhotoGalleryAdapter(Context mContext, List<PhotoGallaryListingResponse.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImage;
        public TextView year;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            iconImage = view.findViewById(R.id.iv_pg_icon);
            year = view.findViewById(R.id.tv_pg_year);
            cardView = view.findViewById(R.id.card_view);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_photo_gallery_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final PhotoGallaryListingResponse.DataBean data = list.get(position);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.preview_icon);
        options.fitCenter();

        // Image takes half the screen width at a 16:9 aspect ratio
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The pixel width is halved with integer division before the float conversion. On a
        // 1080-pixel-wide screen this gives 540, and the height below becomes 540 * 9 / 16 =
        // 303.75, truncated to 303.
        float dpWidth = metrics.widthPixels / 2;
        int viewWidth = (int) dpWidth;
        float viewHeight = viewWidth * 9.0f / 16.0f;

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) viewHeight);

        // Margins are raw pixels, not dp. Start and end are set again so the 20-pixel horizontal
        // margin also holds as relative margins in right-to-left layouts.
        layoutParams.setMargins(20,3,20,3);
        layoutParams.setMarginStart(20);
        layoutParams.setMarginEnd(20);
        holder.iconImage.setLayoutParams(layoutParams);

        // The placeholder shows until loading finishes. thumbnail(0.5f) first shows a
        // half-resolution version while the full image loads.
        Glide.with(mContext).setDefaultRequestOptions(options)
                .load(data.getImage_url())
                .thumbnail(0.5f)
                .into(holder.iconImage);

        // String.valueOf turns a null name into the text "null" rather than throwing.
        holder.year.setText(String.valueOf(data.getName()));

        if (data.getFestivals() != null && data.getFestivals().size() > 0) {

            // Both values arrive as strings and are parsed at bind time, so a non-numeric id or
            // year throws NumberFormatException before any listener is set.
            final int id = Integer.parseInt(data.getFestivals().get(0).getId());
            final int year = Integer.parseInt(data.getFestivals().get(0).getGallery_year());

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    bundle.putInt("id", id);
                    bundle.putInt("year", year);

                    Intent intent = new Intent(mContext, PhotoGalleryDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Holders are recycled, so without this reset a card whose entry has no festivals
            // could keep the click handler of an earlier entry.
            holder.cardView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
