package com.lorvotia.SkyBeat.localplayer;

import java.util.List;

/** A folder of music files on the device. */
public class Folder {
    private String name;
    private List<LocalMusic> musicList;

    public Folder(String name, List<LocalMusic> musicList) {
        this.name = name;
        // The list is held as passed, so changes to it show here.
        this.musicList = musicList;
    }

    public String getName() {
        return name;
    }

    public List<LocalMusic> getMusicList() {
        return musicList;
    }
}
