/*
 * Shows the book lines of a publication booking as rows of the books_desc_item layout, binding
 * only list entries that are BookDetails. The list is held as plain Objects and can be replaced
 * wholesale through updatelist, which redraws every row. Each time the last position is bound, the
 * optional OnBottomReachedListener is told that position, so a caller can load and supply more
 * rows. The shown amount is computed, not read: postal charges plus booking amount, both parsed as
 * integers.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.BookDetails;
import com.renrano.saiapplication.R;

import java.util.List;

public class BooksDescAdapter extends RecyclerView.Adapter<BooksDescAdapter.MyViewHolder> {
    OnBottomReachedListener onBottomReachedListener;
    private String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private List<Object> list;

    public void setOnBottomReachedListener(
            OnBottomReachedListener onBottomReachedListener) {

        this.onBottomReachedListener = onBottomReachedListener;
    }

    public BooksDescAdapter(List<Object> postList,Context c) {
        this.list = postList;
        mContext=c;
    }

    /**
     * Keeps the caller's list object itself rather than a copy and casts it unchecked, so a
     * non-List argument fails here with a ClassCastException.
     */
    public void updatelist(Object objlist)
    {
        this.list= (List<Object>) objlist;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.books_desc_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final Object data = list.get(position);

        // Fires on every bind of the final position, including when the user scrolls away and
        // back, so the listener may be called more than once for the same position.
        if (position == list.size() - 1) {

            if (onBottomReachedListener != null) {
                onBottomReachedListener.onBottomReached(position);
            }
        }



        // Entries of any other type leave the recycled row's text views unchanged.
        if (data instanceof BookDetails) {
            final BookDetails obj = (BookDetails) data;
            holder.tvCategory.setText(obj.getPcmName());
            holder.tvItemName.setText(obj.getPscmName());
            holder.tvPostalCharges.setText(obj.getPostalCharges());
            holder.tvPricePerUnit.setText(obj.getPricePerUnit());
            holder.tvQuentity.setText(obj.getBookingQuantity());
            // Both strings must hold plain integers or parseInt throws NumberFormatException; for
            // example, postal charges "40" and booking amount "250" show 290.
            int Pouryear = Integer.parseInt(obj.getPostalCharges())+Integer.parseInt(obj.getBookingAmount());
            holder.tvAmount.setText(String.valueOf(Pouryear));

        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so onBindViewHolder is never reached with a null
        // list.
        if (list!=null && list.size()>0)
            return list.size();
        else
            return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView  tvCategory, tvItemName, tvQuentity, tvPricePerUnit, tvPostalCharges, tvAmount;

        public MyViewHolder(View view) {
            super(view);

            tvCategory = view.findViewById(R.id.tvCategory);
            tvItemName = view.findViewById(R.id.tvItemName);
            tvQuentity = view.findViewById(R.id.tvQuentity);
            tvPricePerUnit = view.findViewById(R.id.tvPricePerUnit);
            tvPostalCharges = view.findViewById(R.id.tvPostalCharges);
            tvAmount = view.findViewById(R.id.tvAmount);
        }
    }
}
