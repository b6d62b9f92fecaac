/*
 * Lists board entries by title and opens BoardDetailActivity for the tapped one. It follows the
 * same pattern as AudioAdapter: the last row's binding fires the bottom-reached callback, and a
 * tap packs the title, the id as text and the whole item into the intent extras.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.BORResponse;
import com.renrano.saiapplication.Activity.BoardDetailActivity;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;

import java.util.List;

public class BORAdapter extends RecyclerView.Adapter<BORAdapter.MyViewHolder> {
    private List<BORResponse.DataBean> list;
    private Context mContext;
    /**
     * Must be set before the last row binds; onBindViewHolder calls it without checking for null.
     */
    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * The list is held as given, so changes the caller makes to it appear after the next notify
     * call.
     */
    public BORAdapter(List<BORResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;
        public CardView cardView;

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
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final BORResponse.DataBean data = list.get(position);
        // Fires on every bind of the last row, including when it scrolls back into view, so the
        // listener may be called more than once for the same position.
        if (position == list.size() - 1) {
            //listener to check if reached bottom of the screen
            onBottomReachedListener.onBottomReached(position);
        }
        holder.title.setText(data.getTitle());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title",data.getTitle());
                bundle.putString("link", String.valueOf(data.getId()));
                // Passes the whole item, so BoardDetailActivity gets its full data without another
                // lookup; the item type must be Serializable for this call to compile.
                bundle.putSerializable("data", data);
                Intent intent = new Intent(mContext, BoardDetailActivity.class);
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
