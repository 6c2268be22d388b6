package com.lorvotia.SkyBeat.data.event;

import com.lorvotia.SkyBeat.data.bean.SongList;

/** A song's favourite flag changed. */
public class FavoriteChangeEvent {
    /**
     * The sender's own object, not a copy, so later changes to it show here too.
     */
    public SongList song;

    public FavoriteChangeEvent(SongList song) {
        this.song = song;
    }
}
