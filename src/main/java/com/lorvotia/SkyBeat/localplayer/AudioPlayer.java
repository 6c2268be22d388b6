package com.lorvotia.SkyBeat.localplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The local player: plays local music files, one after another, through the platform's player. */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final long PUBLISH_INTERVAL = 300;
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Music> musics = new ArrayList<>();
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private int index;
    private int state = STATE_IDLE;

    private final Runnable publish = new Runnable() {
        @Override
        public void run() {
            // The loop posts itself again only while playing, so pausing, stopping or another song
            // ends it.
            if (state == STATE_PLAYING) {
                for (OnPlayerEventListener l : listeners) {
                    l.onPublish(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PUBLISH_INTERVAL);
            }
        }
    };

    public static AudioPlayer get() {
        return INSTANCE;
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        // A listener added twice is still told only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /** Plays the list from the index. */
    public void play(List<Music> list, int position) {
        musics.clear();
        musics.addAll(list);
        play(position);
    }

    private void play(int position) {
        if (musics.isEmpty()) {
            return;
        }
        // Wraps around the list: with 5 songs, -1 gives 4 and 5 gives 0, so prev and next circle
        // round.
        index = (position + musics.size()) % musics.size();
        Music music = musics.get(index);
        // Made on the first play and kept for later ones, so the listeners are set only once.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        }
        // Position publishing stops before the reset, so no position is read from a player that is
        // between songs.
        handler.removeCallbacks(publish);
        // Reset takes the player back to idle, where setDataSource may be called again.
        mediaPlayer.reset();
        state = STATE_PREPARING;
        for (OnPlayerEventListener l : listeners) {
            l.onChange(music);
        }
        try {
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            state = STATE_IDLE;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        startPlayer();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        next();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (OnPlayerEventListener l : listeners) {
            l.onBufferingUpdate(percent);
        }
    }

    private void startPlayer() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        handler.post(publish);
        Notifier.get().showPlay(getPlayMusic());
        for (OnPlayerEventListener l : listeners) {
            l.onPlayerStart();
        }
    }

    private void pausePlayer() {
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(publish);
        for (OnPlayerEventListener l : listeners) {
            l.onPlayerPause();
        }
    }

    /** Pauses what plays, plays what is paused; a song still loading is stopped, a stopped one loads again. */
    public void playPause() {
        if (state == STATE_PREPARING) {
            stopPlayer();
        } else if (state == STATE_PLAYING) {
            pausePlayer();
        } else if (state == STATE_PAUSE) {
            startPlayer();
        } else {
            play(index);
        }
    }

    public void prev() {
        play(index - 1);
    }

    public void next() {
        play(index + 1);
    }

    public void stopPlayer() {
        // Any state but idle means play made the player, so mediaPlayer is not null below.
        if (state == STATE_IDLE) {
            return;
        }
        // Pausing first stops publishing and tells the listeners, before the reset.
        if (state == STATE_PLAYING) {
            pausePlayer();
        }
        mediaPlayer.reset();
        state = STATE_IDLE;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public Music getPlayMusic() {
        // Null until a list has been played.
        return musics.isEmpty() ? null : musics.get(index);
    }
}
