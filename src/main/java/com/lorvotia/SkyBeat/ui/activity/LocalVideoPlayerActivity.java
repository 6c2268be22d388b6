package com.lorvotia.SkyBeat.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Plays a finished video download (VIDEO_PATH) in JiaoZi's standard player. The local video lock
 * screen's previous and next (RxBus 1 and 3) move to the previous or next finished video download.
 */
public class LocalVideoPlayerActivity extends AppCompatActivity {
    public static final String VIDEO_PATH = "VIDEO_PATH";
    private final List<DownVideoBean> videos = new ArrayList<>();
    private JZVideoPlayerStandard player;
    private Subscription events;
    /**
     * Position in videos of the video now playing; it stays 0 when VIDEO_PATH matches no finished
     * download.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new JZVideoPlayerStandard(this);
        setContentView(player);
        // Only finished video downloads, in database order, so previous and next skip audio and
        // unfinished downloads.
        for (DownVideoBean bean : LiteOrmHelper.getInstance().query(DownVideoBean.class)) {
            if (!bean.isAudio() && bean.downStatus == DownVideoBean.STATUS_DONE) {
                // When several downloads share the address, the last one found is played first.
                if (bean.getAddress().equals(getIntent().getStringExtra(VIDEO_PATH))) {
                    index = videos.size();
                }
                videos.add(bean);
            }
        }
        // Events come back on the main thread because play() works on the player's views.
        events = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // Any event other than the Integers 1 and 3 is ignored.
                if (Integer.valueOf(1).equals(event)) {
                    play(index - 1);
                } else if (Integer.valueOf(3).equals(event)) {
                    play(index + 1);
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
        play(index);
    }

    private void play(int position) {
        // Wraps both ways: with 5 videos, play(-1) gives (-1 + 5) % 5 = 4 and play(5) gives 0.
        index = (position + videos.size()) % videos.size();
        // Releases the running video before the player is set up for the next one.
        JZVideoPlayer.releaseAllVideos();
        player.setUp(videos.get(index).getAddress(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, videos.get(index).getTitle());
        player.startVideo();
    }

    @Override
    public void onBackPressed() {
        // When the player takes the back press itself, the screen stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes before releasing, so no late previous or next event starts a video on a
        // released player.
        events.unsubscribe();
        JZVideoPlayer.releaseAllVideos();
    }
}
