/*
 * Renders news or press items as cards with a date, an HTML-formatted title and a 16:9 image sized
 * to the screen width. isPressMedia, fixed at construction, chooses press_date or eventDate for
 * every row's date. addNewsItems appends to the same list the caller passed in and rebinds all
 * rows. A tap reports that row's NewsItem to the listener.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrano.saiapplication.Model.NewsItem;
import com.renrano.saiapplication.R;

import java.util.List;

public class NewsItemRecyclerViewAdapter extends RecyclerView.Adapter<NewsItemRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's own list; addNewsItems adds to it, so the caller sees the appended items too.
     */
    private final List<NewsItem> mValues;
    private final OnNewsListFragmentInteractionListener mListener;
    private boolean isPressMedia ;

    public NewsItemRecyclerViewAdapter(List<NewsItem> items, OnNewsListFragmentInteractionListener listener,boolean isPressMedia,Context ctx) {
        mValues = items;
        mListener = listener;
        mContext = ctx;
        this.isPressMedia = isPressMedia;
    }

    public void addNewsItems(List<NewsItem> list){
        mValues.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_newsitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Storing the item on the holder lets the click listener report the item bound at tap
        // time, even after the holder is recycled.
        holder.mItem = mValues.get(position);
        holder.mDateView.setText(isPressMedia ? mValues.get(position).press_date : mValues.get(position).eventDate);
        // The title is treated as HTML markup and shown as styled text.
        holder.mDescriptionView.setText(Html.fromHtml(holder.mItem.title));

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Holds the screen width in pixels; the image height is width times 9/16, so 1080 px wide
        // gives 607 px after int truncation.
        float dpi = displayMetrics.widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dpi * 9 / 16));
        // These margins are raw pixels, not dp; start and end are also set so right-to-left
        // layouts keep the same 20 px gap.
        params.setMargins(20, 0, 20, 0);
        params.setMarginStart(20);
        params.setMarginEnd(20);
        holder.ivNews.setLayoutParams(params);

        RequestOptions option = new RequestOptions();
        option.placeholder(R.drawable.preview_icon);
        // With no image URL, the Glide request is cleared first so an earlier load for the
        // recycled view cannot land on it later, and the placeholder is shown.
        if(!TextUtils.isEmpty(mValues.get(position).imageUrl))
            Glide.with(holder.mView).setDefaultRequestOptions(option).load(mValues.get(position).imageUrl).into(holder.ivNews);
        else {
            Glide.with(holder.mView).clear(holder.ivNews);
            holder.ivNews.setImageResource(R.drawable.preview_icon);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mDateView;
        final TextView mDescriptionView;
        final ImageView ivNews;
        NewsItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            ivNews = (ImageView)view.findViewById(R.id.iv_news);
            mDateView = (TextView) view.findViewById(R.id.tv_news_date);
            mDescriptionView = (TextView) view.findViewById(R.id.tv_news_detail);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mDescriptionView.getText() + "'";
        }
    }

    /**
     * Implemented by the host to receive the tapped NewsItem.
     */
    public interface OnNewsListFragmentInteractionListener {
        void onListFragmentInteraction(NewsItem item);
    }
}
