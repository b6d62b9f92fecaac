/*
 * Lists event groups by name in cards and opens EventsDetailsActivity when one is tapped. When the
 * last position is bound, the adapter calls the OnBottomReachedListener so the caller can load
 * more. On a tap, the name is reformatted into a month/year link, which is passed as an extra
 * together with the name and the group's serialized event detail data.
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

import com.renrano.saiapplication.APIResponse.EventsResponse;
import com.renrano.saiapplication.Activity.EventsDetailsActivity;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.MyViewHolder> {

    /**
     * This must be set before the last position is bound; onBindViewHolder calls it without a null
     * check.
     */
    OnBottomReachedListener onBottomReachedListener;
    private String TAG = getClass().getSimpleName();
    private List<EventsResponse.DataBean> list;
    private Context mContext;


    public EventsAdapter(List<EventsResponse.DataBean> list, Context context) {
        this.list = list;
        mContext = context;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {

        this.onBottomReachedListener = onBottomReachedListener;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_ss_title);
            image = (ImageView) view.findViewById(R.id.iv_arrow_sai_satcharitra);
            cardView = (CardView) view.findViewById(R.id.card_view);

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

        final EventsResponse.DataBean data = list.get(position);
        // Fires whenever the final position is bound, including repeated binds of it.
        if (position == list.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }

        holder.title.setText(data.getName());


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts a "MMMM yyyy" name into "MM/yyyy"
                String link = "";
                try {
                    // link gets the raw name before parsing, so if the name doesn't match "MMMM
                    // yyyy", the caught exception leaves the unformatted name as the link.
                    link = data.getName();
                    // Locale.ENGLISH makes English month names parse whatever the device language
                    // is. For example, "March 2021" parses and is reformatted to "03/2021".
                    SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                    Date a = format.parse(link);
                    format = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
                    link = format.format(a);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "title", "link" and "data" are the extra keys the started activity receives.
                Bundle b = new Bundle();
                b.putString("title", data.getName());
                b.putString("link", link);
                b.putSerializable("data", data.getEventDetailResponse());
                Intent intent = new Intent(mContext, EventsDetailsActivity.class);
                intent.putExtras(b);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
