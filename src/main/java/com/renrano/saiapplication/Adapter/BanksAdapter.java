/*
 * Lets the user pick one bank from a list: tapping a row marks it as selected, and rows are
 * repainted so only that row has the highlight colour. The caller reads the choice with
 * getSelBank, which gives null until a row has been tapped.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.Bank;
import com.renrano.saiapplication.R;

import java.util.ArrayList;

public class BanksAdapter extends RecyclerView.Adapter<BanksAdapter.MyViewHolder> {
    private ArrayList<Bank> list;
    private Context mContext;
    private String TAG = this.getClass().getSimpleName();
    OnBottomReachedListener onBottomReachedListener;
    /**
     * Position of the selected bank, or -1 when none has been chosen yet.
     */
    private int sel=-1;

    public BanksAdapter(ArrayList<Bank> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }


    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvBank;

        public MyViewHolder(View view) {
            super(view);
            tvBank = view.findViewById(R.id.tvBank);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Bank item = list.get(position);

        if (position == list.size() - 1) {
            // Unlike the other adapters here, the listener is optional: with none set, reaching
            // the last row does nothing.
            if (onBottomReachedListener != null) {
                onBottomReachedListener.onBottomReached(position);
            }
        }

        // Every bind sets the background either way, so a recycled holder never keeps the
        // highlight from the row it showed before.
        if(sel==position){
            holder.tvBank.setBackgroundResource(R.color.card_detailing);
        }else{
            holder.tvBank.setBackgroundResource(R.color.white);
        }

        holder.tvBank.setText(item.getName());
        holder.tvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Uses the position captured when this row was bound; notifyDataSetChanged then
               // rebinds every row so the old selection loses its highlight.
               sel=position;
               notifyDataSetChanged();
            }
        });

    }

    public Bank getSelBank(){
        // Looks the bank up when called, so it reflects the list's contents at that moment at the
        // selected position.
        return sel!=-1?list.get(sel):null;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (list != null && list.size() > 0) {
            return list.size();
        } else
            return 0;
    }
}
