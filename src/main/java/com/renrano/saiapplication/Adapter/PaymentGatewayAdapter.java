/*
 * Shows the payment gateways as a single-choice list of radio buttons and keeps the chosen row's
 * index in selPos. A check change stores the new index, and a deferred full rebind then checks
 * only that row. getSelPg returns the gateway at that index to the caller.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.PaymentGateway;
import com.renrano.saiapplication.R;

import java.util.List;

public class PaymentGatewayAdapter extends RecyclerView.Adapter<PaymentGatewayAdapter.MyViewHolder> {
    private String TAG = getClass().getSimpleName();
    OnBottomReachedListener onBottomReachedListener;
    private List<PaymentGateway> list;
    private Context mContext;
    /**
     * Starts at 0, so the first gateway is chosen until the user taps another.
     */
    private int selPos = 0;

    public PaymentGatewayAdapter(List<PaymentGateway> inspirationalModels, Context context) {
        list = inspirationalModels;
        this.mContext = context;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Appends to the list currently held, which is the constructor's or updatelist's list itself;
     * updatelist swaps in a new list, and neither resets selPos.
     */
    public void addlist(List<PaymentGateway> list1) {
        list.addAll(list1);
        notifyDataSetChanged();
    }

    public void updatelist(List<PaymentGateway> list1) {
        list = list1;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pg_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder ansSingleModel, int position) {
        final PaymentGateway model = list.get(position);
        ansSingleModel.rb.setText(model.getPgName());

        // Detach the previous binding's listener so setChecked below does not change the selection
        ansSingleModel.rb.setOnCheckedChangeListener(null);
        if (position == selPos) {
            ansSingleModel.rb.setChecked(true);
        } else {
            ansSingleModel.rb.setChecked(false);
        }

        ansSingleModel.rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // position is the bind-time index, so tapping row 2 sets selPos to 2, and the
                // rebind then unchecks every other row.
                selPos = position;
                // The rebind is posted to run after the current click handling instead of
                // notifying the adapter while the button is still changing state.
                compoundButton.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {

        if (list != null && list.size() > 0)
            return list.size();
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RadioButton rb;

        public MyViewHolder(View view) {
            super(view);
            rb = view.findViewById(R.id.rb);
        }
    }

    /**
     * Returns null for an empty list or when selPos is past the end, for example after updatelist
     * with a shorter list.
     */
    public PaymentGateway getSelPg() {
        if (selPos >= 0 && list != null && selPos < list.size())
            return list.get(selPos);

        return null;
    }

}
