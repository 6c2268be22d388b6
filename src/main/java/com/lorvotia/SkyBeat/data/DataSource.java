package com.lorvotia.SkyBeat.data;

import com.lorvotia.SkyBeat.data.bean.CheckStatusBean;
import com.lorvotia.SkyBeat.data.bean.CloudPlayListBean;
import com.lorvotia.SkyBeat.data.bean.CommonBeans;
import com.lorvotia.SkyBeat.data.bean.DefInvitedBean;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.bean.FavStatusBean;
import com.lorvotia.SkyBeat.data.bean.LoginBean;
import com.lorvotia.SkyBeat.data.bean.MessageBean;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.Probability;
import com.lorvotia.SkyBeat.data.bean.RecommendListData;
import com.lorvotia.SkyBeat.data.bean.SelfGuideBean;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.data.event.ICallback;
import com.lorvotia.SkyBeat.data.newnet.RequestSources;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's API as retrofit calls answered on the main thread, and what is playing: playList is the
 * list the player screen plays, recentPlayList the recently played songs.
 */
public class DataSource {
    /**
     * Static and shared by every screen, and null until a screen sets it.
     */
    public static PlayList playList;
    public static PlayList recentPlayList;
    private static Api api;

    /**
     * Paths are relative to the base URL of RequestSources.retrofit(). FormUrlEncoded calls send
     * their fields as a url-encoded form body.
     */
    interface Api {
        @GET("notices")
        Call<MessageBean> notices(@Query("since") String since);

        @FormUrlEncoded
        @POST("login")
        Call<LoginBean> login(@Field("tpid") String tpid);

        @FormUrlEncoded
        @POST("sync")
        Call<CommonBeans> sync(@Field("tpid") String tpid, @Field("user_id") String userId,
                               @Field("fav_song_pl") int favSongPl, @Field("own_create_pl") int ownCreatePl,
                               @Field("fav_playlist") int favPlaylist, @Field("fav_song_pl_info") String favSongPlInfo,
                               @Field("own_create_pl_info") String ownCreatePlInfo,
                               @Field("fav_playlist_info") String favPlaylistInfo,
                               @Field("fav_ytb_playlist") int favYtbPlaylist,
                               @Field("fav_ytb_playlist_info") String favYtbPlaylistInfo,
                               @Field("fav_ytb_channel") int favYtbChannel,
                               @Field("fav_ytb_channel_info") String favYtbChannelInfo);

        @GET("self_guide")
        Call<SelfGuideBean> selfGuide();

        @GET("check_status")
        Call<CheckStatusBean> checkStatus();

        @GET("probability")
        Call<Probability> probability();

        @GET("invite")
        Call<DefInvitedBean> invite(@Query("code") String code);

        @GET("playlist")
        Call<RecommendListData> playList(@Query("id") String albumId);

        @GET("playlists")
        Call<CloudPlayListBean> albumList();

        @FormUrlEncoded
        @POST("collections/add")
        Call<CommonBeans> addCollection(@Field("album_id") String albumId);

        @FormUrlEncoded
        @POST("collections/del")
        Call<CommonBeans> delCollection(@Field("album_id") String albumId);

        @GET("song_fav_status")
        Call<FavStatusBean> songFavStatus(@Query("song_id") String songId, @Query("youtube_id") String youtubeId);

        @FormUrlEncoded
        @POST("song_fav")
        Call<CommonBeans> songFav(@Field("playlist_id") int playlistId, @Field("op") int op,
                                  @Field("song_id") String songId, @Field("youtube_id") String youtubeId,
                                  @Field("song_name") String songName, @Field("duration") String duration,
                                  @Field("views") String views);

        @GET("user_playlists")
        Call<CloudPlayListBean> userPlayLists(@Query("user_id") String userId, @Query("tp_id") String tpId);

        @GET
        Call<String> page(@Url String url);
    }

