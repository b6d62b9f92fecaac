/*
 * Lists donation contributions, each row showing the opted date, amount and on-behalf name, with
 * edit and delete icons. The list can be appended to, replaced, or changed one item at a time with
 * addItem and deleteItem, and each change redraws all rows. Edit hands the row's item to
 * DonationActivityNew's showAddDonation. Delete removes the item and writes the new sum from
 * getTotalAmount into that activity's etTotalAmount, so the context must be that activity.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Activity.DonationActivityNew;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.DonationFreePrasad;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.utilities.CalendarUtils;

import java.util.Calendar;
import java.util.List;

public class ContributionAdapter extends RecyclerView.Adapter<ContributionAdapter.MyViewHolder> {
    private String TAG = getClass().getSimpleName();
    OnBottomReachedListener onBottomReachedListener;
    private List<DonationFreePrasad> list = null;
    private Context mContext = null;

    public ContributionAdapter(List<DonationFreePrasad> list, Context context) {
        this.list = list;
        mContext = context;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Appends to the list held by reference; it must be non-null and mutable.
     */
    public void addlist(List<DonationFreePrasad> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void updatelist(List<DonationFreePrasad> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<DonationFreePrasad> getList() {
        return list;
    }

    /**
     * Sums amounts parsed with Integer.valueOf, so a null or non-numeric amount throws
     * NumberFormatException; amounts "500" and "250" give "750", and an empty list gives "0".
     */
    public String getTotalAmount() {
        int total = 0;
        for (DonationFreePrasad donationFreePrasad : list) {
            total = total + Integer.valueOf(donationFreePrasad.getDonationOptedAmount());
        }
        return total + "";
    }

    public void addItem(DonationFreePrasad contribution) {
        // indexOf matches by equals, so an item equal to an existing one replaces it in its slot
        // and anything else is appended at the end.
        if (list.indexOf(contribution) == -1)
            list.add(contribution);
        else
            list.set(list.indexOf(contribution), contribution);
        notifyDataSetChanged();
    }

    public void deleteItem(DonationFreePrasad contribution) {
        list.remove(contribution);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.contribution_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,
                                 final int position) {
        final DonationFreePrasad data = (DonationFreePrasad) list.get(position);

        // Fires each time the last row is bound, not only once.
        if (position == list.size() - 1) {
            if (onBottomReachedListener != null)
                onBottomReachedListener.onBottomReached(position);
        }
        // The stored date is parsed with pattern yyyy-MM-dd and shown as dd-MMM-yyyy, a two-digit
        // day, short month name and four-digit year.
        Calendar calendar = CalendarUtils.getCalenderObj(data.getDonationOptedDate(), "yyyy-MM-dd");

        holder.tvDate.setText(CalendarUtils.getFormattedDate(calendar.getTime(), "dd-MMM-yyyy"));
        holder.tvAmount.setText(data.getDonationOptedAmount());
        holder.tvOnBealf.setText(data.getOfferingOnBehalf());
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ((DonationActivityNew) mContext).showAddDonation(data);
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is removed before the total is recomputed, so the shown total excludes
                // it.
                deleteItem(data);
                ((DonationActivityNew)mContext).etTotalAmount.setText(getTotalAmount());
            }
        });


    }

    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0)
            return list.size();
        else
            return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvAmount, tvOnBealf, tvDate;
        public ImageView ivEdit, ivDelete;

        public MyViewHolder(View view) {
            super(view);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvOnBealf = (TextView) view.findViewById(R.id.tvOnBealf);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
            ivDelete = (ImageView) view.findViewById(R.id.ivDelete);


        }

    }

}
