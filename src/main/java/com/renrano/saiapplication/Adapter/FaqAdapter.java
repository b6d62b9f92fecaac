/*
 * Shows a list of question-and-answer rows, one per FAQResponse.DataBean, each inflated from
 * single_faq_layout with its two text views filled from the bean. Binding the final row calls the
 * OnBottomReachedListener with that row's position, so the owner can react when the end of the
 * list comes into view.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.FAQResponse;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.MyViewHolder> {

    private List<FAQResponse.DataBean> list;
    private Context mContext;
    private String TAG = getClass().getSimpleName();
    OnBottomReachedListener onBottomReachedListener;
    /**
     * Keeps the caller's list by reference, so changes the caller makes to it are seen by
     * getItemCount and binding after a notify call.
     */
    public FaqAdapter(List<FAQResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext=mContext;

    }
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){

        this.onBottomReachedListener = onBottomReachedListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView quesn, ans;

        public MyViewHolder(View view) {
            super(view);
            quesn = (TextView) view.findViewById(R.id.tv_faq_quesn);
            ans = (TextView) view.findViewById(R.id.tv_faq_ans);

        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_faq_layout, parent, false);





        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        FAQResponse.DataBean dataBean = list.get(position);
        // A listener must be set through setOnBottomReachedListener before the last row binds,
        // because it is called here directly. With a one-item list this fires for position 0.
        if(position==list.size()-1){
            // last item shown: let the listener load the next page
            onBottomReachedListener.onBottomReached(position);
        }


        holder.quesn.setText(dataBean.getQuestion());
        holder.ans.setText(dataBean.getAnswer());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
