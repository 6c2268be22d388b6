package com.lorvotia.SkyBeat.util;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/** Downloads of streams known by their address (podcast episodes), keyed by a name of their own. */
public class DownStreamUtils {
    private static DownStreamUtils instance;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static synchronized DownStreamUtils getInstance() {
        if (instance == null) {
            instance = new DownStreamUtils();
        }
        return instance;
    }

    /** Whether the stream with this key is already queued or downloaded. */
    public boolean getDownLoadIsHave(String url, String title, String key) {
        // Only the key is matched, against the youtube_id column; url and title play no part.
        return !LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class).whereEquals("youtube_id", key)).isEmpty();
    }

    /** Queues the stream as an audio download and starts the queue, off the main thread. */
    public void setupActionBarPodcastHandler(final String url, final String title, String cover, final String key) {
        // The database check and save run on an io thread, off the caller's.
        disposables.add(Completable.fromAction(new Action() {
            @Override
            public void run() {
                DownVideoBean download = new DownVideoBean();
                download.setYoutubeId(key);
                download.url = url;
                download.setFileName(title);
                // Marked as audio, which downloads from DownLoadUtils never are.
                download.setAudio(true);
                download.setVideofrom(1);
                AddDataUtils utils = AddDataUtils.newInstance();
                if (utils.addDataVideo(download, App.getInstance())) {
                    utils.startAllDownload(App.getInstance());
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe());
    }

    /** Drops what has not run yet, when the main screen goes. */
    public void onDispose() {
        // clear disposes what is held yet keeps the container open, so the singleton can queue
        // again later.
        disposables.clear();
    }
}
