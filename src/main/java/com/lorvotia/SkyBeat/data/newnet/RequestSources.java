package com.lorvotia.SkyBeat.data.newnet;

import android.os.Handler;
import android.os.Looper;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.CommonBeans;
import com.lorvotia.SkyBeat.data.bean.GeniusBean;
import com.lorvotia.SkyBeat.data.bean.LrcBean;
import com.lorvotia.SkyBeat.data.bean.ShareDescBean;
import com.lorvotia.SkyBeat.data.bean.SwitchBean;
import com.lorvotia.SkyBeat.base.App;

import java.util.concurrent.Executor;

import io.reactivex.Flowable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The app's API as RxJava 2 Flowables, at the address of the string resource api_base_url. */
public class RequestSources {
    private static Retrofit retrofit;
    private static Api api;

    /**
     * The paths are relative to api_base_url, which must end in '/' for Retrofit to accept it.
     */
    interface Api {
        @FormUrlEncoded
        @POST("video_sync")
        Flowable<CommonBeans> videoLoginSync(@Field("videos") String videos);

        @GET("switches")
        Flowable<SwitchBean> getBussinessDownLoad();

        @FormUrlEncoded
        @POST("push")
        Flowable<CommonBeans> savePush(@Field("playlist") String playlist, @Field("regid") String regId);

        @FormUrlEncoded
        @POST("push_fav")
        Flowable<CommonBeans> savePushFav(@Field("type") int type, @Field("regid") String regId,
                                          @Field("pl_name") String plName, @Field("pl_id") String plId,
                                          @Field("song_id") String songId, @Field("youtube_id") String youtubeId);

        @GET("lyrics")
        Flowable<BaseResponse<LrcBean>> searchLrcBean(@Query("youtube_id") String youtubeId, @Query("title") String title);

        @GET("genius/search")
        Flowable<GeniusBean> getGenrusBean(@Query("q") String songName);

        @GET("share")
        Flowable<ShareDescBean> getShareInterface(@Query("type") String type);

        @FormUrlEncoded
        @POST("feedback")
        Flowable<CommonBeans> postFeedBack(@Field("id") int id, @Field("feedtype") int feedtype, @Field("type") int type);
    }

    /** The one Retrofit of the app's API: gson bodies, plain-text pages, RxJava 2 calls. */
    public static synchronized Retrofit retrofit() {
        // The check and the build sit under one lock, so racing threads still get a single
        // Retrofit.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(App.getInstance().getString(R.string.api_base_url))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // retrofit finds the main thread only on Dalvik; named here, it holds on any host
                    .callbackExecutor(new Executor() {
                        private final Handler main = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            // Whatever is handed to this executor runs on the UI thread, after the
                            // message being handled.
                            main.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }

    /**
     * Synchronized like retrofit(), so the Api proxy is created once and reused for every call.
     */
    private static synchronized Api api() {
        if (api == null) {
            api = retrofit().create(Api.class);
        }
        return api;
    }

    /** Uploads the YouTube videos favourited while logged out (a JSON list). */
    public static Flowable<CommonBeans> videoLoginSync(String videos) {
        // Retrofit's Flowable is cold: nothing is sent until it is subscribed, and each
        // subscription sends again.
        return api().videoLoginSync(videos);
    }

    /**
     * The playback-source and download-mode switches; see SwitchBean for its two tabs.
     */
    public static Flowable<SwitchBean> getBussinessDownLoad() {
        return api().getBussinessDownLoad();
    }

    /** Sends the push registration id with the snapshot of the local playlists. */
    public static Flowable<CommonBeans> saveRagidAndPlaylist(String playlist, String regId) {
        return api().savePush(playlist, regId);
    }

    /** Sends the push registration id with one song just favourited (type 2). */
    public static Flowable<CommonBeans> saveRagidAndPlaylist(int type, String regId, String plName, String plId,
                                                             String songId, String youtubeId) {
        return api().savePushFav(type, regId, plName, plId, songId, youtubeId);
    }

    /**
     * The lyrics of a song by YouTube id and title, with LrcBean wrapped in BaseResponse.
     */
    public static Flowable<BaseResponse<LrcBean>> searchLrcBean(String youtubeId, String title) {
        return api().searchLrcBean(youtubeId, title);
    }

    /**
     * A lyrics-site search by song name; each hit carries the url of a lyrics page.
     */
    public static Flowable<GeniusBean> getGenrusBean(String songName) {
        return api().getGenrusBean(songName);
    }

    public static Flowable<ShareDescBean> getShareInterface(String type) {
        return api().getShareInterface(type);
    }

    /** feedtype 1 likes a video, 2 reports it for the reason type. */
    public static Flowable<CommonBeans> postFeedBack(int id, int feedtype, int type) {
        return api().postFeedBack(id, feedtype, type);
    }
}