    /**
     * Built on first use and shared. The method is synchronized so two threads cannot build two
     * instances.
     */
    private static synchronized Api api() {
        if (api == null) {
            api = RequestSources.retrofit().create(Api.class);
        }
        return api;
    }

    /** Whether anything has been downloaded or queued for download. */
    public static boolean isDowbload() {
        // Any row counts, whether the download is finished or not.
        return !LiteOrmHelper.getInstance().query(DownVideoBean.class).isEmpty();
    }

    /** The notices that took effect after sinceSeconds. */
    public static void onGetNoticeList(String sinceSeconds, ICallback<MessageBean> callback) {
        // Every method here only enqueues its call and returns at once. The answer or the failure
        // arrives later through the callback.
        api().notices(sinceSeconds).enqueue(callback);
    }

    /** The app's user for the sign-in service's account id tpid, and whether it has synced. */
    public static void onLogin(String tpid, ICallback<LoginBean> callback) {
        api().login(tpid).enqueue(callback);
    }

    /**
     * Each count goes with its JSON array, e.g. favSongPl 2 with a two-element favSongPlInfo. The
     * values are sent as given, without checking.
     */
    public static void onSyncPlayListData2Cloud(String tpid, String userId, int favSongPl, int ownCreatePl, int favPlaylist,
                                                String favSongPlInfo, String ownCreatePlInfo, String favPlaylistInfo,
                                                int favYtbPlaylist, String favYtbPlaylistInfo, int favYtbChannel,
                                                String favYtbChannelInfo, ICallback<CommonBeans> callback) {
        api().sync(tpid, userId, favSongPl, ownCreatePl, favPlaylist, favSongPlInfo, ownCreatePlInfo, favPlaylistInfo,
                favYtbPlaylist, favYtbPlaylistInfo, favYtbChannel, favYtbChannelInfo).enqueue(callback);
    }

    public static void getSelfGuide(ICallback<SelfGuideBean> callback) {
        api().selfGuide().enqueue(callback);
    }

    public static void checkStatus(ICallback<CheckStatusBean> callback) {
        api().checkStatus().enqueue(callback);
    }

    public static void getProbability(ICallback<Probability> callback) {
        api().probability().enqueue(callback);
    }

    public static void checkInvitedCoins(String inviteCode, ICallback<DefInvitedBean> callback) {
        api().invite(inviteCode).enqueue(callback);
    }

    /**
     * albumId goes out as the query parameter "id".
     */
    public static void getPlayList(String albumId, ICallback<RecommendListData> callback) {
        api().playList(albumId).enqueue(callback);
    }

    /** The albums the server offers. */
    public static void getAlbumList(ICallback<CloudPlayListBean> callback) {
        api().albumList().enqueue(callback);
    }

    public static void userAddCollections(String albumId, ICallback<CommonBeans> callback) {
        api().addCollection(albumId).enqueue(callback);
    }

    public static void userDelCollections(String albumId, ICallback<CommonBeans> callback) {
        api().delCollection(albumId).enqueue(callback);
    }

    public static void isSongFavStatus(String songId, String youtubeId, ICallback<FavStatusBean> callback) {
        api().songFavStatus(songId, youtubeId).enqueue(callback);
    }

    /** op 1 adds the song to the cloud playlist, 0 removes it. */
    public static void userSongFavOperation(int playlistId, int op, String songId, String youtubeId, String songName,
                                            String duration, String views, ICallback<CommonBeans> callback) {
        // duration and views are sent as strings, exactly as given.
        api().songFav(playlistId, op, songId, youtubeId, songName, duration, views).enqueue(callback);
    }

    public static void onLoadUserInfoPlayList(String userId, String tpId, ICallback<CloudPlayListBean> callback) {
        api().userPlayLists(userId, tpId).enqueue(callback);
    }

    /** Reads the page at url as text. */
    public static void getPorhubInfo(String url, ICallback<String> callback) {
        api().page(url).enqueue(callback);
    }
}
