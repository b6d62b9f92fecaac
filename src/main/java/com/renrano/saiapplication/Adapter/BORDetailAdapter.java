/*
 * Shows board sections, each a header with its title followed by a list of dated meetings read
 * from that section's JSON array. Child rows are built by hand inside the header's LinearLayout on
 * every bind, with a thin grey divider between them, and tapping a date opens that meeting's
 * download link in WebViewActivity under the title "section-date".
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.BORModel;
import com.renrano.saiapplication.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BORDetailAdapter extends RecyclerView.Adapter<BORDetailAdapter.MyViewHolder> {
    private List<BORModel> list;
    private Context mContext;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Declared but not set or called in this adapter.
     */
    OnBottomReachedListener onBottomReachedListener;

    public BORDetailAdapter(List<BORModel> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public LinearLayout fest_detail;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_header_bor);
            fest_detail = view.findViewById(R.id.ll_child_bor);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_bor_detail_header_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final BORModel data = list.get(position);
        final String title = data.getTitle();
        holder.title.setText(title);

        // Clears the child rows from an earlier bind so a rebind does not add the dates a second
        // time.
        holder.fest_detail.removeAllViews();

        try {
            // Each element is expected to be an object with "date" and "download" strings;
            // getString throws JSONException if either is missing.
            final JSONArray array = data.getJsonArrayList();

            Log.d(TAG, "Item: " + data.getTitle() + " - JSON: " + array.toString());

            // For n meetings the container ends up with n date rows and n-1 dividers, for example
            // 3 meetings give 5 children.
            for (int j = 0; j < array.length(); j++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.single_bor_child_layout, holder.fest_detail, false);
                TextView bullet = view.findViewById(R.id.tv_date_child_bor);

                // Declared final so the click listener can read this meeting's fields when tapped.
                final JSONObject main_object = array.getJSONObject(j);
                bullet.setText(main_object.getString("date"));

                // Click - open this meeting's PDF
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", data.getTitle() + "-" + main_object.getString("date"));
                            bundle.putString("link", main_object.getString("download"));
                            Log.d(TAG, "Opening PDF: " + main_object.getString("download"));

                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // A divider goes before every row except the first, so no line sits above the
                // first date or below the last.
                if (j > 0) {
                    View v = new View(mContext);
                    // The divider is 1 pixel high, full width less a 100-pixel right margin.
                    v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    ((LinearLayout.LayoutParams) v.getLayoutParams()).setMargins(0, 0, 100, 0);
                    v.setBackgroundColor(Color.parseColor("#B3B3B3"));
                    holder.fest_detail.addView(v);
                }

                holder.fest_detail.addView(view);
                Log.d(TAG, "Added view for date: " + main_object.getString("date"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView never hands a
     * holder built for one section to another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
