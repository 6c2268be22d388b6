package com.lorvotia.SkyBeat.newplayer.player.event;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/** What the player reports to the screen that listens to it. */
public interface PlayerEventListener {
    /**
     * state is one of BasePlayer's STATE_ values; repeatMode is one of Player's REPEAT_MODE_
     * values.
     */
    void onPlaybackUpdate(int state, int repeatMode, boolean shuffled, PlaybackParameters parameters);

    /**
     * currentProgress and duration are in milliseconds.
     */
    void onProgressUpdate(int currentProgress, int duration, int bufferPercent);

    void onMetadataUpdate(StreamInfo info);

    void onServiceStopped();

    void onPlayBackError(ExoPlaybackException error);
}
