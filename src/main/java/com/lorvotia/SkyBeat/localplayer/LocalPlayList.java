package com.lorvotia.SkyBeat.localplayer;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.util.ArrayList;
import java.util.List;

/** A playlist of local music files, kept in the local database. */
public class LocalPlayList {
    /**
     * The database assigns it on insert, counting up.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public long id;
    public String name;
    /**
     * Starts as an empty list rather than null.
     */
    public List<LocalMusic> localMusics = new ArrayList<>();

    public List<LocalMusic> getLocalMusics() {
        return localMusics;
    }
}
