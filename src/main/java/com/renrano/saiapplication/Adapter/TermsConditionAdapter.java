/*
 * Renders numbered terms, each with an HTML description and any nested sub-terms built as extra
 * rows inside it. Titles are numbered from the row position, and sub-terms from their place in the
 * parent's list, giving labels such as "2. " and "2.3. ". When a listener is set, it is told each
 * time the last row is bound.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.TermsCondition;
import com.renrano.saiapplication.R;

import java.util.ArrayList;

public class TermsConditionAdapter extends RecyclerView.Adapter<TermsConditionAdapter.MyViewHolder> {
    private ArrayList<TermsCondition> list;
    OnBottomReachedListener onBottomReachedListener;
    private Context mContext;
    private String TAG = getClass().getSimpleName();
    private int sel = -1;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public TermsConditionAdapter(ArrayList<TermsCondition> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public TermsConditionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.terms_condition_item, parent, false);
        return new TermsConditionAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final TermsCondition data = list.get(position);
        if (position == list.size() - 1) {
            // Checked for null here, so this list works without a paging listener.
            if (onBottomReachedListener != null) {
                onBottomReachedListener.onBottomReached(position);
            }
        }
        // Numbering is 1-based, so position 0 shows "1. " before its title.
        holder.tvTitle.setText((position + 1) + ". " + data.getTitle());
        // Keeps the HTML formatting as styled text, unlike the plain-text titles.
        holder.tvDesc.setText(Html.fromHtml(data.getDesc()));
        // Cleared first because a recycled holder still contains the previous term's sub-term
        // rows, which would otherwise pile up.
        holder.llSubTerms.removeAllViews();
        if (data.getSubTerms() != null && data.getSubTerms().size() > 0) {
            holder.llSubTerms.setVisibility(View.VISIBLE);
            for (TermsCondition subTerm : data.getSubTerms()) {
                // Each sub-term reuses the item layout, inflated with no parent, and its root must
                // be a LinearLayout for this cast to succeed.
                LinearLayout SubterItem = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.terms_condition_item, null);
                TextView tvTitle = SubterItem.findViewById(R.id.tvTitle);
                TextView tvDesc = SubterItem.findViewById(R.id.tvDesc);
                // For the third sub-term of the second row, indexOf gives 2, so the label reads
                // "2.3. " followed by its title.
                tvTitle.setText((position + 1) + "." + (data.getSubTerms().indexOf(subTerm) + 1) + ". " + subTerm.getTitle());
                tvDesc.setText(Html.fromHtml(subTerm.getDesc()));
                holder.llSubTerms.addView(SubterItem);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows instead of throwing.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDesc;
        public LinearLayout llSubTerms;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            llSubTerms = view.findViewById(R.id.llSubTerms);
        }
    }
}
