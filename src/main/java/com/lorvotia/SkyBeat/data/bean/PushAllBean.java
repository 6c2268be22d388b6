package com.lorvotia.SkyBeat.data.bean;

import java.util.List;

/** The playlist snapshot sent with the push registration id: favourite songs and playlists. */
public class PushAllBean {
    /**
     * Each list stays null unless filled; gson's default serialising leaves null fields out.
     */
    public List<String> fav_songs;
    public List<String> own_playlists;
    public List<String> fav_playlists;
}
