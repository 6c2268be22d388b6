package com.lorvotia.SkyBeat.newplayer.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.lorvotia.SkyBeat.newplayer.playlist.PlayQueue;
import com.lorvotia.SkyBeat.newplayer.playlist.PlayQueueAdapter;
import com.lorvotia.SkyBeat.newplayer.playlist.PlayQueueItem;
import com.lorvotia.SkyBeat.newplayer.util.ExtractorHelper;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays a queue through the platform's media player: a YouTube song's audio stream is found
 * through the extractor first, other songs play from their address. Its state, progress, the
 * playing song's info and errors go to the subclass's on... methods. States are NewPipe's numbers.
 */
public abstract class BasePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    public static final int STATE_BLOCKED = 123;
    public static final int STATE_PLAYING = 124;
    public static final int STATE_BUFFERING = 125;
    public static final int STATE_PAUSED = 126;
    public static final int STATE_COMPLETED = 128;
    /**
     * In milliseconds.
     */
    private static final int PROGRESS_LOOP_INTERVAL = 500;

    protected final Context context;
    PlayQueue playQueue;
    private PlayQueueAdapter playQueueAdapter;
    /**
     * One player for this object's whole life: reset between songs, released in destroy.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean prepared;
    private int currentState = STATE_BLOCKED;
    private int repeatMode = Player.REPEAT_MODE_OFF;
    private StreamInfo currentInfo;
    private Disposable resolving;
    private IChangedSizeListener changedSizeListener;

    /** Told when the queue is replaced by another. */
    public interface IChangedSizeListener {
        void onChangeSize();
    }

    private final Runnable progressLoop = new Runnable() {
        @Override
        public void run() {
            // Position and duration are read only once prepared; the loop repeats only while
            // playing.
            if (prepared) {
                onProgressChanged(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
            if (currentState == STATE_PLAYING) {
                handler.postDelayed(this, PROGRESS_LOOP_INTERVAL);
            }
        }
    };

    public BasePlayer(Context context) {
        this.context = context;
        // Set once, before any data source is given.
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build());
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    protected abstract void onPlaybackChanged(int state, int repeatMode);

    protected abstract void onProgressChanged(int currentProgress, int duration);

    protected abstract void onMetadataChanged(StreamInfo info);

    protected abstract void onPlaybackError(ExoPlaybackException error);

    /** Plays the queue from its index. */
    public void initPlayback(PlayQueue queue) {
        // The first queue is not a replacement, so the listener is not told.
        boolean replaced = playQueue != null;
        playQueue = queue;
        playQueueAdapter = new PlayQueueAdapter(queue);
        if (replaced && changedSizeListener != null) {
            changedSizeListener.onChangeSize();
        }
        loadItem();
    }

    private void loadItem() {
        final PlayQueueItem item = playQueue.getItem();
        // A lookup still running for the song before is dropped, so its late result cannot start
        // over this one.
        if (resolving != null) {
            resolving.dispose();
        }
        mediaPlayer.reset();
        // Until onPrepared, seeks and progress reports wait.
        prepared = false;
        currentInfo = null;
        playQueueAdapter.notifyDataSetChanged();
        changeState(STATE_BUFFERING);
        // Only items of type 1 go through the extractor; any other type plays its URL as it is.
        if (item.getType() != 1) {
            prepare(new StreamInfo(item.getId(), item.getUrl(), item.getTitle(), item.getUploader()), item.getUrl());
            return;
        }
        resolving = ExtractorHelper.getStreamInfo(0, item.getUrl(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StreamInfo>() {
                    @Override
                    public void accept(StreamInfo info) {
                        if (info.getAudioStreams().isEmpty()) {
                            fail(new IOException("no audio stream for " + item.getId()));
                        } else {
                            // The first audio stream is taken, whichever it is.
                            prepare(info, info.getAudioStreams().get(0).url);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        fail(throwable);
                    }
                });
    }

    private void prepare(StreamInfo info, String streamUrl) {
        currentInfo = info;
        // The info goes out before preparing, so the screen shows the title while buffering.
        onMetadataChanged(info);
        try {
            mediaPlayer.setDataSource(streamUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e);
        }
    }

    /**
     * Leaves the player paused and unprepared, so play-pause loads the same song again.
     */
    private void fail(Throwable cause) {
        mediaPlayer.reset();
        prepared = false;
        changeState(STATE_PAUSED);
        // IO failures become source errors; anything else becomes an unexpected error.
        onPlaybackError(cause instanceof IOException
                ? ExoPlaybackException.createForSource((IOException) cause, PlaybackException.ERROR_CODE_IO_UNSPECIFIED)
                : ExoPlaybackException.createForUnexpected(new RuntimeException(cause)));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mediaPlayer.start();
        changeState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Repeat one restarts without reloading; the state stays playing.
        if (repeatMode == Player.REPEAT_MODE_ONE) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } else if (playQueue.getIndex() < playQueue.size() - 1 || repeatMode == Player.REPEAT_MODE_ALL) {
            playQueue.setIndex((playQueue.getIndex() + 1) % playQueue.size());
            loadItem();
        } else {
            changeState(STATE_COMPLETED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail(new IOException("media player error " + what + "/" + extra));
        // True marks the error as handled, so the platform does not call onCompletion after it.
        return true;
    }

    private void changeState(int state) {
        currentState = state;
        // Every change stops the loop and only playing restarts it, so at most one loop runs.
        handler.removeCallbacks(progressLoop);
        if (state == STATE_PLAYING) {
            handler.post(progressLoop);
        }
        onPlaybackChanged(currentState, repeatMode);
    }

    public void onVideoPlayPause() {
        if (playQueue == null) {
            return;
        }
        // Completed starts over at the first song, prepared resumes, buffering is ignored, and
        // anything else (after a failure) loads again.
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            changeState(STATE_PAUSED);
        } else if (currentState == STATE_COMPLETED) {
            playQueue.setIndex(0);
            loadItem();
        } else if (prepared) {
            mediaPlayer.start();
            changeState(STATE_PLAYING);
        } else if (currentState != STATE_BUFFERING) {
            loadItem();
        }
    }

    /** The song before; at the first one, that song again from its start. */
    public void onPlayPrevious() {
        if (playQueue == null) {
            return;
        }
        if (playQueue.getIndex() == 0 && prepared) {
            mediaPlayer.seekTo(0);
            return;
        }
        playQueue.setIndex(playQueue.getIndex() - 1);
        loadItem();
    }

    /** The song after; after the last one, the first one when repeating, else nothing. */
    public void onPlayNext() {
        if (playQueue == null) {
            return;
        }
        // Repeat one counts as repeating here: next at the last song goes to the first.
        if (playQueue.getIndex() == playQueue.size() - 1) {
            if (repeatMode == Player.REPEAT_MODE_OFF) {
                return;
            }
            playQueue.setIndex(0);
        } else {
            playQueue.setIndex(playQueue.getIndex() + 1);
        }
        loadItem();
    }

    public void onSelected(PlayQueueItem item) {
        // An item not in the queue, or no queue at all, changes nothing.
        int index = playQueue == null ? -1 : playQueue.getStreams().indexOf(item);
        if (index >= 0) {
            playQueue.setIndex(index);
            loadItem();
        }
    }

    /** Repeat off, then the one song, then the whole queue. */
    public void onRepeatClicked() {
        // Follows Player's numbers: off 0, one 1, all 2.
        repeatMode = (repeatMode + 1) % 3;
        onPlaybackChanged(currentState, repeatMode);
    }

    public void seekTo(int positionMillis) {
        // A seek before the player is prepared is dropped.
        if (prepared) {
            mediaPlayer.seekTo(positionMillis);
        }
    }

    public void destroy() {
        handler.removeCallbacks(progressLoop);
        if (resolving != null) {
            resolving.dispose();
        }
        // The released player cannot be used again, so this object is finished.
        mediaPlayer.release();
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public StreamInfo getCurrentInfo() {
        return currentInfo;
    }

    public PlayQueue getPlayQueue() {
        return playQueue;
    }

    public PlayQueueAdapter getPlayQueueAdapter() {
        return playQueueAdapter;
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    public void setChangedSizeListener(IChangedSizeListener listener) {
        changedSizeListener = listener;
    }
}
