/*
 * Lists audio entries by name and, on tap, opens MediaActivity for the chosen entry. Binding the
 * last row notifies the bottom-reached listener, and addlist appends the next page to the same
 * list and refreshes the view, which together support loading the list page by page.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.AudioResponse;
import com.renrano.saiapplication.Activity.MediaActivity;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;

import java.util.List;

/**
 * setOnBottomReachedListener must be called before the last row is bound, since onBindViewHolder
 * calls the listener without a null check.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {
    private List<AudioResponse.DataBean> list;
    private Context mContext;
    private String TAG = this.getClass().getSimpleName();
    OnBottomReachedListener onBottomReachedListener;

    public AudioAdapter(List<AudioResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Appends to the list given to the constructor rather than replacing it, so the caller's list
     * grows too, and then rebinds every row.
     */
    public void addlist(List<AudioResponse.DataBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;
        public CardView cardView;

        /**
         * Uses the same row layout and view ids as BORAdapter; the arrow image is found but never
         * changed here.
         */
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_ss_title);
            image = view.findViewById(R.id.iv_arrow_sai_satcharitra);
            cardView = view.findViewById(R.id.card_view);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sinlge_sai_satchartira_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        final AudioResponse.DataBean data = list.get(position);
        // When the list has one item, binding it fires the callback at once with position 0.
        if (position == list.size() - 1) {
            //listener to check if reached bottom of the screen
            onBottomReachedListener.onBottomReached(position);
            Log.d("AudioAdapter", "Bottom reached at position: " + position);
        }
        holder.title.setText(data.getName());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title",data.getName());
                Log.d("LanguageSelected", "LanguageSelected: "+data.getName());
                // The item's id is sent as text under "link", and the item's media audio data
                // under "data", which putSerializable requires to be Serializable.
                bundle.putString("link", String.valueOf(data.getId()));

                bundle.putSerializable("data", data.getMediaAudioResponse());
                Intent intent = new Intent(mContext, MediaActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
