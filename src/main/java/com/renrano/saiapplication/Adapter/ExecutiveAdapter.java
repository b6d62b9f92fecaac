/*
 * Binds work_tenure_list rows that show a name, designation and period, but it holds no data.
 * getItemCount returns 0, so RecyclerView never creates or binds a row. If a row were bound, all
 * three texts would be set to empty.
 */
package com.renrano.saiapplication.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.R;

public class ExecutiveAdapter extends RecyclerView.Adapter<ExecutiveAdapter.MyViewHolder> {

    public ExecutiveAdapter(){

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView designation;
        public TextView period;


        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name_text);
            designation = (TextView) view.findViewById(R.id.des_text);
            period = (TextView) view.findViewById(R.id.period_text);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.work_tenure_list, parent, false);

        return new MyViewHolder(itemView);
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

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder would only be
        // reused for the same position.
        return position;
    }

}
