package com.lorvotia.SkyBeat.data.bean;

/** What a login uploads: the count and the JSON of each kind of local list. */
public class PlayListAllBean {
    /**
     * Each count pairs with the _info field of the same prefix, for example fav_playlist with
     * fav_playlist_info. The names are the keys of the upload.
     */
    public int fav_song_pl;
    public int own_create_pl;
    public int fav_playlist;
    public int fav_ytb_playlist;
    public int fav_ytb_channel;
    public String fav_song_pl_info;
    public String own_create_pl_info;
    public String fav_playlist_info;
    public String fav_ytb_playlist_info;
    public String fav_ytb_channel_info;

    public int getFav_song_pl() {
        return fav_song_pl;
    }

    public int getOwn_create_pl() {
        return own_create_pl;
    }

    public int getFav_playlist() {
        return fav_playlist;
    }

    public int getFav_ytb_playlist() {
        return fav_ytb_playlist;
    }

    public int getFav_ytb_channel() {
        return fav_ytb_channel;
    }

    public String getFav_song_pl_info() {
        return fav_song_pl_info;
    }

    public String getOwn_create_pl_info() {
        return own_create_pl_info;
    }

    public String getFav_playlist_info() {
        return fav_playlist_info;
    }

    public String getFav_ytb_playlist_info() {
        return fav_ytb_playlist_info;
    }

    public String getFav_ytb_channel_info() {
        return fav_ytb_channel_info;
    }
}
