/*
 * Binds each aarti from a shared list into a reused card that shows its name and, when one is
 * present, its trimmed term description. Binding the last position calls the bottom-reached
 * listener if one is set, which lets the owning screen fetch more rows. A card tap first checks
 * the media page id. If the id is null, empty or has non-digits after trimming, the tap shows a
 * short no-data toast and stops. Otherwise it packs the title, the trimmed id, two flags and the
 * detail object into a Bundle and starts the activity from the stored context.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.AartiResponse;
import com.renrano.saiapplication.Activity.MediaActivity;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;

import java.util.List;

/**
 * Rows of the aarti list. A tap opens MediaActivity in aarti mode ("aarti" true) on the aarti's media page
 * ("link" = media_page_id, read through getAartiDetail), with the aarti's details as "data".
 */
public class AartiesAdapter extends RecyclerView.Adapter<AartiesAdapter.MyViewHolder> {

    /**
     * The list is stored by reference, not copied, so rows the owner adds to this same list appear
     * once the adapter is notified; getItemCount reads its current size.
     */
    private List<AartiResponse.DataBean> list;
    /**
     * Used both for the toast and to start the next activity, so it must stay valid for as long as
     * rows can be tapped.
     */
    private Context mContext;
    /**
     * Optional; while it is null, reaching the last row asks for nothing.
     */
    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public AartiesAdapter(List<AartiResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the row gets the RecyclerView's layout
        // params without being added to the parent here.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sinlge_sai_satchartira_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final AartiResponse.DataBean data = list.get(position);

        // This fires on every bind of the last row, including re-binds after scrolling away and
        // back, so the listener must guard against repeat loads. With 10 rows, binding position 9
        // triggers it.
        if (position == list.size() - 1 && onBottomReachedListener != null) {
            //End of list
            onBottomReachedListener.onBottomReached(position);
        }

        holder.title.setText(data.getName());
        // the aarti's time, when the list gives one, under its name
        if (!TextUtils.isEmpty(data.getTerm_description())) {
            holder.tv_title.setText(data.getTerm_description().trim());
            holder.tv_title.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than an empty text, because holders are recycled. A row with no
            // description must not keep the space or text of an earlier row.
            holder.tv_title.setVisibility(View.GONE);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mediaPageId = data.getMedia_page_id();
                // isEmpty also covers null, so trim is never reached on a null id. With the trim,
                // " 42 " passes and is sent as "42", while "42a" is refused.
                if (TextUtils.isEmpty(mediaPageId) || !TextUtils.isDigitsOnly(mediaPageId.trim())) {
                    // MediaAudioFragment pages through the aarti by this numeric id; without it there is nothing to play
                    Toast.makeText(mContext, R.string.no_data, Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", data.getName());
                bundle.putString("link", mediaPageId.trim());
                bundle.putBoolean("aarti", true);
                bundle.putBoolean("KEY_IS_CATEGORY_AARTI", false);
                // The detail object goes in as a Serializable, so its class must be serializable
                // for the extras to be delivered.
                bundle.putSerializable("data", data.getAartiDetailResponse());
                Intent intent = new Intent(mContext, MediaActivity.class);
                intent.putExtras(bundle);
                // Started from the constructor's context rather than the clicked view's context.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, tv_title;
        public ImageView image;
        public CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            title = itemView.findViewById(R.id.tv_ss_title);
            image = itemView.findViewById(R.id.iv_arrow_sai_satcharitra);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }
}
