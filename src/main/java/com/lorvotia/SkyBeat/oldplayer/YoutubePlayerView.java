package com.lorvotia.SkyBeat.oldplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Shows a video stream: the platform's media player drawing on a surface. Tells its listener when
 * the stream is ready (with its length), when it ends, and when it cannot be played.
 */
public class YoutubePlayerView extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * One platform player serves the view's whole life; after release() it cannot load again.
     */
    private final MediaPlayer player = new MediaPlayer();
    private Listener listener;
    /**
     * Guards start, pause, seek and position, which the platform player accepts only once
     * prepared.
     */
    private boolean prepared;

    public interface Listener {
        void onPrepared(int durationMs);

        void onCompletion();

        void onError();
    }

    public YoutubePlayerView(Context context) {
        this(context, null);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before the listener hears, so the listener can call play() at once.
                prepared = true;
                if (listener != null) {
                    listener.onPrepared(mp.getDuration());
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Cleared so that play, pause and seek do nothing until load() is called again.
                prepared = false;
                if (listener != null) {
                    listener.onError();
                }
                // True marks the error as handled, so the completion listener is not called as
                // well.
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts preparing the stream at the url; the listener hears when it is ready. */
    public void load(String url) {
        // reset() lets a player in any state take a new source.
        prepared = false;
        player.reset();
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void play() {
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        if (prepared) {
            player.pause();
        }
    }

    public void seekTo(int positionMs) {
        if (prepared) {
            player.seekTo(positionMs);
        }
    }

    public int getCurrentPosition() {
        // 0 until prepared.
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void release() {
        // After this, every guarded call does nothing.
        prepared = false;
        player.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player draws on the surface only while it exists.
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player does not draw on a destroyed surface.
        player.setDisplay(null);
    }
}
