/*
 * Shows media menu tiles, each a card with a title and a Glide-loaded image, and opens a screen
 * when one is tapped. onBindViewHolder fills a card and attaches a click listener. The listener
 * first reports the item title to Util's screen-tracking call, then passes the row position to
 * callFragment. callFragment picks a fragment from the item's id and hands it to the hosting
 * MainActivity, or opens the item's link in a web view. The context given to the constructor must
 * be a MainActivity, because the click path and callFragment both cast it to one.
 */
package com.renrano.saiapplication.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Fragment.AudioFragment;
import com.renrano.saiapplication.Fragment.BaseFragment;
import com.renrano.saiapplication.Fragment.DownloadFragment;
import com.renrano.saiapplication.Fragment.EventsFragment;
import com.renrano.saiapplication.Fragment.InvitationFragment;
import com.renrano.saiapplication.Fragment.NewsItemFragment;
import com.renrano.saiapplication.Fragment.PhotoGalleryFragment;
import com.renrano.saiapplication.Fragment.VideoFragment;
import com.renrano.saiapplication.MenuIds;
import com.renrano.saiapplication.Model.MOSData;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MyViewHolder> {

    /**
     * Must be the hosting MainActivity: it is cast to Activity for analytics and to MainActivity
     * for navigation.
     */
    private Context mContext;
    private List<MOSData> list;
    private MenuIds menuIds = new MenuIds();

    public MediaAdapter(Context mContext, List<MOSData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_media_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // These options are the default for this Glide request, so the preview icon shows in the
        // card until the real image has loaded.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.preview_icon);
        final MOSData media = list.get(position);
        holder.title.setText(media.getTitle());

        // thumbnail(0.5f) first shows a copy at half the target size, then swaps in the full image
        // when it arrives.
        Glide.with(mContext).setDefaultRequestOptions(options)
                .load(media.getImage())
                .thumbnail(0.5f)
                .into(holder.image);


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is reported with spaces turned into underscores, so "Photo Gallery" is
                // sent as "Photo_Gallery".
                String lable = media.getTitle();
                if(lable.contains(" ")){
                    lable = lable.replace(" ","_");
                }
                Util.handleScreenTrackingAnalytics(lable, (Activity) mContext);
                // The position passed here is the one captured when this row was bound.
                callFragment(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_single_media);
            image = view.findViewById(R.id.iv_single_media);
            cardView = view.findViewById(R.id.card_view);
        }
    }

    /**
     * Looks up the id and title of the tapped row and maps the id to a screen. The ids "682" to
     * "689" each give one of eight fragment choices. "686" and "688" both build a NewsItemFragment
     * and differ only in isPressMedia, which is false for "686" and true for "688".
     */
    private void callFragment(int position) {
        BaseFragment fragment;
        String id = list.get(position).getId();
        String title =list.get(position).getTitle();
        // The switch runs on a String, so a null id would throw a NullPointerException here before
        // any case is tested.
        switch (id) {
            case "682":
                fragment = new AudioFragment();
                break;
            case "683":
                fragment = new VideoFragment();
                break;
            case "684":
                fragment = new PhotoGalleryFragment();
                break;
            case "685":
                fragment = new DownloadFragment();
                break;
            case "686":
                fragment = NewsItemFragment.newInstance();
                ((NewsItemFragment) fragment).isPressMedia = false;
                break;
            case "687":
                fragment = new EventsFragment();
                break;
            case "688":
                fragment = NewsItemFragment.newInstance();
                ((NewsItemFragment) fragment).isPressMedia = true;
                break;
            case "689":
                fragment = new InvitationFragment();
                break;
            // Any other id opens no fragment. The activity is asked to show the item's link in a
            // web view, with the title and the mode value 2.
            default:
                ((MainActivity) mContext).callWebView(list.get(position).getTitle(),list.get(position).getLink(),2);
                fragment = null;
                break;
        }
        // Only the known ids reach this point. The fragment gets the row title in its arguments
        // under the key "title".
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title",title);
            ((MainActivity) mContext).loadFragment(fragment,bundle);
        }
    }
}
