/*
 * Shows a pageable list of aarti audio tracks fetched with Retrofit, and plays a chosen track
 * through the ExoPlayer that the host MediaActivity holds; the host must be a MediaActivity,
 * because every player access casts getActivity() to that type. onViewCreated reads the arguments,
 * binds the adapter to aartiList and requests the first page. Bottom-reach events from the adapter
 * then fetch further pages while loadmore is true and no request is in flight. A tap reaches
 * showMediaPlayer, which passes the row's URL to loadMediaPlayer; that either toggles the current
 * track or prepares a new source, from a file under /Shirdi/ on external storage or from the
 * network. Player listeners start playback once loading ends, a Handler loop keeps the seek bar in
 * step, and a phone-state listener and a headset receiver pause playback; both are released in
 * onDestroyView.
 */
package com.renrano.saiapplication.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.renrano.saiapplication.APIResponse.AartiDetailResponse;
import com.renrano.saiapplication.APIResponse.MediaAudioResponse;
import com.renrano.saiapplication.Activity.MediaActivity;
import com.renrano.saiapplication.Adapter.MediaAudioAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.UnsafeOkHttpClient;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaAudioFragment extends Fragment {

    View view;
    ProgressBar progressBar, screenProgressBar;
    private ProgressDialog pd;
    private String link;
    MediaAudioResponse mediaAudioResponse;
    AartiDetailResponse aartiDetailResponse;
    private List<MediaAudioResponse.DataBean> list = new ArrayList<>();
    private List<AartiDetailResponse.DataBean> aartiList = new ArrayList<>();
    private ApiInterface apiInterface;
    /**
     * Index of the track now shown in the bottom player, into aartiList or list depending on
     * loadaarti; playNext, playPrev and the row taps move it.
     */
    private int audioPosition;
    /**
     * Track duration in milliseconds, copied from the player's getDuration() whenever a listener
     * sees playWhenReady false; it is the divisor for the seek bar's 0–100 scale in both
     * directions.
     */
    private long lengthOfAudio;
    /**
     * Index last handed to loadMediaPlayer. It starts at -1, so the first tap on any row always
     * prepares a fresh source instead of toggling.
     */
    private int prevPosition = -1;
    ConstraintLayout cl_loadmore;
    /**
     * Zero-based page sent to the aarti endpoints; it grows by one on each accepted bottom-reach
     * event.
     */
    private int pageno = 0;
    /**
     * Cleared once a response returns an empty data list, which stops further bottom-reach paging
     * for the life of this fragment.
     */
    private boolean loadmore = true;
    /**
     * Picks which list and which getter the playback and navigation code reads; onViewCreated
     * leaves it true once setup is done.
     */
    private boolean loadaarti = false;
    /**
     * True between enqueueing a page request and its callback, so a second bottom-reach event
     * cannot request the same page twice.
     */
    private boolean isLoading = false;
    /**
     * Chooses getCategoryAartiDetail over getAartiDetail for every page request.
     */
    private boolean isCategoryAarti = false;
    private RecyclerView recyclerView;
    private MediaAudioAdapter mAdapter;
    private TextView audioTitle;
    public LinearLayout player;
    private RelativeLayout playAudio;
    private RelativeLayout pauseAudio;
    private RelativeLayout prevAudio;
    private RelativeLayout nextAudio;
    private SeekBar seekBar;

    /**
     * Handler created on the thread that builds the fragment (the main thread), so seekRunnable
     * touches the seek bar on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * One shared Runnable, so each tick reschedules the same object through postDelayed.
     */
    private final Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
        }
    };

    TelephonyManager mgr;
    /**
     * Pauses playback when the phone starts ringing; other call states fall through to the base
     * class unchanged.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Phone is ringing
                    pauseAudio();
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_audio_fragment_layout, container, false);
        // The headset receiver is registered here and unregistered in onDestroyView, so the two
        // must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().registerReceiver(broadcastReceiver1, filter);
        }
        // With no connection the fragment returns no view, and the framework then skips
        // onViewCreated, so nothing below gets wired.
        if (Util.isConnected(getActivity())) {
            return view;
        } else
            return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Kept in a field for later use; the local recycler view below shadows the recyclerView
        // field, which this method does not assign.
        this.view = view;
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Log.d("DebugStep", "onViewCreated: loadaarti=" + loadaarti + ", pageno=" + pageno);

        // Retrieve all arguments at once
        Bundle args = getArguments();
        if (args != null) {
            // link must hold a decimal integer: every request passes it through Integer.parseInt,
            // which throws NumberFormatException on the "" default.
            link = args.getString("link", "");
            loadaarti = args.getBoolean("aarti");

            // Get the isCategoryAarti flag
            isCategoryAarti = args.getBoolean("KEY_IS_CATEGORY_AARTI", false);

            // The same "data" key carries either response type, so the cast must match the "aarti"
            // flag or a ClassCastException follows.
            if (!loadaarti) {
                mediaAudioResponse = (MediaAudioResponse) args.getSerializable("data");
            } else {
                aartiDetailResponse = (AartiDetailResponse) args.getSerializable("data");
            }
        }

        screenProgressBar = view.findViewById(R.id.progressBar2);
        progressBar = view.findViewById(R.id.progressBar);
        cl_loadmore = view.findViewById(R.id.cl_loadmore);

        RecyclerView recyclerView = view.findViewById(R.id.media_recycler_view);
        player = view.findViewById(R.id.ll_player);
        audioTitle = view.findViewById(R.id.tv_audio_player_title);
        playAudio = view.findViewById(R.id.iv_play_audio);
        pauseAudio = view.findViewById(R.id.iv_pause_audio);
        prevAudio = view.findViewById(R.id.iv_play_previous);
        nextAudio = view.findViewById(R.id.iv_play_next);
        seekBar = view.findViewById(R.id.seekbar_player);

        // loadAudio is enqueued before mAdapter exists; its callback runs later on the main
        // thread, after the adapter below has been created.
        if (!loadaarti) {
            loadAudio();
            // Replacing the list field here means the pending loadAudio callback, which reads the
            // field when it runs, appends to this new list.
            if (mediaAudioResponse != null) {
                list = mediaAudioResponse.getData();
            }
        } else {
            if (aartiDetailResponse != null) {
                aartiList = aartiDetailResponse.getData();
            }
        }

        // From this point loadaarti is true, so every later check of it takes the aarti branch:
        // the adapter, paging, playback and navigation all work on aartiList.
        loadaarti = true;
        // The adapter keeps the aartiList reference, so the page callbacks can addAll into it and
        // then just call notifyDataSetChanged.
        mAdapter = new MediaAudioAdapter(getActivity(), aartiList, true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // default_margin is read in pixels and given to the item decoration, so every row gets the
        // same spacing.
        final int margin = getResources().getDimensionPixelSize(R.dimen.default_margin);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(margin));
        recyclerView.setAdapter(mAdapter);

        // Load audio details based on the aarti type
        if (!loadaarti) {
            loadAartiDetails();
        } else {
            // Use the appropriate API based on the flag
            if (isCategoryAarti) {
                // Both endpoints take link and pageno, which is still 0 here, so this call fetches
                // the first page into aartiList.
                loadCategoryAartiDetails();
            } else {
                loadAartiDetails();
            }
        }

        // The adapter reports when its last rows come into view; the guard below admits one
        // request at a time. Example: pages 0 and 1 return 20 rows each and page 2 returns none,
        // so loadmore turns false and later bottom events do nothing.
        mAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                if (loadmore && !isLoading) {
                    // Increment the page number
                    pageno++;
                    // pageno is raised before the request so the call sends the next page number;
                    // a failed request leaves it raised.
                    Log.d("PaginationDebug", "Bottom reached, page no: " + pageno);

                    // Load more data using the appropriate API based on the aarti type
                    if (!loadaarti) {
                        loadAartiDetails();
                    } else {
                        // Use the appropriate API based on the flag
                        if (isCategoryAarti) {
                            loadCategoryAartiDetails();
                        } else {
                            loadAartiDetails();
                        }
                    }
                }
            }
        });

        // pause audio on incoming phone calls
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Call-state listening needs READ_PHONE_STATE; without it the listener is only
            // registered later, from the permission result.
            mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (mgr != null) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                } else {
                    // Request code 101 ties this request to the check in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
                }

            }
        }

        // Shows the load-more footer only while the last row is visible and the row count is a
        // whole multiple of 20, the size a full page would give.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // findLastVisibleItemPosition returns -1 (NO_POSITION) when nothing is laid out,
                // which equals getItemCount() - 1 for an empty list, so an empty list also reaches
                // the size test below.
                if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    if (!loadaarti) {
                        if (list.size() % 20 == 0) {
                            cl_loadmore.setVisibility(View.VISIBLE);
                        } else {
                            cl_loadmore.setVisibility(View.GONE);
                        }
                    } else {
                        // Examples: 40 rows gives 40 % 20 == 0, so the footer shows; 37 rows means
                        // the last page was short, so it hides; 0 rows also counts as a multiple
                        // and shows it.
                        if (aartiList.size() % 20 == 0) {
                            cl_loadmore.setVisibility(View.VISIBLE);
                        } else {
                            cl_loadmore.setVisibility(View.GONE);
                        }
                    }
                } else {
                    cl_loadmore.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds every visible row on return, so row icons follow playback state that changed
        // while the fragment was paused.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // An empty grantResults array means the request was cancelled, and it is handled the
            // same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted → safe to use listen()
                if (mgr != null) {
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            } else {
                // Permission denied → show a message
                Toast.makeText(getActivity(), "Permission Denied. Cannot detect call state.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // for aarti
    private void loadAartiDetails() {
        // Paging requests never show the full-screen spinner; it is only shown by loadAudio.
        screenProgressBar.setVisibility(View.GONE);
        isLoading = true;
        apiInterface.getAartiDetail(Integer.parseInt(link), pageno).enqueue(new Callback<AartiDetailResponse>() {
            @Override
            public void onResponse(Call<AartiDetailResponse> call, Response<AartiDetailResponse> response) {
                // isLoading is cleared before the lifecycle check, so paging can resume even if
                // the activity was finishing when the reply came.
                isLoading = false;
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // A null body, for example on an HTTP error status, appends nothing and leaves
                // loadmore as it was, so the next bottom-reach event retries the same flow.
                if (response.body() != null) {
                    screenProgressBar.setVisibility(View.GONE);
                    if (response.body().getData().size() > 0) {
                        aartiList.addAll(response.body().getData());
                    } else {
                        // An empty page is taken as the end of the data; aartiList keeps what it
                        // already has.
                        loadmore = false;
                    }
                }
                cl_loadmore.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<AartiDetailResponse> call, Throwable t) {
                isLoading = false;
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                screenProgressBar.setVisibility(View.GONE);
                cl_loadmore.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // for category aarti
    private void loadCategoryAartiDetails() {
        // Mirrors loadAartiDetails step for step and differs only in the endpoint, so any change
        // to paging or error handling needs making in both.
        screenProgressBar.setVisibility(View.GONE);
        isLoading = true;

        apiInterface.getCategoryAartiDetail(Integer.parseInt(link), pageno).enqueue(new Callback<AartiDetailResponse>() {
            @Override
            public void onResponse(Call<AartiDetailResponse> call, Response<AartiDetailResponse> response) {
                isLoading = false;
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                if (response.body() != null) {
                    screenProgressBar.setVisibility(View.GONE);
                    if (response.body().getData().size() > 0) {
                        aartiList.addAll(response.body().getData());
                    } else {
                        loadmore = false;
                    }
                }
                cl_loadmore.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<AartiDetailResponse> call, Throwable t) {
                isLoading = false;
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                screenProgressBar.setVisibility(View.GONE);
                cl_loadmore.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the whole media-audio list in one request, without pageno and without touching
     * isLoading, so bottom-reach paging does not gate on it.
     */
    private void loadAudio() {
        // The full-screen spinner is shown here and hidden in either callback once a reply or a
        // failure arrives.
        screenProgressBar.setVisibility(View.VISIBLE);
        apiInterface.getMediaAudio(Integer.parseInt(link)).enqueue(new Callback<MediaAudioResponse>() {
            @Override
            public void onResponse(Call<MediaAudioResponse> call, Response<MediaAudioResponse> response) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                if (response.body() != null) {
                    screenProgressBar.setVisibility(View.GONE);
                    if (response.body().getData().size() > 0) {
                        list.addAll(response.body().getData());
                    } else {
                        // As in the paging callbacks, an empty reply turns off further paging.
                        loadmore = false;
                    }
                }
                cl_loadmore.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MediaAudioResponse> call, Throwable t) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                screenProgressBar.setVisibility(View.GONE);
                cl_loadmore.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * position must be a valid index into the active list, or List.get throws before anything
     * reaches the player.
     */
    public void showMediaPlayer(int position) {
        // audioPosition is set first because loadMediaPlayer compares it with prevPosition to tell
        // a toggle from a new track.
        audioPosition = position;
        player.setVisibility(View.VISIBLE);
        if (!loadaarti) {
            audioTitle.setText(list.get(position).getName());
            Log.d("PlayDebug", "Playing media\u2010audio URL = " +
                    list.get(position).getAarti_file_url());

            loadMediaPlayer(list.get(position).getAarti_file_url(), extractFilename(list.get(position).getAarti_file_url()));
        } else {
            audioTitle.setText(aartiList.get(position).getName());
            // Log exactly what is playing
            Log.d("PlayDebug", "Playing media\u2010audio URL = " +
                    aartiList.get(position).getAudio_file());

            // The file name is taken from the URL's last path segment and is used to look for a
            // local copy under /Shirdi/.
            loadMediaPlayer(aartiList.get(position).getAudio_file(), extractFilename(aartiList.get(position).getAudio_file()));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the MediaPlayer field on the host, which loadMediaPlayer replaces with a new
        // instance each time a new track is chosen.
        if (((MediaActivity) getActivity()).mediaPlayer != null)
            ((MediaActivity) getActivity()).mediaPlayer.stop();
    }

    /**
     * Same index as last time toggles: a playing track is paused, and a stopped one is prepared
     * again. A new index re-binds every control listener so they act on the new track. Example:
     * tap row 3 to prepare it, tap row 3 while playing to pause, tap again to prepare it again.
     */
    private void loadMediaPlayer(String url, String filename) {
        if (prevPosition == audioPosition) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                // getPlayWhenReady reports the requested play state, which stays true while
                // buffering, so a tap during buffering counts as playing and pauses.
                if (((MediaActivity) getActivity()).mExoPlayer.getPlayWhenReady()) {
                    pauseAudio();
                } else
                    prepareAudioResource(filename, url);
            }
        } else {
            // prevPosition is updated before preparing, so a second tap on the same row takes the
            // toggle branch even while the first source is still loading.
            prevPosition = audioPosition;
            ((MediaActivity) getActivity()).mediaPlayer = new MediaPlayer();
            prepareAudioResource(filename, url);

            playAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio.setVisibility(View.GONE);
                    pauseAudio.setVisibility(View.VISIBLE);
                    startAudio();
                }
            });
            pauseAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pauseAudio();
                }
            });
            nextAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playNext();
                }
            });
            prevAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playPrev();
                }
            });
            // seek the player when the user drags the seekbar thumb
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek; setProgress calls from updateSeekProgress and
                    // from playNext or playPrev arrive with fromUser false and are ignored.
                    if (fromUser) {
                        // Maps 0–100 to milliseconds using long division. Example: lengthOfAudio
                        // 200000 and progress 25 give 2000 × 25 = 50000 ms; with 199999 the step
                        // rounds down to 1999. Seeking happens only while play is requested.
                        if (((MediaActivity) getActivity()).mExoPlayer.getPlayWhenReady())
                            ((MediaActivity) getActivity()).mExoPlayer.seekTo((lengthOfAudio / 100) * progress);
                    }

                }


                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Prefers a local copy and falls back to streaming the URL when the file is absent or
     * Util.checkPermission fails. Any exception is printed and swallowed, leaving the player as it
     * was.
     */
    private void prepareAudioResource(String filename, String url) {
        try {
            // The lookup path is the external storage root plus "/Shirdi/" plus the name; an empty
            // name gives the folder path itself.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Shirdi/" + filename;
            File mediaFile = new File(path);
            if (mediaFile.exists()) {
                if (Util.checkPermission(getActivity())) {
                    Uri videoUri = Uri.fromFile(mediaFile);
                    // Builds a file source with a user agent made from the app's label;
                    // ExtractorMediaSource detects the container format through
                    // DefaultExtractorsFactory.
                    ExtractorMediaSource mediaSource = new ExtractorMediaSource(videoUri, new DefaultDataSourceFactory(getActivity(),
                            com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()).toString())), new DefaultExtractorsFactory(), null, null);
                    ((MediaActivity) getActivity()).mExoPlayer.prepare(mediaSource);
                    // The row's icon is switched to pause straight away for a local file, while
                    // the stream path below shows the play button and a spinner until loading
                    // ends.
                    mAdapter.holderList.get(audioPosition).playAudio.setImageResource(R.drawable.pause_colored_button);
                    playAudio.setVisibility(View.GONE);
                    pauseAudio.setVisibility(View.VISIBLE);
                    ((MediaActivity) getActivity()).mExoPlayer.addListener(new Player.EventListener() {
                        @Override
                        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                        }

                        @Override
                        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                        }

                        // Each call registers another listener on the host's shared player.
                        // Playback starts only when loading stops, through startAudio, which also
                        // starts the seek loop.
                        @Override
                        public void onLoadingChanged(boolean isLoading) {
                            if (getActivity() == null || getActivity().isFinishing())
                                return;
                            if (!isLoading) {
                                startAudio();
                            }

                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            if (getActivity() == null || getActivity().isFinishing())
                                return;
                            // The duration is captured whenever play is not requested, including
                            // right after prepare, so later seek and progress math have a length
                            // to divide by.
                            if (!playWhenReady) {
                                lengthOfAudio = ((MediaActivity) getActivity()).mExoPlayer.getDuration();
                            }
                        }

                        @Override
                        public void onRepeatModeChanged(int repeatMode) {

                        }

                        @Override
                        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {

                        }

                        @Override
                        public void onPositionDiscontinuity(int reason) {

                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                        }

                        @Override
                        public void onSeekProcessed() {

                        }
                    });
                } else
                    loadUrlAudio(url);
            } else {
                // The bottom player is made visible before streaming starts.
                player.setVisibility(View.VISIBLE);
                loadUrlAudio(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams the URL through an OkHttp data source that reports to the host's bandwidth meter.
     * The play button and the spinner stay up until onLoadingChanged(false) calls startAudio.
     */
    private void loadUrlAudio(String url) {
        // Play audio from source URL
        Uri uri = Uri.parse(url);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, new OkHttpDataSourceFactory(UnsafeOkHttpClient.getUnsafeOkHttpClient().build(),
                com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()).toString()), ((MediaActivity) getActivity()).defaultBandwidthMeter), new DefaultExtractorsFactory(), null, null);
        ((MediaActivity) getActivity()).mExoPlayer.prepare(mediaSource);
        playAudio.setVisibility(View.VISIBLE);
        pauseAudio.setVisibility(View.GONE);
        // The small spinner covers buffering and is hidden by startAudio.
        progressBar.setVisibility(View.VISIBLE);

        ((MediaActivity) getActivity()).mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // Loading finishing, not the READY state, is the signal used to begin playback for
                // streamed tracks.
                if (!isLoading) {
                    startAudio();
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                if (!playWhenReady) {
                    lengthOfAudio = ((MediaActivity) getActivity()).mExoPlayer.getDuration();
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }


    /**
     * Returns the text after the last '/', the whole string if it has none, and "" for null or
     * empty. Examples: "a/b/track.mp3" gives "track.mp3", "track.mp3" gives itself, and "a/b/"
     * gives "".
     */
    private String extractFilename(String url) {
        if (url == null || url.equals("")) {
            return "";
        } else {
            if (url.contains("/")) {
                return url.substring(url.lastIndexOf("/") + 1, url.length());
            } else
                return url;
        }
    }


    /**
     * Pauses playback when a wired headset is unplugged while a track plays. ACTION_HEADSET_PLUG
     * is a sticky broadcast, so registration delivers the last one at once; the play check keeps
     * that from pausing a track that isn't playing.
     */
    private BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(AudioManager.ACTION_HEADSET_PLUG)) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        if (!audioManager.isWiredHeadsetOn()) {
                            // The player is null-checked here because the receiver can fire before
                            // any track has been prepared.
                            if (((MediaActivity) getActivity()).mExoPlayer != null && ((MediaActivity) getActivity()).mExoPlayer.getPlayWhenReady()) {
                                pauseAudio();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Runs about once a second while play is requested; when play stops, the loop stops
     * rescheduling itself, and startAudio restarts it.
     */
    private void updateSeekProgress() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (((MediaActivity) getActivity()).mExoPlayer.getPlayWhenReady()) {
                // Position over duration, scaled to the seek bar's 0–100 range. Example: 30000 ms
                // into a 120000 ms track gives 0.25 × 100 = 25.
                seekBar.setProgress((int) (((float) ((MediaActivity) getActivity()).mExoPlayer.getCurrentPosition() / lengthOfAudio) * 100));
                handler.postDelayed(seekRunnable, 1000);
            }

            // The end check runs on every tick, but a tick only follows one where play was still
            // requested, so the end is seen only if play stays requested when the track finishes.
            if (((MediaActivity) getActivity()).mExoPlayer.getPlaybackState() == Player.STATE_ENDED) { // when audio is completed
                pauseAudio.setVisibility(View.GONE); // show as stopped
                playAudio.setVisibility(View.VISIBLE);
                mAdapter.updatePlayback(audioPosition);
            }
        }
    }

    /**
     * Requests pause instead of releasing the player, so the source stays prepared;
     * loadMediaPlayer then re-prepares it on the next tap of the same row.
     */
    private void pauseAudio() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (((MediaActivity) getActivity()).mExoPlayer != null) {
            ((MediaActivity) getActivity()).mExoPlayer.setPlayWhenReady(false);
            playAudio.setVisibility(View.VISIBLE);
            pauseAudio.setVisibility(View.GONE);
            // The adapter is told the playing index before the row icon is set back to play, so
            // the row shows the paused state.
            mAdapter.updatePlayback(audioPosition);
            mAdapter.holderList.get(audioPosition).playAudio.setImageResource(R.drawable.play_icon);
        }
    }

    private void stopAudio() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (!Util.isConnected(getContext()))
            return;
        playAudio.setVisibility(View.GONE);
        pauseAudio.setVisibility(View.VISIBLE);
        mAdapter.updatePlayback(audioPosition);
    }

    private void playAudio() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (!Util.isConnected(getContext()))
            return;
        playAudio.setVisibility(View.GONE);
        pauseAudio.setVisibility(View.VISIBLE);
        updateSeekProgress();
        mAdapter.updatePlayback(audioPosition);
    }

    /**
     * Requests play, swaps the bottom controls to the pause state, marks the row as playing and
     * starts the seek loop. Both listeners call it when loading ends, as do the play button and
     * the toggle path.
     */
    private void startAudio() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (((MediaActivity) getActivity()).mExoPlayer != null) {
            ((MediaActivity) getActivity()).mExoPlayer.setPlayWhenReady(true);
            // Hides the buffering spinner shown by loadUrlAudio.
            progressBar.setVisibility(View.GONE);
            mAdapter.holderList.get(audioPosition).playAudio.setImageResource(R.drawable.pause_colored_button);
            playAudio.setVisibility(View.GONE);
            pauseAudio.setVisibility(View.VISIBLE);
            updateSeekProgress();
            mAdapter.updatePlayback(audioPosition);
        }
    }

    private void playNext() {
        if (!loadaarti) {
            // Example: with 5 rows, audioPosition 4 gives 4 + 1 >= 5, so only the toast shows and
            // the index stays put.
            if (audioPosition + 1 >= list.size()) {
                Toast.makeText(getActivity(), "Reached Last Audio", Toast.LENGTH_LONG).show();
            } else {
                audioPosition = audioPosition + 1;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (((MediaActivity) getActivity()).mExoPlayer != null) {
                        // The current track is paused before the index changes its meaning, so the
                        // pause updates the previous row's icon.
                        pauseAudio();
                    }
                }
                // The seek bar restarts from zero; fromUser is false, so no seek reaches the
                // player.
                seekBar.setProgress(0);
                // The new index differs from prevPosition, so showMediaPlayer takes the new-track
                // path and prepares its source.
                showMediaPlayer(audioPosition);
            }
        } else {
            if (audioPosition + 1 >= aartiList.size()) {
                Toast.makeText(getActivity(), "Reached Last Audio", Toast.LENGTH_LONG).show();
            } else {
                audioPosition = audioPosition + 1;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (((MediaActivity) getActivity()).mExoPlayer != null) {
                        pauseAudio();
                    }
                }
                seekBar.setProgress(0);
                showMediaPlayer(audioPosition);
            }
        }
    }

    private void playPrev() {
        if (!loadaarti) {
            // The move is allowed only from index 1 upward. Example: audioPosition 2 steps to 1,
            // and audioPosition 0 gives the "Reached First Audio" toast.
            if ((audioPosition - 1 <= list.size()) && (audioPosition > 0)) {
                audioPosition = audioPosition - 1;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (((MediaActivity) getActivity()).mExoPlayer != null) {
                        pauseAudio();
                    }
                }
                seekBar.setProgress(0);
                // As in playNext, the changed index makes loadMediaPlayer prepare a fresh source
                // for the earlier row.
                showMediaPlayer(audioPosition);
            } else {
                Toast.makeText(getActivity(), "Reached First Audio", Toast.LENGTH_LONG).show();
            }
        } else {
            if ((audioPosition - 1 <= aartiList.size()) && (audioPosition > 0)) {
                audioPosition = audioPosition - 1;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (((MediaActivity) getActivity()).mExoPlayer != null) {
                        pauseAudio();
                    }
                }
                seekBar.setProgress(0);
                showMediaPlayer(audioPosition);
            } else {
                Toast.makeText(getActivity(), "Reached First Audio", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void openDialog() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage(getString(R.string.wait));
        pd.setCancelable(false);
        pd.show();
    }

    private void closeDialog() {
        if (pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // The shared player is stopped only when it is READY; a buffering, idle or ended
            // player is left as it is.
            if (((MediaActivity) getActivity()).mExoPlayer != null && ((MediaActivity) getActivity()).mExoPlayer.getPlaybackState() == Player.STATE_READY)
                ((MediaActivity) getActivity()).mExoPlayer.stop();
            if (mgr != null) {
                // LISTEN_NONE removes the call-state listener registered in onViewCreated or in
                // the permission result.
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            // Pairs with the registration in onCreateView; it runs before super.onDestroyView
            // while the activity is still reachable.
            getActivity().unregisterReceiver(broadcastReceiver1);
        }
        super.onDestroyView();
    }
}
