package com.lorvotia.SkyBeat.util;

import com.google.gson.Gson;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.bean.PushAllBean;
import com.lorvotia.SkyBeat.data.dbtable.YtbFavVideo;
import com.lorvotia.SkyBeat.localplayer.LocalMusic;

import java.io.File;
import java.util.List;

/** Turns local data into what the server takes, and downloaded files into local music. */
public class SyncUtils {
    /**
     * One Gson is reused for every call. Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /** The favourite videos as the JSON list the video sync takes. */
    public static String ytbFavVideoToNetVideo(List<YtbFavVideo> videos) {
        // An empty list gives "[]".
        return GSON.toJson(videos);
    }

    public static String syncBeanToJson(PushAllBean bean) {
        return GSON.toJson(bean);
    }

    /** A music file, named without its extension. */
    public static LocalMusic fileToLocalMusic(File file) {
        String name = file.getName();
        // dot > 0 keeps a name that starts with its only dot, such as ".mp3", whole rather than
        // empty. "song.mp3" gives "song", "a.b.mp3" gives "a.b", and a name without a dot stays
        // unchanged.
        int dot = name.lastIndexOf('.');
        return new LocalMusic(dot > 0 ? name.substring(0, dot) : name, file.getAbsolutePath());
    }

    /** A finished download, which keeps the id of the video it came from. */
    public static LocalMusic fileToLocalMusic(DownVideoBean download) {
        LocalMusic music = new LocalMusic(download.getTitle(), download.getAddress());
        music.setDefExtra(download.getYoutubeId());
        return music;
    }
}
