package com.lorvotia.SkyBeat.newplayer.util;

import android.net.Uri;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.util.concurrent.Callable;

import io.reactivex.Single;

/** Reads a video's info through the extractor, from the video site (the string resource video_site_url). */
public class ExtractorHelper {
    public static Single<StreamInfo> getStreamInfo(int serviceId, final String url, boolean forceLoad) {
        // Nothing is read until the Single is subscribed, and it runs on the subscriber's
        // scheduler.
        return Single.fromCallable(new Callable<StreamInfo>() {
            @Override
            public StreamInfo call() throws Exception {
                // Only the url's v parameter is used; the info is read from video_site_url +
                // "watch?v=" + id.
                String id = Uri.parse(url).getQueryParameter("v");
                return StreamInfo.getInfo(App.getInstance().getString(R.string.video_site_url) + "watch?v=" + id);
            }
        });
    }
}
