package com.lorvotia.SkyBeat.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;
import com.lorvotia.SkyBeat.ui.adapter.AlbumAdapter;

import java.io.Serializable;

/**
 * A song: id is the server's song id (0 for a song the server does not know), type 1 is YouTube,
 * 2 a podcast episode, 3 a local file. Kept in the local database by its YouTube id.
 */
public class SongList implements Serializable, MultiItemEntity {
    /**
     * 0 for a song the server does not know.
     */
    private int id;
    private String song_name;
    private String artist_name;
    private String album_name;
    private String duration;
    private String views;
    private int type;
    /**
     * The database key, so it must be set before a song is saved; one row is kept per YouTube id.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public String youtube_id;
    public boolean favorite;

    public SongList() {
    }

    /**
     * Leaves id and type at 0, so a song made here is none of type 1, 2 or 3.
     */
    public SongList(String song_name, String artist_name, String album_name, String duration, String youtube_id) {
        this.song_name = song_name;
        this.artist_name = artist_name;
        this.album_name = album_name;
        this.duration = duration;
        this.youtube_id = youtube_id;
    }

    public int getId() {
        return id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getDuration() {
        return duration;
    }

    public String getViews() {
        return views;
    }

    public int getType() {
        return type;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    /** Every song is shown with the album list's one row layout. */
    @Override
    public int getItemType() {
        return AlbumAdapter.type_normal;
    }
}
