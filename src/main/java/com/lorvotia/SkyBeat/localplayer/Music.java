package com.lorvotia.SkyBeat.localplayer;

/** A local audio file the local player plays. */
public class Music {
    private String title;
    private String artist;
    private String path;
    private String coverPath;

    public Music(String title, String artist, String path, String coverPath) {
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.coverPath = coverPath;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * AudioPlayer hands this to the platform player; a path it cannot open leaves that player
     * idle.
     */
    public String getPath() {
        return path;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
