package com.lorvotia.SkyBeat.localplayer;

/** What the local player tells its listeners. */
public interface OnPlayerEventListener {
    /** Another song is loading. */
    void onChange(Music music);

    /**
     * After a song starts or resumes.
     */
    void onPlayerStart();

    void onPlayerPause();

    /** The position, in milliseconds, while playing. */
    void onPublish(int progress);

    /**
     * The share of the file buffered, 0 to 100.
     */
    void onBufferingUpdate(int percent);
}
