/*
 * Lists audio tracks, each row with a download button, a play button and an optional lyrics
 * button. The adapter works in one of two modes chosen by the constructor: media audio entries, or
 * aarti entries when loadaarti is true. Both constructors register the adapter with the hosting
 * MediaActivity as its IDownloadable, and onDownloadComplete clears the download guard and rebinds
 * the rows so finished files show the done icon. A download tap hands the URL to
 * MediaActivity.startDownload, and a play tap calls showHideViews with the row position.
 * updatePlayback then reads the activity's player state to set the play and pause icons of the
 * holders kept in holderList.
 */
package com.renrano.saiapplication.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.AartiDetailResponse;
import com.renrano.saiapplication.APIResponse.MediaAudioResponse;
import com.renrano.saiapplication.Activity.MediaActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaAudioAdapter extends RecyclerView.Adapter<MediaAudioAdapter.MyViewHolder> implements IDownloadable {

    /**
     * Must be a MediaActivity; the constructors and the click listeners all cast it to one.
     */
    private Context mContext;
    private List<MediaAudioResponse.DataBean> list;
    /**
     * Optional; when set, it is told each time the last row is bound, for example so the caller
     * can load more entries.
     */
    OnBottomReachedListener onBottomReachedListener;
    private int count; // Guards against starting an aarti download more than once.
    private List<AartiDetailResponse.DataBean> aartiList;
    /**
     * Picks the backing list. Each constructor sets only one of list and aartiList, and
     * getItemCount, onBindViewHolder and updatePlayback read the one that matches this flag.
     */
    private boolean loadaarti = false;
    /**
     * Each holder is added in onCreateViewHolder and none is removed, so updatePlayback can change
     * play icons on every holder directly.
     */
    public List<MyViewHolder> holderList = new ArrayList<>();

    public MediaAudioAdapter(Context mContext, List<MediaAudioResponse.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
        count = 0;
        ((MediaActivity) mContext).SetDownloadable(this);
    }

    /**
     * The load argument should be true. With false, the adapter would read list, which this
     * constructor leaves unset. count keeps its default of 0.
     */
    public MediaAudioAdapter(Context mContext, List<AartiDetailResponse.DataBean> aartiList, boolean load) {
        this.mContext = mContext;
        this.aartiList = aartiList;
        this.loadaarti = load;
        ((MediaActivity) mContext).SetDownloadable(this);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    @Override
    public MediaAudioAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_media_audio_layout, parent, false);
        MediaAudioAdapter.MyViewHolder myViewHolder = new MediaAudioAdapter.MyViewHolder(view);
        holderList.add(myViewHolder);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        File file;
        if (!loadaarti) {
            final MediaAudioResponse.DataBean data = list.get(position);
            // A downloaded track is expected under a Shirdi folder in external storage, named
            // after the last path segment of its URL. For example, ".../aarti/morning.mp3" maps to
            // "<external>/Shirdi/morning.mp3". A null or empty URL yields "", so the path points
            // at the folder itself and isFile reports false.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Shirdi/" + extractFilename(data.getAarti_file_url());
            file = new File(filePath);
            if (file.isFile()) {
                holder.downloadAudio.setImageResource(R.drawable.ic_done);
            } else {
                holder.downloadAudio.setImageResource(R.drawable.download_icon);
            }
            // Media audio rows have no lyrics. INVISIBLE hides the icon but keeps its space, so
            // the row layout does not shift.
            holder.lyrics.setVisibility(View.INVISIBLE);
            holder.title.setText(data.getName());

            holder.downloadAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When Util.isConnected returns false, the tap does nothing at all, not even
                    // show a message.
                    if (Util.isConnected(mContext)) {
                        // Only a URL that matches Android's WEB_URL pattern is downloaded; any
                        // other value shows the no_download message.
                        if (Patterns.WEB_URL.matcher(data.getAarti_file_url()).matches()) {
                            // The File was built at bind time, but exists() is checked at tap
                            // time, so a download that finished after binding is reported as
                            // already done.
                            if (file.exists()) {
                                Toast.makeText(mContext, "Audio File Downloaded", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "Downloading...", Toast.LENGTH_SHORT).show();
                                ((MediaActivity) mContext).startDownload(data.getAarti_file_url(), null);
                            }
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            holder.playAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position, not the one captured at
                    // bind time, so the right entry is played even after rows have shifted.
                    if (Util.isConnected(mContext)) {
                        ((MediaActivity) mContext).showHideViews(holder.getAdapterPosition());
                    }
                }
            });

        } else {
            final AartiDetailResponse.DataBean data = aartiList.get(position);
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Shirdi/" + extractFilename(data.getAudio_file());
            file = new File(filePath);
            if (file.isFile()) {
                holder.downloadAudio.setImageResource(R.drawable.ic_done);
            } else {
                holder.downloadAudio.setImageResource(R.drawable.download_icon);
            }
            holder.title.setText(data.getName());
            holder.downloadAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same URL-pattern rule as the media branch before any download
                    // starts.
                    if (Patterns.WEB_URL.matcher(data.getAudio_file()).matches()) {
                        if (file.exists()) {
                            Toast.makeText(mContext, "Audio File Downloaded", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only one aarti download may run at a time. The first tap sets count
                            // to 1 and starts the download, and later taps only show the wait
                            // message. onDownloadComplete sets count back to 0.
                            if (count == 0) {
                                count++;
                                Toast.makeText(mContext, "Download Started...", Toast.LENGTH_SHORT).show();
                                ((MediaActivity) mContext).startDownload(data.getAudio_file(), null);
                            } else {
                                Toast.makeText(mContext, R.string.wait, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_download), Toast.LENGTH_LONG).show();
                    }
                }
            });
            // TextUtils.isEmpty treats both null and "" as empty. The lyrics button shows only for
            // a non-empty link, and a tap opens WebViewActivity with the title "Aarti lyrics" and
            // that link.
            if (!TextUtils.isEmpty(data.getAudio_lyrics())) {
                holder.lyrics.setVisibility(View.VISIBLE);
                holder.lyrics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "Aarti lyrics");
                        bundle.putString("link", data.getAudio_lyrics());
                        Log.d("WebViewFragment", "received link" + data.getAudio_lyrics());
                        Intent i = new Intent(mContext, WebViewActivity.class);
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                    }
                });
            } else {
                holder.lyrics.setVisibility(View.INVISIBLE);
            }

            holder.playAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isConnected(mContext)) {
                        ((MediaActivity) mContext).showHideViews(holder.getAdapterPosition());
                    }
                }
            });
        }

        // Runs in both modes. Binding the last row, for example position 9 of 10 items, passes 9
        // to the listener. It fires again whenever that row is rebound, such as after
        // notifyDataSetChanged.
        if (position == (getItemCount() - 1)) {
            if (onBottomReachedListener != null) {
                onBottomReachedListener.onBottomReached(position);
            }
        }
    }

    /**
     * Returns the text after the last "/", or the whole link if there is no slash. A null or empty
     * link gives "", and so does a link that ends in "/".
     */
    private String extractFilename(String link) {
        if (link == null || link.isEmpty()) {
            return "";
        }
        String filename = link;
        if (link.contains("/")) {
            filename = link.substring(link.lastIndexOf("/") + 1, link.length());
        }
        return filename;
    }

    @Override
    public int getItemCount() {
        if (!loadaarti) {
            return list.size();
        } else {
            return aartiList.size();
        }
    }

    /**
     * Clears the aarti download guard and rebinds every row, so each row checks its file again and
     * can switch to the done icon.
     */
    @Override
    public void onDownloadComplete() {
        count = 0;
        notifyDataSetChanged();
    }

    /**
     * Toggles the play flag of the entry at position and sets false on every other entry. The loop
     * runs over holderList.size() and uses each index both as the data index and as the holder
     * index. The tapped row shows the pause icon only when the MediaActivity player reports state
     * 3, and the play icon otherwise; every other row shows the play icon. All of this is skipped
     * when there is no connection.
     */
    public void updatePlayback(int position) {
        if (Util.isConnected(mContext)) {

            if (!loadaarti) {
                for (int i = 0; i < holderList.size(); i++) {
                    if (i == position) {
                        list.get(i).setPlay(!list.get(i).isPlay());
                        // 3 is the player's "ready" state
                        if (((MediaActivity) mContext).mExoPlayer.getPlaybackState() == 3) {
                            holderList.get(i).playAudio.setImageResource(R.drawable.pause_colored_button);
                        } else {
                            holderList.get(i).playAudio.setImageResource(R.drawable.play_icon);
                        }
                    } else {
                        list.get(i).setPlay(false);
                        holderList.get(i).playAudio.setImageResource(R.drawable.play_icon);
                    }
                }
            } else {
                for (int i = 0; i < holderList.size(); i++) {
                    if (i == position) {
                        aartiList.get(position).setPlay(!aartiList.get(position).isPlay());
                        if (((MediaActivity) mContext).mExoPlayer.getPlaybackState() == 3) {
                            holderList.get(i).playAudio.setImageResource(R.drawable.pause_colored_button);
                        } else {
                            holderList.get(i).playAudio.setImageResource(R.drawable.play_icon);
                        }
                    } else {
                        aartiList.get(i).setPlay(false);
                        holderList.get(i).playAudio.setImageResource(R.drawable.play_icon);
                    }
                }
            }

        }
        // This rebind happens outside the connectivity check, so the rows refresh even when the
        // toggle was skipped.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView playAudio;
        ImageView lyrics;
        ImageView downloadAudio;
        ProgressDialog pDialog;

        public MyViewHolder(View view) {
            super(view);
            // Creating any holder sets the shared count field of the adapter back to 0.
            count = 0;
            title = view.findViewById(R.id.tv_media_audio_title);
            downloadAudio = view.findViewById(R.id.iv_media_download);
            playAudio = view.findViewById(R.id.iv_media_play);
            pDialog = new ProgressDialog(mContext);
            lyrics = view.findViewById(R.id.iv_audio_lyrics);
        }
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView then reuses a holder
     * only for that same position and creates a new one for each new position, which is why
     * holderList can grow with every distinct row shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
