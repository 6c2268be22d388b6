package com.lorvotia.SkyBeat.data.event;

import android.content.Context;

import com.lorvotia.SkyBeat.data.bean.PlayList;

/**
 * Where to go once an interstitial ad closes: showType 1 the playlist detail, 2 the local player,
 * 3 the background player, 4 to 6 the local player with a path or a playlist.
 */
public class ShowAdEvent {
    private final int showType;
    /**
     * A screen's context held here keeps that screen alive as long as the event is referenced.
     */
    private final Context context;
    private final PlayList playList;
    private final int source;
    private final boolean shuffed;
    private final int type;
    private final String path;
    private final long playlistId;

    public ShowAdEvent(int showType, Context context, PlayList playList, int source, boolean shuffed, int type,
                       String path, long playlistId) {
        this.showType = showType;
        this.context = context;
        this.playList = playList;
        this.source = source;
        this.shuffed = shuffed;
        this.type = type;
        this.path = path;
        this.playlistId = playlistId;
    }

    public int getShowType() {
        return showType;
    }

    public Context getContext() {
        return context;
    }

    public PlayList getPlayList() {
        return playList;
    }

    public int getSource() {
        return source;
    }

    public boolean isShuffed() {
        return shuffed;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public long getPlaylistId() {
        return playlistId;
    }
}
