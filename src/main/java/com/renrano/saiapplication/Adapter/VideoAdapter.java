/*
 * Shows a list of videos, each with a title and a YouTube thumbnail sized to the screen width, and
 * plays the chosen video. Binding sizes the containers and loads the thumbnail through a
 * YouTubeThumbnailView. When the last row is bound it tells the OnBottomReachedListener so more
 * items can be fetched. The play button uses the YouTube standalone player when the item has a
 * video id and the YouTube service is available. Otherwise, while online, it hands the item's
 * input URL to an external video app. The context must be a MainActivity for the play path.
 */
package com.renrano.saiapplication.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.renrano.saiapplication.APIResponse.VideoResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    /**
     * Must be set before the last row is bound, because onBindViewHolder calls it without
     * checking.
     */
    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    private List<VideoResponse.DataBean> list;
    private Context mContext;

    public VideoAdapter(List<VideoResponse.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        RelativeLayout rlPlayer;
        RelativeLayout relativeLayoutOverYouTubeThumbnailView;
        YouTubeThumbnailView youTubeThumbnailView;
        ImageView playButton;

        public MyViewHolder(View view) {
            super(view);
            rlPlayer = view.findViewById(R.id.rl_player);
            title = view.findViewById(R.id.tv_video_title);
            playButton = itemView.findViewById(R.id.btnYoutube_player);
            relativeLayoutOverYouTubeThumbnailView = itemView.findViewById(R.id.relativeLayout_over_youtube_thumbnail);
            youTubeThumbnailView = itemView.findViewById(R.id.youtube_thumbnail);
        }
    }

    /**
     * Each position is its own view type, so RecyclerView never reuses one row's holder for
     * another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_video_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
      VideoResponse.DataBean data = list.get(position);

        // Debugging: Log all important data
        Log.d("VideoDebug", "Binding position: " + position);

        // A row without video data keeps its bare inflated layout, with no title, thumbnail or
        // click handler. If it is the last row, the bottom-reached callback is also skipped.
        if (data.getVideo() == null) {
            Log.e("VideoDebug", "❌ Video data is NULL for position " + position);
            return;  // prevent crash
        }

        Log.d("VideoDebug", "Video ID: " + data.getVideo().getVideo_id());
        Log.d("VideoDebug", "Video URL: " + data.getVideo().getInput());
        Log.d("VideoDebug", "Title: " + data.getTitle());
        Log.d("VideoDebug", "Body: " + data.getBodyAsString());

        // Holds the display width in pixels, which drives both the container sizes and the
        // thumbnail height.
        float dpWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        holder.rlPlayer.setLayoutParams(Util.getLayoutRlParams(dpWidth));

        // 16:9 thumbnail height for the full screen width
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (dpWidth * 9 / 16)
        );
        // Margins are in pixels: 20 on the left, top and right and none at the bottom. Start and
        // end are set too, so right-to-left layouts get the same inset.
        params.setMargins(20, 20, 20, 0);
        params.setMarginStart(20);
        params.setMarginEnd(20);

        // On a 1080-pixel-wide screen the thumbnail is 1080*9/16 = 607.5 pixels high, truncated to
        // 607.
        holder.youTubeThumbnailView.setLayoutParams(params);
        holder.relativeLayoutOverYouTubeThumbnailView.setLayoutParams(Util.getLayoutRlParams(dpWidth));

        // Load more items
        if (position == list.size() - 1) {
            // Runs on every bind of the final position, so scrolling back to it can report the
            // same position again until the list grows.
            onBottomReachedListener.onBottomReached(position);
        }

        Log.e(getClass().getSimpleName(), "onClick: " + list.get(position).getVideo().getInput());
        holder.title.setText(data.getTitle());

        // Shared by the loader callbacks below: a loaded image makes the thumbnail and its overlay
        // visible. Errors leave visibility unchanged.
        YouTubeThumbnailLoader.OnThumbnailLoadedListener onThumbnailLoadedListener = new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
            @Override
            public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                youTubeThumbnailView.setVisibility(View.VISIBLE);
                holder.relativeLayoutOverYouTubeThumbnailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
            }
        };

        // Each bind initializes the view with the API key. On success the loader is pointed at
        // this item's video id.
        holder.youTubeThumbnailView.initialize(mContext.getString(R.string.youtube_api_key),
                new YouTubeThumbnailView.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                        youTubeThumbnailLoader.setVideo(data.getVideo().getVideo_id());
                        youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                            @Override
                            public void onThumbnailLoaded(YouTubeThumbnailView view, String s) {
                                onThumbnailLoadedListener.onThumbnailLoaded(view, s);
                                // The loader is released after its single result, whether image or
                                // error, so each bind holds it only for one load.
                                youTubeThumbnailLoader.release();
                            }

                            @Override
                            public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason) {
                                onThumbnailLoadedListener.onThumbnailError(view, errorReason);
                                youTubeThumbnailLoader.release();
                            }
                        });
                    }

                    @Override
                    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                    }
                });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read through getAdapterPosition at tap time, so it matches whatever
                // now sits at this holder. The final else pairs with the inner if. Offline taps do
                // nothing, while online taps with an empty id or the literal text "null" take the
                // raw-URL branch.
                if (Util.isConnected(mContext)) if (
                        !TextUtils.isEmpty(list.get(holder.getAdapterPosition()).getVideo().getVideo_id())
                                && !list.get(holder.getAdapterPosition()).getVideo().getVideo_id().equalsIgnoreCase("null")
                ) {
                    // The standalone player is used only when the YouTube API service reports
                    // SUCCESS; any other result shows a toast instead.
                    if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(mContext).equals(YouTubeInitializationResult.SUCCESS)) {
                        try {
                            // The context is cast to Activity and then to MainActivity. The
                            // player's result comes back to MainActivity under
                            // Constants.requestCode.
                            Intent intent = YouTubeStandalonePlayer.createVideoIntent((Activity) mContext, mContext.getString(R.string.youtube_api_key),
                                    list.get(holder.getAdapterPosition()).getVideo().getVideo_id());
                            ((MainActivity) mContext).startActivityForResult(intent, Constants.requestCode);

                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Unable to play the video right now!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(mContext, "Unable to play the video right now!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // No YouTube id: open the raw video URL in an external player
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(holder.getAdapterPosition()).getVideo().getInput()));
                        intent.setDataAndType(Uri.parse(list.get(holder.getAdapterPosition()).getVideo().getInput()), "video/*");
                        mContext.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Unable to play the video right now!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

}
