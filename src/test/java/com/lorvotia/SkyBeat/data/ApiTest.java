package com.lorvotia.SkyBeat.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.CloudPlayListBean;
import com.lorvotia.SkyBeat.data.bean.CommonBeans;
import com.lorvotia.SkyBeat.data.bean.DefInvitedBean;
import com.lorvotia.SkyBeat.data.bean.FavStatusBean;
import com.lorvotia.SkyBeat.data.bean.GeniusBean;
import com.lorvotia.SkyBeat.data.bean.LrcBean;
import com.lorvotia.SkyBeat.data.bean.MessageBean;
import com.lorvotia.SkyBeat.data.bean.RecommendListData;
import com.lorvotia.SkyBeat.data.bean.ShareDescBean;
import com.lorvotia.SkyBeat.data.bean.SwitchBean;
import com.lorvotia.SkyBeat.data.event.ICallback;
import com.lorvotia.SkyBeat.data.newnet.ApiCallback2;
import com.lorvotia.SkyBeat.data.newnet.BaseResponse;
import com.lorvotia.SkyBeat.data.newnet.RequestSources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Flowable;
import retrofit2.Call;
import retrofit2.Response;
import stubs.server.StubServer;

/** The app's API against the stubs server, at the address the app's setting names. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        AppRepositoryTest.freshDatabase();
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        // The stubs listen on the port of the app's base address, so the app's requests reach
        // them.
        server = StubServer.start(url.getPort());
    }

    @After
    public void stopServer() {
        // Null after a test that stopped the server itself, so it is not stopped twice.
        if (server != null) server.stop();
    }

    /** What one call's callback got: the body of a response, or the failure. */
    static class Got<T> extends ICallback<T> {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            super.onResponse(call, response);
            // An unsuccessful response is kept whole, so its status can be read, and a failure
            // keeps its Throwable. A successful null body looks like no answer, so await runs out.
            result.set(response.isSuccessful() ? response.body() : response);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            super.onFailure(call, t);
            result.set(t);
        }

        @SuppressWarnings("unchecked")
        <R> R await() throws InterruptedException {
            // Up to 1000 rounds of a 5 ms sleep and an idle, about 5 s. On time-out it returns
            // null, and the caller's next step fails.
            for (int i = 0; i < 1000 && result.get() == null; i++) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return (R) result.get();
        }
    }

    /** The answer an ApiCallback2 got: the body, or "failed: reason"; onFinish must come too. */
    static <T> Object flow(Flowable<T> call) {
        final AtomicReference<Object> result = new AtomicReference<>();
        final boolean[] finished = {false};
        call.subscribe(new ApiCallback2<T>() {
            @Override
            public void onSuccess(T model) {
                result.set(model);
            }

            @Override
            public void onFailure(String msg) {
                result.set("failed: " + msg);
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        // Checked right after subscribe, so the flow must finish at once. One that answers later
        // fails here.
        assertTrue(finished[0]);
        return result.get();
    }

    @Test
    public void noticesSinceATime() throws Exception {
        Got<MessageBean> got = new Got<>();
        DataSource.onGetNoticeList("1700000000", got);
        MessageBean notices = got.await();
        assertEquals(1, notices.getData().getSystem().size());
        assertEquals("Evening Tune", notices.getData().getSystem().get(0).getOwn_songname());
    }

    @Test
    public void albumFavouriteFlagFollowsCollections() throws Exception {
        Got<CommonBeans> add = new Got<>();
        DataSource.userAddCollections("101", add);
        assertEquals(200, add.<CommonBeans>await().getStatus());
        Got<RecommendListData> album = new Got<>();
        DataSource.getPlayList("101", album);
        RecommendListData data = album.await();
        assertEquals(1, data.getData().getFav_flag());
        assertEquals("dQw4w9WgXcQ", data.getData().getSongs_info().get(0).youtube_id);
        assertEquals(1, data.getData().getSongs_info().get(0).getType());

        Got<CommonBeans> del = new Got<>();
        DataSource.userDelCollections("101", del);
        assertEquals(200, del.<CommonBeans>await().getStatus());
        Got<CommonBeans> delAgain = new Got<>();
        DataSource.userDelCollections("101", delAgain);
        // The 409 is the body's status field. The HTTP answer is still successful, or the cast to
        // CommonBeans would fail.
        assertEquals(409, delAgain.<CommonBeans>await().getStatus());
        Got<RecommendListData> unknown = new Got<>();
        DataSource.getPlayList("999", unknown);
        // An unknown album still answers with a body. Only its data is null.
        assertNull(unknown.<RecommendListData>await().getData());
    }

    @Test
    public void cloudSongFavouritesAreCountedAndAsked() throws Exception {
        Got<CommonBeans> fav = new Got<>();
        // The playlist 7 is the one counted below. 1 adds the song, and the later call with 0
        // removes it.
        DataSource.userSongFavOperation(7, 1, "11", "dQw4w9WgXcQ", "", "0", "0", fav);
        assertEquals(200, fav.<CommonBeans>await().getStatus());
        Got<FavStatusBean> status = new Got<>();
        DataSource.isSongFavStatus("11", "dQw4w9WgXcQ", status);
        assertEquals(1, status.<FavStatusBean>await().getData().get(0).getFav_flag());
        Got<CloudPlayListBean> lists = new Got<>();
        DataSource.onLoadUserInfoPlayList("u1", "tp", lists);
        CloudPlayListBean.DataBean.PlaylistsBean first = lists.<CloudPlayListBean>await().getData().getPlaylists().get(0);
        assertEquals(7, first.getPlaylist_id());
        assertEquals(1, first.getSongs_cnts());

        Got<CommonBeans> unfav = new Got<>();
        DataSource.userSongFavOperation(7, 0, "11", "dQw4w9WgXcQ", "", "0", "0", unfav);
        // Its status is not checked, only the flag read afterwards.
        unfav.await();
        Got<FavStatusBean> after = new Got<>();
        DataSource.isSongFavStatus("11", "dQw4w9WgXcQ", after);
        assertEquals(0, after.<FavStatusBean>await().getData().get(0).getFav_flag());
    }

    @Test
    public void inviteCoinsArePaidOnceAndSyncIsKept() throws Exception {
        Got<DefInvitedBean> first = new Got<>();
        DataSource.checkInvitedCoins("INVITE7", first);
        assertEquals(2, first.<DefInvitedBean>await().getData().getCoins_nows_active_count());
        Got<DefInvitedBean> second = new Got<>();
        DataSource.checkInvitedCoins("INVITE7", second);
        DefInvitedBean.DataBean again = second.<DefInvitedBean>await().getData();
        // Asking again with the same code gives an active count of 0, while the history count
        // reads 3.
        assertEquals(0, again.getCoins_nows_active_count());
        assertEquals(3, again.getHistory_active_count());

        Got<CommonBeans> sync = new Got<>();
        DataSource.onSyncPlayListData2Cloud("tp", "u1", 1, 0, 0, "[{}]", "[]", "[]", 0, "[]", 0, "[]", sync);
        assertEquals(200, sync.<CommonBeans>await().getStatus());
        // The stubs keep the synced fields per user. The first JSON argument is stored as
        // fav_song_pl_info.
        assertEquals("[{}]", server.app().syncs.get("u1").get("fav_song_pl_info"));
    }

    @Test
    public void switchesAndPagesComeFromTheDataFiles() throws Exception {
        Got<com.lorvotia.SkyBeat.data.bean.Probability> probability = new Got<>();
        DataSource.getProbability(probability);
        assertEquals(30, probability.<com.lorvotia.SkyBeat.data.bean.Probability>await().getData().get(0).getProbability());
        Got<com.lorvotia.SkyBeat.data.bean.CheckStatusBean> check = new Got<>();
        DataSource.checkStatus(check);
        assertEquals("2", check.<com.lorvotia.SkyBeat.data.bean.CheckStatusBean>await().getData().get(1).getPage());
        Got<com.lorvotia.SkyBeat.data.bean.SelfGuideBean> guide = new Got<>();
        DataSource.getSelfGuide(guide);
        assertEquals(0, guide.<com.lorvotia.SkyBeat.data.bean.SelfGuideBean>await().getData().get(0).getStatus());

        Got<String> page = new Got<>();
        // The page address points at the stubs' own port, so the request stays on this machine.
        DataSource.getPorhubInfo("http://127.0.0.1:" + server.getPort() + "/video/view?key=kJQP7kiw5Fk", page);
        String html = page.await();
        // The page itself is the message, so a failure shows what came back.
        assertTrue(html, html.contains("\"videoUrl\":\"https://127.0.0.1:" + server.getPort() + "/video/media/phncdn/kJQP7kiw5Fk_720.mp4\""));

        SwitchBean switches = (SwitchBean) flow(RequestSources.getBussinessDownLoad());
        assertEquals(200, switches.getStatus());
        assertEquals("1280*720", switches.getData().getTab1().getData().get(0).getResolution());
    }

    @Test
    public void unreachableServerReachesOnFailure() throws Exception {
        // Stopped before the calls, so a Call callback gets an IOException and a flow gets the
        // "failed: " text.
        server.stop();
        Got<MessageBean> got = new Got<>();
        DataSource.onGetNoticeList("0", got);
        assertTrue(got.await() instanceof java.io.IOException);
        assertTrue(((String) flow(RequestSources.getShareInterface("app"))).startsWith("failed: "));
        // Null, so the @After step does not stop it again.
        server = null;
    }

    @Test
    public void lyricsThenTheLyricsSiteThenNothing() {
        @SuppressWarnings("unchecked")
        BaseResponse<LrcBean> lrc = (BaseResponse<LrcBean>) flow(RequestSources.searchLrcBean("dQw4w9WgXcQ", "Morning Tune"));
        assertTrue(lrc.getData().getLyric().startsWith("Wake up"));
        @SuppressWarnings("unchecked")
        BaseResponse<LrcBean> none = (BaseResponse<LrcBean>) flow(RequestSources.searchLrcBean("kJQP7kiw5Fk", "Evening Tune"));
        // A song without lyrics comes back with null data, not as a failure.
        assertNull(none.getData());

        GeniusBean hit = (GeniusBean) flow(RequestSources.getGenrusBean("evening tune"));
        String url = hit.getResponse().getHits().get(0).getResult().getUrl();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/app/genius/page?id=0", url);
        // A search with no match gives an empty hit list, not a failure.
        assertTrue(((GeniusBean) flow(RequestSources.getGenrusBean("nothing like it"))).getResponse().getHits().isEmpty());
    }

    @Test
    public void postsAreKeptAndABadOneFails() {
        ShareDescBean share = (ShareDescBean) flow(RequestSources.getShareInterface("app"));
        assertEquals("200", share.getStatus());
        assertEquals("https://skybeat.example/get", share.getData().getLink());

        assertEquals(200, ((CommonBeans) flow(RequestSources.saveRagidAndPlaylist("{\"fav_songs\":[]}", "reg1"))).getStatus());
        // Pushes are kept per registration id. The second post adds to the same entry.
        assertTrue(server.app().pushes.get("reg1").contains("fav_songs"));
        flow(RequestSources.saveRagidAndPlaylist(2, "reg1", "Favourites", "7", "11", "dQw4w9WgXcQ"));
        assertTrue(server.app().pushes.get("reg1").contains("dQw4w9WgXcQ"));

        assertEquals(200, ((CommonBeans) flow(RequestSources.videoLoginSync("[{\"youtube_id\":\"v1\"}]"))).getStatus());
        assertEquals(200, ((CommonBeans) flow(RequestSources.postFeedBack(5, 2, 3))).getStatus());
        // Index 1 is the second post kept. The feedback's third argument comes back as its type
        // "3".
        assertEquals("3", server.app().posts.get(1).get("type"));

        // These arguments are refused with 400. The flow reports the HTTP message, and the stubs
        // keep nothing, so two posts remain.
        assertEquals("failed: HTTP 400 Bad Request", flow(RequestSources.postFeedBack(5, 7, 0)));
        assertEquals(2, server.app().posts.size());
    }
}
