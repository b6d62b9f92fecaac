/*
 * Lists invitations as cards with an upper-cased name and a 16:9 image whose height comes from
 * half the screen width. When an item has a non-blank image URL, the image is loaded with Glide
 * and tapping the card opens InvitationDetailActivity with the item passed under "data". Items
 * without such a URL get neither the image load nor the click handler.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrano.saiapplication.APIResponse.InvitationResponse;
import com.renrano.saiapplication.Activity.InvitationDetailActivity;
import com.renrano.saiapplication.R;

import java.util.List;

public class InvitationAdapter extends RecyclerView.Adapter<InvitationAdapter.MyViewHolder> {
    List<InvitationResponse.DataBean> list;
    Context mContext;

    /**
     * Keeps the caller's list by reference. mContext is used for resources, for Glide and for
     * starting the detail activity.
     */
    public InvitationAdapter(Context context, List<InvitationResponse.DataBean> list) {
        this.list=list;
        mContext=context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardview;
        public ImageView image;
        TextView titleText, tv_title_download;

        public MyViewHolder(View view) {
            super(view);
            cardview = view.findViewById(R.id.card_view);
            image = view.findViewById(R.id.image_view);
            titleText = view.findViewById(R.id.title_text);
            tv_title_download = view.findViewById(R.id.tv_title_download);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.download_list_item, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final InvitationResponse.DataBean dataBean = list.get(position);
        //set margin for images
        holder.tv_title_download.setVisibility(View.GONE);
        holder.titleText.setText(String.valueOf(dataBean.getName()));
        holder.titleText.setAllCaps(true);
        // The height is half the screen width times 9/16, while the width fills the parent. On a
        // 1080-pixel-wide screen that is 540 * 9 / 16 = 303.75, which truncates to 303 pixels.
        int width = mContext.getResources().getDisplayMetrics().widthPixels/ 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (width * 9F / 16F));
        // Margins are raw pixels, not dp. Start and end are also set so the side margins hold in
        // right-to-left layouts.
        params.setMargins(25, 10, 25, 0);
        params.setMarginStart(25);
        params.setMarginEnd(25);
        holder.image.setLayoutParams(params);

        // getImage_url() must be non-null because trim() is called on it. A whitespace-only URL
        // counts as empty, so that card gets no image load and no click handler.
        if (!TextUtils.isEmpty(dataBean.getImage_url().trim())){
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.preview_icon);
            requestOptions.fitCenter();
            Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                    .load(dataBean.getImage_url()).into(holder.image);

            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, InvitationDetailActivity.class);
                    intent.putExtra("title","Invitation");
                    // The whole DataBean travels in the intent, so it must be Serializable or
                    // Parcelable for putExtra to accept it.
                    intent.putExtra("data",dataBean);
                    mContext.startActivity(intent);
                }
            });


        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position gives each row its own view type, so holders are reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
