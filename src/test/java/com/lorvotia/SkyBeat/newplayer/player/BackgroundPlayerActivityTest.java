package com.lorvotia.SkyBeat.newplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.SkyBeat.Host;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.AppRepositoryTest;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.localplayer.AudioPlayer;
import com.lorvotia.SkyBeat.localplayer.Music;
import com.lorvotia.SkyBeat.newplayer.player.old.PlayVideoActivity;
import com.lorvotia.SkyBeat.ui.activity.MainActivity;
import com.lorvotia.SkyBeat.ui.activity.MessageActivityTest;
import com.lorvotia.SkyBeat.ui.activity.SimplePageActivity;
import com.lorvotia.SkyBeat.ui.dialogs.ShareDialog;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.ShareUtils;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The player screen on the background player, with the stubs server's video site and app API; the
 * platform's media player is Robolectric's, told of each stream (two seconds long).
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayerActivityTest {
    /**
     * The stubs server knows these three ids. Their titles come back as "Morning Tune", "Evening
     * Tune" and "Rising Tune", in this order.
     */
    static final String[] IDS = {"dQw4w9WgXcQ", "kJQP7kiw5Fk", "9bZkp7q19f0"};
    private Application app;
    private StubServer server;
    private BackgroundPlayer service;
    private BackgroundPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        // Favourite and download rows from earlier tests would otherwise leak into the counts
        // asserted here.
        AppRepositoryTest.freshDatabase();
        app = RuntimeEnvironment.getApplication();
        server = startServer(app);
        // Every stream reports 200000 ms and prepares with no delay; endSong relies on that
        // length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        // The service is created before any screen, so bindService calls made while opening
        // resolve to it.
        service = startService(app);
    }

    @After
    public void tearDown() {
        // This frees the port so the next test's startServer can bind it.
        server.stop();
    }

    /** Lets background work and the main looper run until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 400 passes of 5 ms sleep, about 2 s, plus looper work. Callbacks posted to the
        // main looper run only when idled here. The final check makes a timeout fail with the
        // condition's own result.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The stubs server at the app's address (waiting while another run holds the port). */
    static StubServer startServer(Application app) throws Exception {
        for (int i = 0; ; i++) {
            try {
                // The port comes from api_base_url, so the app's requests reach the stubs.
                return StubServer.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
            } catch (java.net.BindException e) {
                // Retries every 300 ms and rethrows on the 201st failure, about a minute.
                if (i == 200) throw e;
                Thread.sleep(300);
            }
        }
    }

    /** The host's part: the service the screens start and bind. */
    public static BackgroundPlayer startService(Application app) {
        BackgroundPlayer service = Robolectric.buildService(BackgroundPlayer.class).create().get();
        // Robolectric does not bind real services. Registering this service's binder for the
        // intent hands the screens this same instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BackgroundPlayer.class),
                new ComponentName(app, BackgroundPlayer.class), service.onBind(null));
        return service;
    }

    static String stream(String id) {
        // For example video_site_url + "media/dQw4w9WgXcQ.m4a". It must match the player's data
        // source for the asserts and addException keys to line up.
        return RuntimeEnvironment.getApplication().getString(R.string.video_site_url) + "media/" + id + ".m4a";
    }

    /** The YouTube songs as the server lists them, played from the first. */
    public static BackgroundPlayerActivity open(Application app, BackgroundPlayer service, String... ids) throws Exception {
        PlayList list = new PlayList();
        list.name = "Hits";
        for (String id : ids) {
            // The title is set to the id. The screen is expected to show the server's title
            // instead.
            list.songs.add(new Gson().fromJson("{\"id\":0,\"type\":1,\"youtube_id\":\"" + id + "\",\"song_name\":\"" + id
                    + "\",\"duration\":\"3:00\"}", SongList.class));
        }
        // Robolectric records the started activity and service instead of running them. Both are
        // taken from those records below.
        UIHelper.gotoDetail(app, list, 4);
        ActivityController<BackgroundPlayerActivity> controller =
                Robolectric.buildActivity(BackgroundPlayerActivity.class, shadowOf(app).getNextStartedActivity()).create();
        // This delivers the service start recorded during the call above by hand.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        BackgroundPlayerActivity activity = controller.start().resume().visible().get();
        // open returns only once playback has really started.
        await(() -> activity.player != null && activity.player.isPlaying());
        return activity;
    }

    private BackgroundPlayerActivity open(String... ids) throws Exception {
        return activity = open(app, service, ids);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Plays the song to its end. */
    private void endSong() {
        // This seeks to 100 ms before the 200000 ms end. Idling 200 ms moves the looper clock past
        // the end, so completion is delivered.
        activity.player.getPlayer().seekTo(199_900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void awaitSong(int index) throws Exception {
        await(() -> activity.player.isPlaying() && activity.player.getPlayQueue().getIndex() == index);
    }

    @Test
    public void youTubeQueueIsResolvedFromTheVideoSiteAndPlayed() throws Exception {
        open(IDS);
        assertEquals("Morning Tune", text(R.id.song_name));
        assertEquals("The Early Birds", text(R.id.singer_name));
        assertEquals("Hits", text(R.id.toolbar_title));
        assertEquals(DataSource.toDataSource(stream(IDS[0])), shadowOf(activity.player.getPlayer()).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player.getPlayer()).getState());
        assertEquals(3, activity.player.getPlayQueueAdapter().getItemCount());
        assertSame(activity.player, App.getInstance().getBasePlayer());
        assertEquals(BasePlayer.STATE_PLAYING, activity.player.getCurrentState());
    }

    @Test
    public void playPauseNextPreviousAndRepeatFromTheScreen() throws Exception {
        open(IDS);
        click(R.id.control_play_pause);
        assertEquals(BasePlayer.STATE_PAUSED, activity.player.getCurrentState());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.player.getPlayer()).getState());
        click(R.id.control_play_pause);
        assertTrue(activity.player.isPlaying());

        click(R.id.control_forward);
        awaitSong(1);
        assertEquals("Evening Tune", text(R.id.song_name));
        // The disc pager follows the queue index.
        assertEquals(1, activity.mDisc.getCurrentIndex());
        click(R.id.control_backward);
        awaitSong(0);
        assertEquals("Morning Tune", text(R.id.song_name));

        // Repeat cycles one, all, off. With repeat-one, the end of song 0 restarts song 0.
        click(R.id.control_repeat);
        assertEquals(app.getString(R.string.repeat_one), text(R.id.control_repeat));
        endSong();
        awaitSong(0);
        click(R.id.control_repeat);
        assertEquals(app.getString(R.string.repeat_all), text(R.id.control_repeat));
        click(R.id.control_repeat);
        assertEquals(app.getString(R.string.repeat_off), text(R.id.control_repeat));
    }

    @Test
    public void queueEnds() throws Exception {
        open(IDS[0], IDS[1]);
        // Going back at index 0 stays on the first stream.
        click(R.id.control_backward);
        awaitSong(0);
        assertEquals(DataSource.toDataSource(stream(IDS[0])), shadowOf(activity.player.getPlayer()).getDataSource());

        click(R.id.control_forward);
        awaitSong(1);
        // On the last song with repeat off, forward is disabled and onPlayNext is a no-op. Ending
        // that song completes the queue.
        assertFalse(activity.findViewById(R.id.control_forward).isEnabled());
        activity.player.onPlayNext();
        assertEquals(1, activity.player.getPlayQueue().getIndex());
        endSong();
        assertEquals(BasePlayer.STATE_COMPLETED, activity.player.getCurrentState());

        // Two clicks go from off through one to all. With repeat-all, forward is enabled again and
        // wraps to the first song.
        click(R.id.control_repeat);
        click(R.id.control_repeat);
        assertTrue(activity.findViewById(R.id.control_forward).isEnabled());
        click(R.id.control_forward);
        awaitSong(0);
    }

    @Test
    public void swipingTheDiscAndPickingFromTheQueuePlayThatSong() throws Exception {
        open(IDS);
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.disc_pager)).setCurrentItem(2, false);
        awaitSong(2);
        assertEquals("Rising Tune", text(R.id.song_name));

        click(R.id.control_circle_list);
        android.support.v7.widget.RecyclerView queue = activity.findViewById(R.id.play_queue);
        assertEquals(View.VISIBLE, queue.getVisibility());
        // The RecyclerView has no children until it is measured and laid out. 480×800 fits all
        // three rows.
        queue.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        queue.layout(0, 0, 480, 800);
        queue.getChildAt(1).performClick();
        awaitSong(1);
        assertEquals(1, activity.mDisc.getCurrentIndex());
        // The download icon in row 2 queues that row's video, not the playing one.
        queue.getChildAt(2).findViewById(R.id.itemDownload).performClick();
        assertEquals(1, downloads(IDS[2] + "mp4"));
    }

    @Test
    public void notificationsShowTheSongAndTheirTapsOpenThePlayersThroughTheMainScreen() throws Exception {
        AudioPlayer.get().play(Collections.singletonList(new Music("First", "Band A", "/music/a/first.mp3", null)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        Notification local = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()[0].getNotification();
        // The local player's notification carries its own action for the main screen to route on.
        assertEquals("navigate_localplaying", shadowOf(local.contentIntent).getSavedIntent().getAction());

        open(IDS);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Morning Tune", shadowOf(shown).getContentTitle());
        // Opening the main screen from the notification must forward to the background player
        // screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup();
        assertEquals(BackgroundPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.pause().stop().destroy();
    }

    @Test
    public void streamThatFailsReachesTheScreen() throws Exception {
        // Setting song 1's stream throws. The player pauses on index 1 with a toast, and forward
        // still moves on.
        ShadowMediaPlayer.addException(DataSource.toDataSource(stream(IDS[1])), new IOException("gone"));
        open(IDS);
        click(R.id.control_forward);
        await(() -> activity.player.getCurrentState() == BasePlayer.STATE_PAUSED);
        assertEquals(app.getString(R.string.player_stream_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.player.getPlayQueue().getIndex());
        click(R.id.control_forward);
        awaitSong(2);
    }

    @Test
    public void favouriteOnAndOffInTheLocalDatabase() throws Exception {
        open(IDS);
        // The favourite toggle is the control_playback_speed view.
        ImageButton fav = activity.findViewById(R.id.control_playback_speed);
        click(R.id.control_playback_speed);
        await(() -> app.getString(R.string.favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LiteOrmHelper.getInstance().query(QueryBuilder.create(SongList.class)
                .whereEquals("youtube_id", IDS[0])).get(0).favorite);
        assertEquals(R.drawable.icon_new_faved, shadowOf(fav.getDrawable()).getCreatedFromResId());
        click(R.id.control_playback_speed);
        await(() -> app.getString(R.string.remove_favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LiteOrmHelper.getInstance().query(QueryBuilder.create(SongList.class)
                .whereEquals("youtube_id", IDS[0])).get(0).favorite);
    }

    @Test
    public void favouriteOnAndOffOnTheServerWhenLoggedIn() throws Exception {
        App.mACache.put("IS_LOGIN", true);
        SPUtil.saveData(app, "LOGIN_TPID", "u1");
        SPUtil.saveData(app, "LOGIN_USERID", "u1");
        open(IDS);
        click(R.id.control_playback_speed);
        await(() -> app.getString(R.string.favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.control_playback_speed);
        await(() -> app.getString(R.string.remove_favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server's state is only reflected after a redraw, which happens asynchronously.
        activity.redrawState();
        ImageButton fav = activity.findViewById(R.id.control_playback_speed);
        await(() -> shadowOf(fav.getDrawable()).getCreatedFromResId() == R.drawable.icon_new_favno);
        // Redrawing must not throw when the playing song is no longer in the list.
        activity.playList.songs.clear(); // the playing song is no longer in the list
        activity.redrawState();
        // This is put back so later tests run logged out; it is reached only if nothing above
        // fails.
        App.mACache.put("IS_LOGIN", false);
    }

    private Dialog more() {
        click(R.id.tv_more);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void lyricsFromTheApiThenTheLyricsPageThenNone() throws Exception {
        open(IDS);
        // With the stub data, song 0 has lyrics text, song 1 has only a lyrics page, and song 2
        // has neither.
        more().findViewById(R.id.ll_lrc).performClick();
        await(() -> activity.findViewById(R.id.tv_lrc).getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.tv_lrc).startsWith("Wake up, the morning sings"));

        click(R.id.control_forward);
        awaitSong(1);
        more().findViewById(R.id.ll_lrc).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SimplePageActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(SimplePageActivity.URL).contains("genius/page"));

        click(R.id.control_forward);
        awaitSong(2);
        more().findViewById(R.id.ll_lrc).performClick();
        await(() -> app.getString(R.string.no_lrc).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void moreSheetSharesAndDownloadsTheSongAndTheVideo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SPUtil.saveData(app, "PRIORITY_SWITCH_STATUS", true);
        open(IDS);
        more().findViewById(R.id.ll_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // Each more() opens a fresh sheet. The two items queue the song as mp3 and the video as
        // mp4, keyed as id + format.
        more().findViewById(R.id.ll_save_and_download).performClick();
        more().findViewById(R.id.ll_download_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, downloads(IDS[0] + "mp3"));
        assertEquals(1, downloads(IDS[0] + "mp4"));
    }

    /**
     * Download rows are keyed by YouTube id plus the format suffix.
     */
    private static int downloads(String key) {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class).whereEquals("youtube_id", key)).size();
    }

    @Test
    public void downloadButtonQueuesTheCurrentVideoAndCountsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(IDS);
        click(R.id.control_forward);
        awaitSong(1);
        click(R.id.tv_down);
        assertEquals(1, downloads(IDS[1] + "mp4"));
        // The badge shows the number of queued downloads.
        assertEquals("1", text(R.id.tv_search_num));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_search_num).getVisibility());
    }

    @Test
    public void videoButtonOpensTheVideoStreamInTheAppsPlayer() throws Exception {
        open(IDS);
        click(R.id.tv_player);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Morning Tune", video.getStringExtra("video_title"));
        assertTrue(video.getStringExtra("stream_url").endsWith("/video/media/" + IDS[0] + ".mp4"));
        // Opening the video screen pauses the audio player.
        Robolectric.buildActivity(PlayVideoActivity.class, video).setup();
        assertEquals(BasePlayer.STATE_PAUSED, activity.player.getCurrentState());
    }

    @Test
    public void closeBroadcastStopsTheServiceAndTheScreen() throws Exception {
        open(IDS);
        // A subscription handed to the screen must be unsubscribed when the screen is destroyed.
        rx.Subscription events = RxBus.getInstance().toObservable().subscribe();
        activity.addSubscription(events);
        app.sendBroadcast(new Intent("com.lorvotia.SkyBeat.player.BackgroundPlayer.CLOSE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Robolectric only records stopSelf, so destruction is driven by hand.
        service.onDestroy();
        assertTrue(activity.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        assertTrue(events.isUnsubscribed());
        // After destruction, neither the player nor the foreground notification may outlive the
        // service.
        assertEquals(null, App.getInstance().getBasePlayer());
        assertEquals(null, shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void switchesWithoutTabsDoNotCrashTheScreen() throws Exception {
        // The stub server's canned replies sit in a private JSON field. "switches" is replaced by
        // a reply whose data has no tabs.
        java.lang.reflect.Field data = stubs.server.AppApi.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(server.app())).add("switches", new Gson().fromJson("{\"status\":200,\"data\":{}}", JsonObject.class));
        // crashIn returns what was thrown; null means the screen survived.
        assertNull(MessageActivityTest.crashIn(() -> {
            open(IDS);
            Host.settle(300);
            return null;
        }));
    }

    @Test
    public void purchaseResultSetsVipOnlyForThePurchasedMonth() throws Exception {
        open(IDS);
        Intent bought = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"youngtunes_pro_month\"}");
        // RESULT_CANCELED grants nothing even with purchase data, and another product grants
        // nothing. Only youngtunes_pro_month with RESULT_OK sets VIP.
        activity.onActivityResult(1002, Activity.RESULT_CANCELED, bought);
        assertFalse(ShareUtils.isVIP());
        activity.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"other\"}"));
        assertFalse(ShareUtils.isVIP());
        activity.onActivityResult(1002, Activity.RESULT_OK, bought);
        assertTrue(ShareUtils.isVIP());
    }
}
