package com.lorvotia.SkyBeat.data.event;

import com.lorvotia.SkyBeat.data.bean.PlayList;

/** A local playlist was saved or removed. */
public class PlayListUpdatedEvent {
    /**
     * The sender's own object, not a copy.
     */
    public PlayList playList;

    public PlayListUpdatedEvent(PlayList playList) {
        this.playList = playList;
    }
}
