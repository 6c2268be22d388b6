package com.lorvotia.SkyBeat.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A download, kept in the local database: youtube_id is the video id plus "mp3" or "mp4",
 * downStatus 8 is finished, read marks a finished download the user has not looked at yet.
 */
public class DownVideoBean {
    /**
     * Any other downStatus counts as unfinished, so DownloadFileService fetches the item again on
     * ALL_START.
     */
    public static final int STATUS_DONE = 8;
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public long id;
    public String youtube_id;
    public String fileName;
    /**
     * When null, the stream address of a YouTube download is looked up from youtube_id instead.
     */
    public String url;
    /**
     * The saved file's path, set only once the download finishes.
     */
    public String address;
    public boolean audio;
    public boolean isfree;
    public boolean read;
    /**
     * 2 sends the file to the pages' download folder in its own title_MP4 folder; any other value
     * sends it to the audio or video folder.
     */
    public int videofrom;
    public int videoFormat;
    public int downStatus;

    public void setYoutubeId(String youtubeId) {
        this.youtube_id = youtubeId;
    }

    public String getYoutubeId() {
        return youtube_id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return fileName;
    }

    public String getAddress() {
        return address;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setIsfree(boolean isfree) {
        this.isfree = isfree;
    }

    public void setVideofrom(int videofrom) {
        this.videofrom = videofrom;
    }

    public int getVideofrom() {
        return videofrom;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
