/*
 * Lists Sai Satcharitra entries as clickable cards and opens a detail screen for the chosen one.
 * Binding sets the card title and reports the last row to the bottom-reached listener. One entry's
 * title, made of a script word and a bracketed language name, is split across two text views. A
 * card click packs the entry's title, id and detail data into an Intent for
 * SaiCharitraDetailActivity.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.SaiSatcharitraResponse;
import com.renrano.saiapplication.Activity.SaiCharitraDetailActivity;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;

import java.util.List;

public class SaiSatcharitraAdapter extends RecyclerView.Adapter<SaiSatcharitraAdapter.MyViewHolder> {

    /**
     * The caller's list reference is kept as is, so later changes appear after a notify call.
     */
    private List<SaiSatcharitraResponse.DataBean> list;
    private Context mContext;
    /**
     * Must be set before binding reaches the last row, since it is called without a null check.
     */
    OnBottomReachedListener onBottomReachedListener;
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public SaiSatcharitraAdapter(List<SaiSatcharitraResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sinlge_sai_satchartira_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SaiSatcharitraResponse.DataBean data = list.get(position);

        // Fires on every bind of the final row, including repeat binds after scrolling back.
        if (position == list.size() - 1){
            //End of list
            onBottomReachedListener.onBottomReached(position);
        }


        // Reset first because holders are recycled: a holder last used for the split entry would
        // otherwise keep showing the extra text on another row.
        holder.tv_title.setVisibility(View.GONE);
        holder.title.setText(data.getTitle());
        
        // Only this exact title, ignoring case, is split on spaces: the part before the space goes
        // to tv_title with a leading space, and (Sindhi) becomes the main title.
        if(data.getTitle().equalsIgnoreCase("سنڌي (Sindhi)")){
            String title = data.getTitle();
            String[] text_split = title.split(" ");
            if(text_split.length > 1) { // Check to avoid ArrayIndexOutOfBoundsException
                holder.title.setText(text_split[1]);
                holder.tv_title.setText(" "+text_split[0]);
                holder.tv_title.setVisibility(View.VISIBLE);
            }
        }
        
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("AdapterLog", "Card clicked: Launching SaiCharitraDetailActivity with title = " + data.getTitle());
                Bundle bundle = new Bundle();
                // The detail screen receives the id as a string under link and the entry's detail
                // response under data, which putSerializable only accepts because that type is
                // Serializable.
                bundle.putString("title", "Sai Satcharitra - " + data.getTitle());
                bundle.putString("link", String.valueOf(data.getId()));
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
