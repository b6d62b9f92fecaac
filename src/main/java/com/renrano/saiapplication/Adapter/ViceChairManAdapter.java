/*
 * Adapter for rows of name, designation and period text inflated from the work_tenure_list layout.
 * getItemCount reports zero, so RecyclerView creates and binds no rows. Binding, if it ran, would
 * set all three fields to empty text.
 */
package com.renrano.saiapplication.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.R;

public class ViceChairManAdapter extends RecyclerView.Adapter<ViceChairManAdapter.MyViewHolder> {

    /**
     * Returning the position gives each row its own view type, so holders are never shared between
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.work_tenure_list, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText("");
        holder.designation.setText("");
        holder.period.setText("");

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder from the inflated row so binding does not repeat findViewById.
         */
        public TextView name, designation, period;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name_text);
            designation = view.findViewById(R.id.des_text);
            period = view.findViewById(R.id.period_text);
        }
    }


}
