/*
 * Lists a member's memberships, one row per entry, showing name, magazine, language, validity,
 * start and end dates and amount. Rows are held as plain Objects, and only Membership instances
 * get their fields written on bind. Dates arrive as yyyy-MM-dd and are shown as day, short month
 * name and year. updatelist swaps in a new list and rebinds all rows, and binding the last row
 * notifies an optional bottom-reached listener.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.Membership;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.utilities.CalendarUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MembershipDescAdapter extends RecyclerView.Adapter<MembershipDescAdapter.MyViewHolder> {
    OnBottomReachedListener onBottomReachedListener;
    private Context mContext;
    /**
     * Typed as Object so updatelist can take any list; only the Membership elements in it render.
     */
    private List<Object> list;
    private String TAG = getClass().getSimpleName();
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public MembershipDescAdapter(List<Object> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void updatelist(Object object)
    {
        // Unchecked cast: the argument must be a List or a ClassCastException is thrown. The given
        // list itself is kept and read on later binds.
        this.list = (List)object;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ms_desc_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        Object object = list.get(position);

        // Here the listener is optional, and it fires each time the last row binds.
        if(position == list.size() - 1 && onBottomReachedListener != null)
            onBottomReachedListener.onBottomReached(position);


        if (object instanceof Membership) {
            final Membership obj = (Membership) object;
            holder.tvBookingType.setText(obj.getMsName());

            // A value spelled "null" in any letter case, as the server sends it, shows as "-"
            // instead of the word.
            if(!obj.getMagazineName().equalsIgnoreCase("null"))
            {
                holder.tvCheckIn.setText(obj.getMagazineName());
            }else{
                holder.tvCheckIn.setText("-");
            }

            if(!obj.getMagazineLanguage().equalsIgnoreCase("null"))
            {
                holder.tvCheckOut.setText(obj.getMagazineLanguage());
            }else{
                holder.tvCheckOut.setText("-");
            }

            // The views keep booking-style ids but hold membership fields: validity years, start
            // date, end date and amount.
            holder.tvNoofDays.setText(obj.getValidityLifeYears());
            // The stored yyyy-MM-dd string is parsed into a Calendar and formatted again in
            // dd-MMM-yyyy form for display.
            Calendar calendarStartDate = CalendarUtils.getCalenderObj(obj.getStartDate(),"yyyy-MM-dd");
            Date startDate = calendarStartDate.getTime();
            holder.tvNoofPersons.setText(CalendarUtils.getFormattedDate(startDate,"dd-MMM-yyyy"));
            Calendar calendarEndDate = CalendarUtils.getCalenderObj(obj.getEndDate(),"yyyy-MM-dd");
            Date endDate = calendarEndDate.getTime();
            holder.tvNoofRoomsCots.setText(CalendarUtils.getFormattedDate(endDate,"dd-MMM-yyyy"));

            holder.tvAmount.setText(obj.getTotalAmount());

        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so the adapter can be attached before any data
        // arrives.
        if(list != null && list.size() > 0)
        {
            return list.size();
        }
        else
            return 0;
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvBookingType, tvCheckIn, tvCheckOut, tvNoofDays, tvNoofPersons, tvNoofRoomsCots, tvAmount;

        public MyViewHolder(View view) {
            super(view);
            tvBookingType = (TextView) view.findViewById(R.id.tvBookingType);
            tvCheckIn = (TextView) view.findViewById(R.id.tvCheckIn);
            tvCheckOut = (TextView) view.findViewById(R.id.tvCheckOut);
            tvNoofDays = (TextView) view.findViewById(R.id.tvNoofDays);
            tvNoofPersons = (TextView) view.findViewById(R.id.tvNoofPersons);
            tvNoofRoomsCots = (TextView) view.findViewById(R.id.tvNoofRoomsCots);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
        }
    }
}
