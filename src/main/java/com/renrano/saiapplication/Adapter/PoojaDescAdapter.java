/*
 * Shows booked pooja entries from a list of untyped objects, filling type, date, slot, person
 * count and amount only for items that are Pooja instances. Binding the last position also calls
 * the optional bottom-reached listener. The caller can then load more and swap in a new list
 * through updatelist, which redraws every row.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.Pooja;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.utilities.CalendarUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PoojaDescAdapter extends RecyclerView.Adapter<PoojaDescAdapter.MyViewHolder> {
    private String TAG = getClass().getSimpleName();
    private List<Object> list;
    /**
     * Optional: while this is null, binding the last row skips the callback.
     */
    OnBottomReachedListener onBottomReachedListener;
    private Context mContext;

    public PoojaDescAdapter(List<Object> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * The cast is unchecked, so an argument that is not a List throws ClassCastException here. A
     * null argument is accepted, and getItemCount then reports 0.
     */
    public void updatelist(Object list) {
        this.list = (List<Object>)list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvType, tvDate, tvSlot, tvNoofPersons, tvAmount;

        public MyViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tvType);
            tvDate = view.findViewById(R.id.tvDate);
            tvSlot = view.findViewById(R.id.tvSlot);
            tvNoofPersons = view.findViewById(R.id.tvNoofPersons);
            tvAmount = view.findViewById(R.id.tvAmount);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pooja_desc_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        Object pilgrim = list.get(position);

        // This fires every time the last row is bound, including rebinds after
        // notifyDataSetChanged, so the listener can receive the same position more than once.
        if (position == list.size() - 1) {
            if (onBottomReachedListener != null)
                onBottomReachedListener.onBottomReached(position);
        }

        if (pilgrim instanceof Pooja) {
            Pooja receipt = (Pooja) pilgrim;
            // The generic label is set first so a type id other than the two handled below still
            // shows a type, and a recycled row loses its previous label.
            holder.tvType.setText(mContext.getString(R.string.Pooja));

            // Type ids are compared as strings; a null id would throw NullPointerException here.
            if (receipt.getPoojaTypeId().equalsIgnoreCase("1000002")) {
                holder.tvType.setText(mContext.getString(R.string.SatyanarayanaPooja));
            } else if (receipt.getPoojaTypeId().equalsIgnoreCase("1000001")) {
                holder.tvType.setText(mContext.getString(R.string.AbhisekPooja));
            }

            // The stored value is parsed with the yyyy-MM-dd pattern and re-rendered as two-digit
            // day, short month name and four-digit year.
            Calendar calendar = CalendarUtils.getCalenderObj(receipt.getPoojaDate(), "yyyy-MM-dd");
            Date date = calendar.getTime();
            holder.tvDate.setText(CalendarUtils.getFormattedDate(date, "dd-MMM-yyyy"));
            holder.tvSlot.setText(receipt.getBatchName());
            // Only person counts "1" and "2" get labels. Any other count leaves this text view
            // unchanged.
            if (receipt.getNoOfPersons().equalsIgnoreCase("2")) {
                holder.tvNoofPersons.setText(mContext.getString(R.string.Couple));
            } else if (receipt.getNoOfPersons().equalsIgnoreCase("1")) {
                holder.tvNoofPersons.setText(mContext.getString(R.string.Single));
            }
            holder.tvAmount.setText(receipt.getTicketPriceTotal());
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before updatelist supplies
        // data.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }
}
