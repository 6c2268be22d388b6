package com.lorvotia.SkyBeat.newplayer.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.localplayer.Notifier;
import com.lorvotia.SkyBeat.newplayer.player.event.PlayerEventListener;
import com.lorvotia.SkyBeat.newplayer.playlist.PlayQueue;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * The service that plays in the background. A start plays DataSource.playList from its
 * playingIndex, unless that is what already plays; bound screens get the player; the broadcast
 * ACTION_CLOSE (the sleep timer, the ads) stops it. While it plays, its notification shows the song.
 */
public final class BackgroundPlayer extends Service {
    /**
     * Senders must use exactly this action for the service to stop.
     */
    public static final String ACTION_CLOSE = "com.lorvotia.SkyBeat.player.BackgroundPlayer.CLOSE";
    /**
     * Differs from the local player's 0x111, so both notifications can show at once.
     */
    private static final int NOTIFICATION_ID = 0x112;
    private static final String CHANNEL = "background_player";

    private BasePlayerImpl basePlayerImpl;
    private PlayList playing;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        basePlayerImpl = new BasePlayerImpl(this);
        // App holds the player while the service lives; onDestroy clears it.
        App.getInstance().setBasePlayer(basePlayerImpl);
        IntentFilter filter = new IntentFilter(ACTION_CLOSE);
        // From Android 13, a receiver must state whether other apps may reach it; this one is
        // exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferencesUtil.setBoolean(this, "IS_NEW_PLAYER_ON", true);
        PlayList playList = DataSource.playList;
        // The list is compared by reference: the same list at the same index keeps playing, while
        // a new list object or a new index restarts playback.
        if (playList != null && !playList.songs.isEmpty() && (playList != playing
                || basePlayerImpl.getPlayQueue().getIndex() != playList.playingIndex)) {
            playing = playList;
            basePlayerImpl.initPlayback(new PlayQueue(playList));
        }
        // Not recreated by the system after being killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets a new binder around the same player.
        return new PlayerServiceBinder(basePlayerImpl);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(closeReceiver);
        if (basePlayerImpl.activityListener != null) {
            // The screen is told while the player still exists, before it is released.
            basePlayerImpl.activityListener.onServiceStopped();
        }
        basePlayerImpl.destroy();
        // Cleared after release, so App never hands out a released player.
        App.getInstance().setBasePlayer(null);
        super.onDestroy();
    }

    /** The song that plays, as the service's notification; a tap opens the player screen through the main screen. */
    private void showPlaying(StreamInfo info) {
        // Called on every change to playing, which keeps the service in the foreground and updates
        // the song shown.
        startForeground(NOTIFICATION_ID, Notifier.builder(this, CHANNEL).setContentTitle(info.getName())
                .setContentText(info.getUploaderName()).setContentIntent(Notifier.tap("navigate_nowplaying")).build());
    }

    /** The player of the service: it reports to the one screen that listens. */
    public static class BasePlayerImpl extends BasePlayer {
        private PlayerEventListener activityListener;

        BasePlayerImpl(Context context) {
            super(context);
        }

        /** The screen now listens, and is told at once what plays. */
        public void setActivityListener(PlayerEventListener listener) {
            // Only one screen listens; a new one replaces the previous one.
            activityListener = listener;
            if (getCurrentInfo() != null) {
                listener.onMetadataUpdate(getCurrentInfo());
            }
            // The state is sent even when no song info exists yet.
            listener.onPlaybackUpdate(getCurrentState(), getRepeatMode(), false, null);
        }

        public void removeActivityListener(PlayerEventListener listener) {
            // Only the listener that is set is cleared, so a screen that leaves late does not drop
            // the one that replaced it.
            if (activityListener == listener) {
                activityListener = null;
            }
        }

        @Override
        protected void onPlaybackChanged(int state, int repeatMode) {
            // BackgroundPlayer.onCreate passes itself as context, which the cast relies on;
            // playing comes only after prepare set the info, so it is not null.
            if (state == STATE_PLAYING) {
                ((BackgroundPlayer) context).showPlaying(getCurrentInfo());
            }
            if (activityListener != null) {
                activityListener.onPlaybackUpdate(state, repeatMode, false, null);
            }
        }

        @Override
        protected void onProgressChanged(int currentProgress, int duration) {
            if (activityListener != null) {
                // The buffer is always reported as full.
                activityListener.onProgressUpdate(currentProgress, duration, 100);
            }
        }

        @Override
        protected void onMetadataChanged(StreamInfo info) {
            if (activityListener != null) {
                activityListener.onMetadataUpdate(info);
            }
        }

        @Override
        protected void onPlaybackError(ExoPlaybackException error) {
            if (activityListener != null) {
                activityListener.onPlayBackError(error);
            }
        }
    }
}
