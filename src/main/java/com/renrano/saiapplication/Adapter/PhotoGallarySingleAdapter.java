/*
 * Shows a list of image URLs as Glide-loaded thumbnails. A tap opens SlideShowPhotoGalleryFragment
 * as a dialog that starts at the tapped image. The context must be an AppCompatActivity, since its
 * support fragment manager shows the slideshow.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrano.saiapplication.Fragment.SlideShowPhotoGalleryFragment;
import com.renrano.saiapplication.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoGallarySingleAdapter extends RecyclerView.Adapter<PhotoGallarySingleAdapter.MyViewHolder> {

    private List<String> list;
    private Context mContext;

    public PhotoGallarySingleAdapter(List<String> arrayList, Context context) {
        list = arrayList;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.single_photo_gallery_detail_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Appends to the list the adapter holds, which is the constructor's list itself, then rebinds
     * everything.
     */
    public void addNewsItems(List<String> contest) {
        list.addAll(contest);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Height fits a 16:9 image half the screen wide less 20 pixels: on a 1080-pixel screen the
        // width is 520 and the height 520 × 9 / 16 = 292.5, truncated to 292; the view's width
        // stays MATCH_PARENT.
        final int IMAGE_WIDTH = mContext.getResources().getDisplayMetrics().widthPixels / 2 - 20;
        final int IMAGE_HEIGHT = (int) (IMAGE_WIDTH * 9.0f / 16);
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, IMAGE_HEIGHT);

        holder.imageView.setLayoutParams(imageViewLayoutParams);
        String options = list.get(position);

        // A half-resolution thumbnail is requested first, and the placeholder shows until any
        // image arrives.
        Glide.with(mContext).load(options).apply(new RequestOptions().placeholder(R.drawable.preview_icon).fitCenter())
                .thumbnail(0.5f).into(holder.imageView);

        holder.imageView.setOnClickListener(view -> {

            // Copies the current list into an ArrayList, which is Serializable, so the slideshow
            // gets a snapshot of all images together with the tapped index.
            ArrayList<String> imagesList = new ArrayList<>(list);

            Bundle bundle = new Bundle();
            bundle.putSerializable("images", (Serializable) imagesList);
            bundle.putInt("position", position);
            SlideShowPhotoGalleryFragment slideShowPhotoGalleryFragment = SlideShowPhotoGalleryFragment.newInstance();
            slideShowPhotoGalleryFragment.setArguments(bundle);
            slideShowPhotoGalleryFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "slideshow");
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pg_detail);
        }
    }

}
