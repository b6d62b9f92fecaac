/*
 * Shows a row of banner images loaded from strings with Glide, with a placeholder shown while each
 * loads. Clicks are reported through an optional listener that receives only the row position, and
 * the caller maps it back to its own banner data.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrano.saiapplication.R;

import java.util.List;

public class BannerSliderAdapter extends RecyclerView.Adapter<BannerSliderAdapter.ViewHolder> {

    private final List<String> bannerList;
    private final Context context;

    public BannerSliderAdapter(Context context, List<String> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
    }

    // Interface for click callback
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // Click listener object
    private OnItemClickListener clickListener;

    // Setter for click listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_slider_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each entry is passed to Glide as a string, so the list must hold values Glide can load
        // from a string, such as URLs; fitCenter scales the whole image to fit inside the view.
        Glide.with(context)
                .load(bannerList.get(position))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.preview_icon)
                        .fitCenter())
                .into(holder.imageView);

        // The listener is looked up when tapped, so one set after binding still receives clicks.
        holder.itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                // Pass only position
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 banners, though binding would still need a list.
        return bannerList == null ? 0 : bannerList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivSliderImage);
        }
    }
}
