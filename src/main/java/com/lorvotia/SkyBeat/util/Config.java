package com.lorvotia.SkyBeat.util;

import android.content.Context;

import com.lorvotia.SkyBeat.R;

/**
 * The app's download folders, relative to the public external storage, all under a folder named
 * after the app; a download still in progress carries the temp suffix.
 */
public class Config {
    public static String getDownloadPath(Context context) {
        return base(context) + "/Download";
    }

    public static String getAudioPath(Context context) {
        return base(context) + "/Audio";
    }

    public static String getVideoPath(Context context) {
        return base(context) + "/Video";
    }

    public static String getLyricsPath(Context context) {
        return base(context) + "/Lyrics";
    }

    public static String getSuffTemp() {
        // Appended to a file's name while it downloads.
        return ".temp";
    }

    private static String base(Context context) {
        // Every folder hangs off the app_name string: a name X gives X/Audio, X/Video and so on.
        return context.getString(R.string.app_name);
    }
}
