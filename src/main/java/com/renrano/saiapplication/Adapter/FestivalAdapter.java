/*
 * Lists festivals as cards showing a title, a duration text and a Glide-loaded image. Under each
 * card it builds one child row per festival day inside a LinearLayout. The day rows are inflated
 * by hand on every bind rather than through a nested adapter, and a one-pixel divider is placed
 * before each day row after the first.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrano.saiapplication.APIResponse.FestivalResponse;
import com.renrano.saiapplication.R;

import java.util.List;

public class FestivalAdapter extends RecyclerView.Adapter<FestivalAdapter.MyViewHolder> {

    private List<FestivalResponse.FestivalDataBean> list;
    private Context mContext;


    /**
     * Holds the caller's list by reference. mContext is used both for Glide and for inflating the
     * day rows.
     */
    public FestivalAdapter(List<FestivalResponse.FestivalDataBean> list, Context mContext) {
        this.list = list;
        this.mContext=mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        ImageView fest_image;
        TextView fest_date;
        CardView  cvRoot;

        LinearLayout fest_detail;
        public MyViewHolder(View view) {
            super(view);
            fest_image = (ImageView)view.findViewById(R.id.iv_festival);
            title = (TextView) view.findViewById(R.id.tv_festival_header);
            fest_date = (TextView)view.findViewById(R.id.tv_festival_dates);
            fest_detail=(LinearLayout)view.findViewById(R.id.ll_festival_detail);

            cvRoot=view.findViewById(R.id.card_view);

        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_festival_header_layout, parent, false);





        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final FestivalResponse.FestivalDataBean festivalList = list.get(position);

        holder.fest_date.setText(festivalList.getDuration());
        holder.title.setText(festivalList.getTitle());
        Glide.with(mContext).load(festivalList.getImage()).into(holder.fest_image);


        // The holder may be rebinding a card that already holds day rows, so they are cleared
        // first; without this, rows would pile up on each bind.
        holder.fest_detail.removeAllViews();
        // For three days this adds child, divider, child, divider, child, which is five views in
        // all. getDetails() is read on each pass and must not be null.
        for (int j = 0; j < festivalList.getDetails().size(); j++) {

            View child = LayoutInflater.from(mContext).inflate(R.layout.single_festival_child_layout, holder.fest_detail, false);
            if (j>0){
                // thin divider line between consecutive day entries
                View view = new View(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(Color.parseColor("#B3B3B3"));
                holder.fest_detail.addView(view);
            }


            // The explicit MATCH_PARENT width and WRAP_CONTENT height replace the params that
            // inflate built from the layout for this parent.
            holder.fest_detail.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final TextView day_count=(TextView)child.findViewById(R.id.tv_fest_day_count);
            final TextView day_name=(TextView)child.findViewById(R.id.tv_fest_day_name);
            final TextView day_info=(TextView)child.findViewById(R.id.tv_fest_day_info);
            final TextView day_date=(TextView)child.findViewById(R.id.tv_fest_date);


            // Numbering is 1-based, so index 0 shows "Day 1".
            day_count.setText("Day "+(j+1));
            day_name.setText(festivalList.getDetails().get(j).getDay_name());
            day_info.setText(festivalList.getDetails().get(j).getDay_info());
            day_date.setText(festivalList.getDetails().get(j).getDate());





        }



    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Returning the position makes every row its own view type. A recycled holder is then only
     * handed back for the same position, and onCreateViewHolder runs once per distinct position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
