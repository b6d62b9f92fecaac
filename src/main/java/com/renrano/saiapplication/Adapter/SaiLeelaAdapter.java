/*
 * Binds each Sai Leela entry from a shared list into a reused card that shows only its title; the
 * row's second text line is hidden on every bind. Binding the last position calls the
 * bottom-reached listener when one is set, so the owning screen can request another page. A card
 * tap builds a Bundle with a prefixed title, the id as text and the entry's detail object, then
 * starts SaiCharitraDetailActivity from the context given at construction.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.SaiLeelaResponse;
import com.renrano.saiapplication.Activity.SaiCharitraDetailActivity;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;

import java.util.List;

/**
 * Rows of the Sai Leela list. A tap opens SaiCharitraDetailActivity; the "Sai Leela - " title prefix makes
 * its detail fragment load the Sai Leela details (saileela-details) for the item's id.
 */
public class SaiLeelaAdapter extends RecyclerView.Adapter<SaiLeelaAdapter.MyViewHolder> {

    /**
     * Stored by reference, not copied; getItemCount and onBindViewHolder always read the list's
     * current contents.
     */
    private List<SaiLeelaResponse.DataBean> list;
    private Context mContext;
    /**
     * Optional; when it is null, binding the last row triggers nothing.
     */
    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public SaiLeelaAdapter(List<SaiLeelaResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This is the same row layout the aarti list inflates, with attachToRoot false so the
        // RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sinlge_sai_satchartira_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final SaiLeelaResponse.DataBean data = list.get(position);

        // Runs each time the last row is bound, re-binds included. With 20 rows, binding position
        // 19 fires it.
        if (position == list.size() - 1 && onBottomReachedListener != null) {
            //End of list
            onBottomReachedListener.onBottomReached(position);
        }

        // This list has no subtitle, so the second text view is hidden to keep it from taking
        // space in the card.
        holder.tv_title.setVisibility(View.GONE);
        holder.title.setText(data.getTitle());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "Sai Leela - " + data.getTitle());
                // String.valueOf turns the id into text, so an id of 57 is sent as "57".
                bundle.putString("link", String.valueOf(data.getId()));
                // Passed as a Serializable, so the detail type must be serializable for the Intent
                // extras to carry it.
                bundle.putSerializable("data", data.getDetailResponse());
                Intent intent = new Intent(mContext, SaiCharitraDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, tv_title;
        public ImageView image;
        public CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            title = itemView.findViewById(R.id.tv_ss_title);
            image = itemView.findViewById(R.id.iv_arrow_sai_satcharitra);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }
}
