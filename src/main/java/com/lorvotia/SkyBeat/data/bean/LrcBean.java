package com.lorvotia.SkyBeat.data.bean;

/** A song's lyrics. */
public class LrcBean {
    /**
     * Null when the answer has no "lyric" key.
     */
    private String lyric;

    public String getLyric() {
        return lyric;
    }
}
