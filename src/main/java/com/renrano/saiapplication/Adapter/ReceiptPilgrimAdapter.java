/*
 * Lists the pilgrims on a darshan booking receipt, one row per pilgrim, with name, gender, age and
 * identity-proof details copied into text views. The whole list can be replaced with updatelist or
 * extended with addlist. Both then redraw every row through notifyDataSetChanged.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Model.DarshanBookingPilgrim;
import com.renrano.saiapplication.R;

import java.util.ArrayList;

public class ReceiptPilgrimAdapter extends RecyclerView.Adapter<ReceiptPilgrimAdapter.MyViewHolder> {
    private String TAG = getClass().getSimpleName();
    private ArrayList<DarshanBookingPilgrim> list;
    private Context mContext;
    private String transId = "";

    public ReceiptPilgrimAdapter(ArrayList<DarshanBookingPilgrim> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * When no list exists yet, the given list is adopted by reference, so later addlist calls
     * append into the caller's list. Otherwise the new items are appended after the existing ones.
     */
    public void addlist(ArrayList<DarshanBookingPilgrim> lst) {
        if (list == null) {
            list = lst;
        } else
            list.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * Replaces the reference outright, and null is allowed: getItemCount then returns 0.
     */
    public void updatelist(ArrayList<DarshanBookingPilgrim> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvGender, tvAge, tvIdProofType, tvIdNumber;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvGender = view.findViewById(R.id.tvGender);
            tvAge = view.findViewById(R.id.tvAge);
            tvIdProofType = view.findViewById(R.id.tvIdProofType);
            tvIdNumber = view.findViewById(R.id.tvIdNumber);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.receipt_pilgrim_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Each row is filled from scratch on every bind, so recycled holders never keep another
        // pilgrim's values.
        DarshanBookingPilgrim pilgrim = list.get(position);

        holder.tvName.setText(pilgrim.getUserName());
        holder.tvGender.setText(pilgrim.getPiligrimGender());
        holder.tvAge.setText(pilgrim.getPiligrimAge());
        holder.tvIdProofType.setText(pilgrim.getIdProofTypeName());
        holder.tvIdNumber.setText(pilgrim.getIdProofNumber());
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter works before addlist or updatelist provides
        // data.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }
}
