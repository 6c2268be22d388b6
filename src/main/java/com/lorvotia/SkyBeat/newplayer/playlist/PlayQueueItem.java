package com.lorvotia.SkyBeat.newplayer.playlist;

import com.lorvotia.SkyBeat.data.bean.SongList;

import java.io.Serializable;

/**
 * A song of the play queue. Type as the song's: 1 a YouTube video (id is its video id, url its
 * page), 2 a podcast episode and 3 a local file (id and url are the episode's address or the
 * file's path).
 */
public class PlayQueueItem implements Serializable {
    private final int type;
    private final String id;
    private final String url;
    /**
     * Title and uploader may change; type, id and url are fixed when the item is made.
     */
    private String title;
    private String uploader;

    public PlayQueueItem(SongList song) {
        type = song.getType();
        id = song.getYoutube_id();
        url = type == 1 ? "https://www.youtube.com/watch?v=" + id : id;
        title = song.getSong_name();
        uploader = song.getArtist_name();
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }
}
