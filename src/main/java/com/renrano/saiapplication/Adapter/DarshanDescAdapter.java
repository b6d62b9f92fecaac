/*
 * Builds summary rows for a mixed list of darshan bookings and donations, choosing what to show by
 * each item's runtime type. A booking row shows slot name, formatted darshan date, number of
 * persons and total ticket price. A donation row hides the person count and its companion view and
 * shows the category name. It then stacks every contribution's date and amount in two text views,
 * or shows NA and the offering amount when there are none. Binding the last position notifies the
 * optional bottom-reached listener.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.DarshanBooking;
import com.renrano.saiapplication.Model.Donation;
import com.renrano.saiapplication.Model.DonationFreePrasad;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.utilities.CalendarUtils;

import java.util.Calendar;
import java.util.List;

public class DarshanDescAdapter extends RecyclerView.Adapter<DarshanDescAdapter.MyViewHolder> {
    private String TAG = getClass().getSimpleName();
    OnBottomReachedListener onBottomReachedListener;
    private List<Object> list = null;
    private Context mContext = null;

    public DarshanDescAdapter(List<Object> list, Context context) {
        this.list = list;
        mContext = context;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public void updatelist(Object list) {
        // The argument must be a List, or the unchecked cast throws ClassCastException; the new
        // list replaces the old one and all rows redraw.
        this.list = (List<Object>) list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.darshan_desc_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,
                                 final int position) {
        final Object data = (Object) list.get(position);

        // Fires each time the final row is bound, including when scrolling back to it.
        if (position == list.size() - 1) {
            if (onBottomReachedListener != null)
                onBottomReachedListener.onBottomReached(position);
        }

        // Items of any other type match neither branch, so the holder keeps the text it was last
        // bound with.
        if(data instanceof DarshanBooking){
            DarshanBooking darshanBooking=(DarshanBooking)data;
            holder.tvSlot.setText(darshanBooking.getSlotName());
            // Dates arrive as yyyy-MM-dd and are shown as dd-MMM-yyyy.
            Calendar calendar = CalendarUtils.getCalenderObj(darshanBooking.getDarshanDate(), "yyyy-MM-dd");
            holder.tvDate.setText(CalendarUtils.getFormattedDate(calendar.getTime(), "dd-MMM-yyyy"));
            holder.tvNoofPersons.setText(darshanBooking.getNoOfPersons());
            holder.tvAmount.setText(darshanBooking.getTicketPriceTotal());
        }else if(data instanceof Donation){
            holder.tvNoofPersons.setVisibility(View.GONE);
            holder.viewNofPersons.setVisibility(View.GONE);
            Donation donation=(Donation)data;
            holder.tvSlot.setText(donation.getDonationCategoryName());
            if(donation.getDonationOfferingPrasadDTLS()!=null && donation.getDonationOfferingPrasadDTLS().size()>0){
                StringBuffer dates=new StringBuffer();
                StringBuffer amounts=new StringBuffer();
                for(DonationFreePrasad contribution:donation.getDonationOfferingPrasadDTLS()){
                    // A blank-line separator goes before every entry except the first, in both
                    // buffers, so each date lines up with its amount; contributions of 500 and 250
                    // give amount text 500, a blank line, then 250, with their dates stacked the
                    // same way.
                    if(dates.length()>0){
                        dates.append("\n\n");
                        amounts.append("\n\n");
                    }
                    Calendar calendar = CalendarUtils.getCalenderObj(contribution.getDonationOptedDate(), "yyyy-MM-dd");
                    dates.append(CalendarUtils.getFormattedDate(calendar.getTime(), "dd-MMM-yyyy"));
                    amounts.append(contribution.getDonationOptedAmount());
                }
                holder.tvDate.setText(dates.toString());
                holder.tvAmount.setText(amounts.toString());
            }else{
                holder.tvDate.setText("NA");
                holder.tvAmount.setText(donation.getOfferingAmount());
            }
        }



    }

    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0)
            return list.size();
        else
            return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSlot,tvDate,tvNoofPersons,tvAmount;
        public View viewNofPersons;

        public MyViewHolder(View view) {
            super(view);

             tvSlot = view.findViewById(R.id.tvSlot);
             tvDate = view.findViewById(R.id.tvDate);
             tvNoofPersons = view.findViewById(R.id.tvNoofPersons);
             tvAmount = view.findViewById(R.id.tvAmount);
            viewNofPersons =  view.findViewById(R.id.viewNofPersons);


        }

    }

}
