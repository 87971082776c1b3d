/*
 * Full-screen activity that plays one YouTube video and lists the other videos below the player,
 * where tapping a different entry switches playback, sometimes after an interstitial ad. The list
 * and the starting index arrive through the static fields listVideos and position, which callers
 * set before launching, and the intent carries the video to open. onCreate reads that video,
 * starts player initialization, fills the list and loads the ad, and onInitializationSuccess then
 * loads the current id. itemClick is the single path that switches video: it updates the id and
 * title, loads the video into the player, records it through VideoListFragment.addVideo, and
 * refreshes the list highlight.
 */
package com.dorvimex.rean_tver.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dorvimex.rean_tver.Constants.APIConstant;
import com.dorvimex.rean_tver.R;
import com.dorvimex.rean_tver.YouTubeFailureRecoveryActivity;
import com.dorvimex.rean_tver.model.VideoVO;
import com.dorvimex.rean_tver.model.YoutubeVideoVO;
import com.dorvimex.rean_tver.utils.DebugUtil;

import java.util.ArrayList;

public class MyYoutubePlayer extends YouTubeFailureRecoveryActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Static so the adapter's popup can hand the list and index to this activity before starting
     * it; both are used by reference.
     */
    public static ArrayList<YoutubeVideoVO> listVideos = new ArrayList<>();
    public static int position = 0;

    private ListView lvItemVideo;
    private VideoListAdapter adapter;
    private YouTubePlayerView youTubeView;
    private String youtube_id = "";

    TextView tv_title;
    /**
     * Offset added to position for the first scroll; for example, position 5 scrolls to row 8, a
     * few rows past the playing one.
     */
    int nbItem = 3;
    String title;

    YouTubePlayer player;
    InterstitialAd mInterstitialAd;
    YoutubeVideoVO youtubeVideoVO;
    int nb = 0;
    /**
     * Becomes true once the ad is shown and is reset only in initialAdsView, so one ad load yields
     * at most one interstitial and later clicks switch straight away.
     */
    private boolean is_show_ads = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_youtubeplayer);
        // Requires intent extras; launching without them fails with a NullPointerException here.
        youtubeVideoVO = (YoutubeVideoVO) getIntent().getExtras().getSerializable(APIConstant.VIDEO_ID);

        youtube_id = youtubeVideoVO.getResourceId().getVideoId();
        title = youtubeVideoVO.getTitle();

        youTubeView = findViewById(R.id.youtube_view);
        // Initialization is asynchronous; on success onInitializationSuccess receives the player.
        youTubeView.initialize(APIConstant.GOOGLE_KEY_API_YOUTUBE, this);

        lvItemVideo = findViewById(R.id.lvItemVideo);
        lvItemVideo.setOnItemClickListener(this);
        tv_title = findViewById(R.id.tv_title);

        adapter = new VideoListAdapter(this);
        lvItemVideo.setAdapter(adapter);
        // Calls the private no-argument overload, which highlights the row at position and shows
        // the title.
        setContentView();
        initialAdsView();

        // For example, with position 0 the list scrolls to row 3.
        timerDelayRunForScroll(position + nbItem);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // Kept so that later list clicks can load other videos into the same player.
        this.player = player;
        this.player.loadVideo(youtube_id);
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int positions,
                            long id) {
        String youtubeID = listVideos.get(positions).getResourceId()
                .getVideoId();
        // Tapping the video that is already playing, compared without regard to case, does
        // nothing.
        if (!youtube_id.equalsIgnoreCase(youtubeID)) {

            // Selection is stored before the ad decision, so the delayed itemClick in onAdClosed
            // plays the row that was tapped.
            position = positions;
            youtubeVideoVO = listVideos.get(position);
            if (mInterstitialAd == null) {
                itemClick();
                return;
            }
            // If the ad has not finished loading, or failed to load, the switch happens at once
            // instead of waiting.
            if (mInterstitialAd.isLoaded()) {
                if (!is_show_ads) {
                    is_show_ads = true;
                    // Showing the ad defers the switch; itemClick runs from onAdClosed after the
                    // ad is dismissed.
                    mInterstitialAd.show();
                } else {
                    itemClick();
                }
            } else {
                itemClick();

            }

        }
    }

    /**
     * Runs 100 ms later on the main thread, after onCreate has returned; a target of 0 is skipped
     * and any exception from the scroll is ignored.
     */
    public void timerDelayRunForScroll(final int position) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (position != 0)
                        lvItemVideo.smoothScrollToPosition(position);
                } catch (Exception e) {
                }
            }
        }, 100);
    }

    private void setContentView() {
        // The highlighted row follows the static position, and isPlaying makes the adapter hide
        // option buttons and mark that row.
        adapter.selected = position;
        adapter.isPlaying = true;
        // The adapter receives the same static list object, not a copy.
        adapter.setParam(listVideos);
        adapter.notifyDataSetChanged();
        tv_title.setText(title);
    }

    private void itemClick() {
        youtube_id = youtubeVideoVO.getResourceId().getVideoId();
        title = youtubeVideoVO.getTitle();
        // Before the player is ready, onInitializationSuccess loads this video; after a failed
        // initialization there is no player.
        if (player != null)
            player.loadVideo(youtube_id);
        // Only videos picked from the list reach addVideo here; the video opened from the intent
        // is not passed to it.
        VideoVO videoVO = VideoListFragment.getVideoFromYoutubeVideo(youtubeVideoVO, true);
        VideoListFragment.addVideo(this, videoVO);
        setContentView();
    }

    private void initialAdsView() {
        // The flag is reset before a new ad is requested, so that ad can be shown once.
        is_show_ads = false;
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_full_playing));
        AdRequest mInterAdsRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; isLoaded stays false until it completes, so early clicks go
        // straight to itemClick.
        mInterstitialAd.loadAd(mInterAdsRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }


            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                DebugUtil.logInfo(new Exception(), "test onAdClosed youtube id=" + youtube_id + "\t title=" + title);
                // Switches video 200 ms after the ad closes; exceptions from the switch are
                // swallowed.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            itemClick();
                        } catch (Exception e) {
                        }
                    }
                }, 200);
            }

        });

    }
}
