/*
 * Lists temple registrations with name, address and submission date, and offers a receipt download
 * and a detail screen for each row. The download control passes the receipt URL to MainActivity
 * only when the device is connected and the whole string matches a web URL. Tapping the card hands
 * the row's data to TempleRegDetailFragment through MainActivity.loadFragment. The Context must be
 * a MainActivity, because both click handlers cast it.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.TempleRegListResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Fragment.TempleRegDetailFragment;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.util.List;
import java.util.regex.Matcher;

public class TempleRegListAdapter extends RecyclerView.Adapter<TempleRegListAdapter.TempleRegListViewHolder> {

    private Context context;
    private List<TempleRegListResponse.DetailsBean> list;

    public TempleRegListAdapter(Context context, List<TempleRegListResponse.DetailsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public TempleRegListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.temple_registrations, viewGroup, false);
        return new TempleRegListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TempleRegListViewHolder viewHolder, int position) {
        // Declared final so both click listeners capture this row's entry instead of looking it up
        // by position later.
        final TempleRegListResponse.DetailsBean data = list.get(position);
        viewHolder.name.setText(data.getName_of_temple());
        viewHolder.add.setText(data.getAddress_of_temple());
        viewHolder.submit.setText(data.getSubmitted_on());
        viewHolder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps do nothing here. No local file is checked as in the other download
                // lists, so every valid tap calls startDownload again.
                if (Util.isConnected(context)) {
                    final Matcher matcher = Patterns.WEB_URL.matcher(data.getDownload_receipt_url());
                    // The whole string must be a web URL; anything else, including an empty value,
                    // shows the no_download message.
                    if (matcher.matches()) {
                        ((MainActivity) context).startDownload(data.getDownload_receipt_url(), null);
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_download), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TempleRegDetailFragment regDetailFragment = new TempleRegDetailFragment();
                Bundle bundle = new Bundle();
                // putSerializable only accepts a Serializable, so DetailsBean must implement it
                // for this call to compile.
                bundle.putSerializable("data", data);
                ((MainActivity) context).loadFragment(regDetailFragment, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row views looked up once when the layout is inflated, so binding does not search
     * the view tree again.
     */
    class TempleRegListViewHolder extends RecyclerView.ViewHolder {
        private TextView name, add, country, city, mobile, submit;
        private RelativeLayout download;
        private CardView cardView;
        public ImageView iv_done;

        public TempleRegListViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            name = itemView.findViewById(R.id.name_text);
            add = itemView.findViewById(R.id.address_text);
            country = itemView.findViewById(R.id.country_text);
            city = itemView.findViewById(R.id.city_text);
            mobile = itemView.findViewById(R.id.mobile_text);
            submit = itemView.findViewById(R.id.submit_text);
            download = itemView.findViewById(R.id.rl_temple_download);
            iv_done = itemView.findViewById(R.id.iv_done);
        }
    }

}
