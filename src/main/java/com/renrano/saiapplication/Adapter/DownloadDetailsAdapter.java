/*
 * Shows a list of downloadable images as cards, each with a Glide-loaded preview and a title, and
 * saves the full image to the device when a card is tapped. The preview area is sized in
 * onBindViewHolder to a 16:9 box based on half the screen width. A tap is ignored unless
 * Util.isConnected reports a connection. Otherwise it loads the image URL again with Picasso into
 * a Target made by getTarget. That target writes the bitmap as a JPEG file on a background thread,
 * then posts a success or failure toast to the main looper.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.renrano.saiapplication.APIResponse.DownloadDetailsResponse;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DownloadDetailsAdapter extends RecyclerView.Adapter<DownloadDetailsAdapter.MyViewHolder> {

    private static final String TAG = "DownloadDetailsAdapter";
    /**
     * Kept by reference from the constructor, so getItemCount and binding always reflect the
     * caller's list as it is now.
     */
    List<DownloadDetailsResponse.DataBean> list;
    Context mContext;

    public DownloadDetailsAdapter(Context context,List<DownloadDetailsResponse.DataBean> list) {
        this.list = list;
        this.mContext = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView image;
        TextView titleText;
        public TextView title;
        ImageView image_download;

        public MyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);
            image = view.findViewById(R.id.image_view);
            titleText = view.findViewById(R.id.title_text);
            title = view.findViewById(R.id.tv_title_download);
            image_download = view.findViewById(R.id.image_download);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.download_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DownloadDetailsResponse.DataBean data = list.get(position);

        holder.image_download.setVisibility(View.VISIBLE);

        // Half the screen width, with a 16:9 aspect ratio
        int width = mContext.getResources().getDisplayMetrics().widthPixels / 2;
        // Only the height depends on the screen, since the layout width is MATCH_PARENT. For a
        // 1080 px wide screen, width is 540 and height is 540 * 9 / 16 = 303.75, truncated to 303.
        int height = (int)(width*9.0f/16.0f);

        LinearLayout.LayoutParams params1 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        // The margins are raw pixels, not dp. The start and end setters are applied too, so the 25
        // px inset also holds for right-to-left layouts.
        params1.setMargins(25, 0, 25, 0);
        params1.setMarginStart(25);
        params1.setMarginEnd(25);

        holder.image.setLayoutParams(params1);

        // The placeholder shows until Glide delivers the image, and fitCenter scales the image to
        // fit inside the 16:9 box. These become the default options of the request manager for
        // mContext.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.preview_icon);
        requestOptions.fitCenter();

        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(data.getImage_url())
                .into(holder.image);

        holder.title.setText(data.getTitle());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isConnected(mContext)) {
                    // getTarget later keeps only the text after the last '/' of this value as the
                    // file name.
                    String filename = Util.getOriginalImageUrl(data.getImage_url());
                    Toast.makeText(mContext, "Downloading...", Toast.LENGTH_LONG).show();
                    Target target = getTarget(filename,mContext);
                    // Storing the target as the view's tag keeps a strong reference to it while
                    // Picasso, which holds targets weakly, is still loading.
                    view.setTag(target);
                    Picasso.with(mContext)
                            .load(data.getImage_url())
                            .into(target);
                }
            }
        });
    }

    /**
     * Returns a Picasso target whose only working callback is onBitmapLoaded; a failed load shows
     * no message. File work runs on a new thread so that compressing and writing the bitmap stay
     * off the main thread.
     */
    private static Target getTarget(final String url,final Context context){
        return new Target(){

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {


                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // For "x/y/pic.jpg" this gives "pic.jpg"; a value with no '/' gives
                        // lastIndexOf -1 + 1 = 0, so the whole string is used.
                        String filename = url.substring(url.lastIndexOf('/') + 1);
                        File file;
                        if (android.os.Environment.getExternalStorageState() != null){
                             file = new File(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + filename);}
                        else
                        {
                            file = new File(Environment.getDataDirectory().getPath() + "/" + filename);
                        }
                        // Starts as true when the file is already present. createNewFile then
                        // returns false, nothing is written, and the success toast is shown for
                        // the existing file.
                        boolean saved = file.exists();
                        try {
                            if (file.createNewFile()){
                                FileOutputStream ostream = new FileOutputStream(file);
                                // Always written as JPEG at quality 100, whatever the source
                                // format was. saved takes compress's result. If an IOException is
                                // thrown, saved keeps its earlier value.
                                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                                ostream.flush();
                                ostream.close();

                            }

                        } catch (IOException e) {

                        }
                        final String message = saved ? "Image Downloaded Successfully!" : "Image Download Failed!";
                        // Toasts must be shown from the main thread, so the result is posted to
                        // the main looper instead of shown from this worker thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only ever
        // reused for the same position.
        return position;
    }

}
