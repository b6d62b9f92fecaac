/*
 * A read-only RecyclerView adapter for accommodation bookings that formats each Accommodation into
 * booking type, check-in and check-out date with time, day, person and room or cot counts, and
 * amount. Data arrives through updatelist, and binding the last row notifies the
 * OnBottomReachedListener, just as in the availability list.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.Accommodation;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.utilities.CalendarUtils;

import java.util.Date;
import java.util.List;

public class AccommDescAdapter extends RecyclerView.Adapter<AccommDescAdapter.MyViewHolder> {
    private List<Object> list;
    private Context mContext;
    OnBottomReachedListener onBottomReachedListener;
    private String TAG = getClass().getSimpleName();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvBookingType, tvCheckIn, tvCheckOut, tvNoofDays, tvNoofPersons, tvNoofRoomsCots, tvAmount;

        public MyViewHolder(View view) {
            super(view);
            tvBookingType = view.findViewById(R.id.tvBookingType);
            tvCheckIn = view.findViewById(R.id.tvCheckIn);
            tvCheckOut = view.findViewById(R.id.tvCheckOut);
            tvNoofDays = view.findViewById(R.id.tvNoofDays);
            tvNoofPersons = view.findViewById(R.id.tvNoofPersons);
            tvNoofRoomsCots = view.findViewById(R.id.tvNoofRoomsCots);
            tvAmount = view.findViewById(R.id.tvAmount);
        }
    }

    public AccommDescAdapter(List<Object> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * The argument is cast unchecked to List<Object>; it may be null, which shows no rows.
     */
    public void updatelist(Object list) {
        this.list = (List<Object>) list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.accomm_desc_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {
        final Object destination = list.get(pos);

        // This fires on every bind of the last position, so repeated rebinds give repeated calls.
        if (pos == list.size() - 1 && onBottomReachedListener != null){
            // here we are calling onBottomReached method when user scrolls to last item of the RecyclerView
            onBottomReachedListener.onBottomReached(pos);
        }
        if (destination instanceof Accommodation) {
            final Accommodation data = (Accommodation) destination;

            // Type id "10001" shows Room and "10002" shows Dormitory; any other id sets no booking
            // type text.
            if (data.getAccomTypeId().equalsIgnoreCase("10001")) {
                holder.tvBookingType.setText(mContext.getString(R.string.Room));
            } else if (data.getAccomTypeId().equalsIgnoreCase("10002")) {
                holder.tvBookingType.setText(mContext.getString(R.string.Dormitory));
            }

            // Dates arrive as yyyy-MM-dd and are shown as dd-MMM-yyyy, followed on a new line by
            // the time.
            Date checkInDate = CalendarUtils.getCalenderObj(data.getAccomFromDate(), "yyyy-MM-dd").getTime();
            String checkInTimeSlot = data.getCheckInTimeSlot();
            // Only the start of the check-in slot is kept, the text before the first "-". For
            // example, "10:00 AM - 11:00 AM" becomes "10:00 AM". The slot must not be null.
            String[] arr = checkInTimeSlot.split("-");
            checkInTimeSlot = arr[0].trim();
            holder.tvCheckIn.setText(CalendarUtils.getFormattedDate(checkInDate, "dd-MMM-yyyy")+"\n"+checkInTimeSlot);

            Date checkOutDate = CalendarUtils.getCalenderObj(data.getAccomToDate(), "yyyy-MM-dd").getTime();
            // The check-out slot is shown whole, not cut at the dash.
            holder.tvCheckOut.setText(CalendarUtils.getFormattedDate(checkOutDate, "dd-MMM-yyyy")+"\n"+data.getCheckoutTimeSlot());

            holder.tvNoofDays.setText(data.getNoOfDays());
            holder.tvNoofPersons.setText(data.getNoOfPersons());
            holder.tvNoofRoomsCots.setText(data.getRoomCotCount());
            holder.tvAmount.setText(data.getTicketTotalPrice());
        }
    }

    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }
}
