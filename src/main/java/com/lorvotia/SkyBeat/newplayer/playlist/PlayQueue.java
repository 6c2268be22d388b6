package com.lorvotia.SkyBeat.newplayer.playlist;

import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.SongList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The songs the player plays, in order, and the index of the one playing. */
public class PlayQueue implements Serializable {
    private final List<PlayQueueItem> streams = new ArrayList<>();
    private int index;

    /** The list's songs, from its playingIndex. */
    public PlayQueue(PlayList playList) {
        for (SongList song : playList.songs) {
            streams.add(new PlayQueueItem(song));
        }
        // The list's playingIndex is clamped into the queue by setIndex.
        setIndex(playList.playingIndex);
    }

    public List<PlayQueueItem> getStreams() {
        return streams;
    }

    public int size() {
        return streams.size();
    }

    public int getIndex() {
        return index;
    }

    /** Moves to the index, kept within the queue. */
    public void setIndex(int index) {
        // With 5 songs, 7 becomes 4 and -2 becomes 0; an empty queue gets 0.
        this.index = Math.max(0, Math.min(index, streams.size() - 1));
    }

    public PlayQueueItem getItem() {
        // Null only when the queue is empty, since index is then 0.
        return index < streams.size() ? streams.get(index) : null;
    }
}
