/*
 * Displays work tenure entries as rows, filling name, designation and period text views from each
 * item. The list is held by reference and set only in the constructor, and a null list shows no
 * rows.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.WorkTenureDetailData;
import com.renrano.saiapplication.R;

import java.util.List;

public class ChairmanAdapter extends RecyclerView.Adapter<ChairmanAdapter.MyViewHolder> {   Context mContext;

    private List<WorkTenureDetailData> chairmanList = null;

    public ChairmanAdapter(List<WorkTenureDetailData> list, Context context) {
        mContext = context;
        chairmanList=list;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.work_tenure_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,
                                 final int position) {

        // These defaults would leave the rows blank for a null list, but getItemCount returns 0
        // then, so binding is not reached in that case.
        String name="",designation="",period="";

        if(chairmanList!=null){
            WorkTenureDetailData chairman=chairmanList.get(position);
            name=chairman.getName();
            designation=chairman.getDesignation();
            period=chairman.getPeriod();
        }

        holder.name.setText(name);
        holder.designation.setText(designation);
        holder.period.setText(period);

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never hands a
        // holder made for one position to another and creates a holder for each position.
        return position;
    }

    @Override
    public int getItemCount() {
        // Only a null check is made; an empty list also yields 0 through size().
        if (chairmanList != null)
            return chairmanList.size();
        else
            return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,designation,period;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name_text);
            designation = (TextView) view.findViewById(R.id.des_text);
            period = (TextView) view.findViewById(R.id.period_text);

        }
    }

}
