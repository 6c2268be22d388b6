package com.lorvotia.SkyBeat.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.BaseActivity;
import com.lorvotia.SkyBeat.newplayer.util.ExtractorHelper;
import com.lorvotia.SkyBeat.oldplayer.YoutubePlayerView;
import com.lorvotia.SkyBeat.ui.irecyclerview.IRecyclerView;
import com.lorvotia.SkyBeat.util.ToastUtil;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays one YouTube video (the extras youtube_id and title) from its first video stream: the cover
 * and the play button start and pause it, the seek bar shows and moves the position, and the web
 * icon opens the video's page in the browser.
 */
public class YtbVideoActivity extends BaseActivity {
    public static final String YOUTUBE_ID = "youtube_id";
    public static final String TITLE = "title";

    YoutubePlayerView playerView;
    SeekBar seekBar;
    ImageView ivCover;
    TextView tvCurrent;
    TextView tvTotal;
    ProgressBar progressBar;
    ImageButton ivPlay;
    Toolbar toolbar;
    IRecyclerView listView;
    ImageView ivGoWeb;

    private String youtubeId;
    private Disposable loading;
    private final Handler handler = new Handler();
    /**
     * Keeps the seek bar and time in step with playback and stops itself once playback stops.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            int position = playerView.getCurrentPosition();
            seekBar.setProgress(position);
            // Position is in milliseconds and formatElapsedTime takes seconds: 75000 ms gives 75,
            // shown as "01:15".
            tvCurrent.setText(DateUtils.formatElapsedTime(position / 1000));
            if (playerView.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ytb_video;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        youtubeId = getIntent().getStringExtra(YOUTUBE_ID);
        initToolBar(getIntent().getStringExtra(TITLE));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
                // Only a user's drag seeks; the progress runnable's own setProgress would
                // otherwise seek the player in a loop.
                if (fromUser) {
                    playerView.seekTo(position);
                    tvCurrent.setText(DateUtils.formatElapsedTime(position / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        playerView.setListener(new YoutubePlayerView.Listener() {
            @Override
            public void onPrepared(int durationMs) {
                progressBar.setVisibility(View.GONE);
                // The seek bar's range is the duration in milliseconds, the same unit as
                // getCurrentPosition and seekTo.
                seekBar.setMax(durationMs);
                tvTotal.setText(DateUtils.formatElapsedTime(durationMs / 1000));
            }

            @Override
            public void onCompletion() {
                showPlaying(false);
            }

            @Override
            public void onError() {
                failed();
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        // The stream is looked up from the watch address off the main thread; the result comes
        // back on it.
        loading = ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + youtubeId, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StreamInfo>() {
                    @Override
                    public void accept(StreamInfo info) {
                        if (info.getVideoStreams().isEmpty()) {
                            failed();
                        } else {
                            // Only the first video stream is used.
                            playerView.load(info.getVideoStreams().get(0).url);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        failed();
                    }
                });
    }

    private void failed() {
        progressBar.setVisibility(View.GONE);
        showPlaying(false);
        ToastUtil.showToast(this, getString(R.string.video_play_failed));
    }

    private void showPlaying(boolean playing) {
        ivPlay.setImageResource(playing ? R.drawable.icon_pause : R.drawable.ic_play_set2_play);
        if (playing) {
            ivCover.setVisibility(View.GONE);
            // Every start posts the runnable; a pause removes it, so it never runs twice over.
            handler.post(progress);
        } else {
            handler.removeCallbacks(progress);
        }
    }

    /** The cover and the play button: play, or pause what plays; nothing before the stream is ready. */
    public void onPlayingClick(View view) {
        // Taps before the stream is prepared are ignored.
        if (!playerView.isPrepared()) {
            return;
        }
        if (playerView.isPlaying()) {
            playerView.pause();
            showPlaying(false);
        } else {
            playerView.play();
            showPlaying(true);
        }
    }

    /** Opens the video's page on the video site in the browser. */
    public void onClickListener() {
        // The resource is joined directly with "watch?v=", so it needs its trailing slash.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.video_site_url) + "watch?v=" + youtubeId)));
    }

    @Override
    protected void onDestroy() {
        // Progress updates and the stream lookup stop before the player is released, so neither
        // touches a released player.
        handler.removeCallbacks(progress);
        if (loading != null) {
            loading.dispose();
        }
        playerView.release();
        super.onDestroy();
    }
}
