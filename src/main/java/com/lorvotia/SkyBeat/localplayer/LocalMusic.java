package com.lorvotia.SkyBeat.localplayer;

import java.io.Serializable;

/** A music file on the device; defExtra holds the YouTube id of a download. */
public class LocalMusic implements Serializable {
    private String name;
    private String localPath;
    /**
     * Null until setDefExtra is called; the constructor leaves it unset.
     */
    private String defExtra;

    public LocalMusic(String name, String localPath) {
        this.name = name;
        this.localPath = localPath;
    }

    public String getName() {
        return name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setDefExtra(String defExtra) {
        this.defExtra = defExtra;
    }
}
