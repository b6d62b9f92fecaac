/*
 * Shows one card per event day, with the day as its header and each event of that day inflated as
 * a row into the card's LinearLayout. When the last position is bound, the adapter calls the
 * OnBottomReachedListener so the caller can load more days. Each event carries a dataAdded flag
 * that is set once its row has been added, so later rebinds skip it. Rows appended to a card stay
 * with that card across rebinds.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.EventDetailResponse;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;

import java.util.List;

public class EventDetailAdapter extends RecyclerView.Adapter<EventDetailAdapter.MyViewHolder> {

    /**
     * This must be set before the last position is bound, because onBindViewHolder calls it
     * without a null check.
     */
    OnBottomReachedListener onBottomReachedListener;
    private String TAG = getClass().getSimpleName();
    private List<EventDetailResponse.DataBean> list;
    private Context mContext;

    public EventDetailAdapter(List<EventDetailResponse.DataBean> list, Context context) {

        this.list = list;
        mContext = context;
        setHasStableIds(false);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {

        this.onBottomReachedListener = onBottomReachedListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout detail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_event_date_header);
            detail = view.findViewById(R.id.ll_events);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_events_detail_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EventDetailResponse.DataBean data = list.get(position);
        // With 10 days, binding position 9 fires the callback. It fires again every time that last
        // position is rebound.
        if (position == list.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }

        holder.title.setText(String.valueOf(data.getEventDay()));

        // Each event is inflated only once; the flag stops re-adding on rebind
        for (int i = 0; i < data.getEvents().size(); i++) {
            if (!data.getEvents().get(i).isDataAdded()) {
                // The row is inflated without a parent, so its root layout params are not applied;
                // addView then gives it the container's default params.
                View singleDetail = LayoutInflater.from(mContext).inflate(R.layout.single_events_detailing_layout, null, false);
                TextView title = singleDetail.findViewById(R.id.tv_events_header);
                TextView time = singleDetail.findViewById(R.id.tv_events_time);
                TextView details = singleDetail.findViewById(R.id.tv_events_detail);
                TextView address = singleDetail.findViewById(R.id.tv_events_venue);

                // A title that is null, or the literal text "null" in any letter case, hides the
                // title view instead of showing it.
                if (data.getEvents().get(i).getTitle() != null && !data.getEvents().get(i).getTitle().equalsIgnoreCase("null")) {
                    title.setText(data.getEvents().get(i).getTitle());
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }
                time.setText(data.getEvents().get(i).getTime());
                details.setText(data.getEvents().get(i).getProgram_details());
                address.setText(data.getEvents().get(i).getVenue());

                holder.detail.addView(singleDetail);

                // This is only reached while the flag is false, so it always becomes true here.
                // The flag lives on the data objects, so it also holds for any other adapter built
                // over the same events.
                data.getEvents().get(i).setDataAdded(!data.getEvents().get(i).isDataAdded());
            }
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type keeps each holder, and the rows already added to
        // its container, tied to one day.
        return position;
    }

}
