package com.lorvotia.SkyBeat.util;

import android.content.Context;

import com.lorvotia.SkyBeat.data.bean.DownVideoBean;

import org.schabi.newpipe.extractor.stream.VideoStream;

/** Downloads of a video's stream found on a page. */
public class DownLoadUtils {
    private static DownLoadUtils instance;
    private final Context context;

    private DownLoadUtils(Context context) {
        // Holds the application context, so the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized DownLoadUtils getInstance(Context context) {
        if (instance == null) {
            // The first caller's context serves all later calls.
            instance = new DownLoadUtils(context);
        }
        return instance;
    }

    /** Queues the stream under the key and starts the queue. */
    public void downVideos(Context from, String name, String key, VideoStream stream) {
        DownVideoBean download = new DownVideoBean();
        download.setYoutubeId(key);
        download.url = stream.url;
        download.setFileName(name);
        // Source 2 here, where DownStreamUtils uses 1.
        download.setVideofrom(2);
        download.videoFormat = stream.format;
        AddDataUtils utils = AddDataUtils.newInstance();
        // The queue starts only when the key was not there yet.
        if (utils.addDataVideo(download, context)) {
            utils.startAllDownload(context);
        }
    }
}
