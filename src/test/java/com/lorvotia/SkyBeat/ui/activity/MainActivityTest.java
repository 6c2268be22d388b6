package com.lorvotia.SkyBeat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvotia.SkyBeat.Host;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.data.AppRepositoryTest;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.bean.LoginBean;
import com.lorvotia.SkyBeat.data.bean.MessageBean;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.downservice.DownloadFileService;
import com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayerActivityTest;
import com.lorvotia.SkyBeat.newplayer.player.MyLockScreenActivity;
import com.lorvotia.SkyBeat.ui.dialogs.BackFeedbackDialog;
import com.lorvotia.SkyBeat.ui.dialogs.FullScreenShareDialog;
import com.lorvotia.SkyBeat.ui.fragment.MyDownloadFragment;
import com.lorvotia.SkyBeat.ui.fragment.MyMusicNewFragment;
import com.lorvotia.SkyBeat.ui.fragment.NewHomeFragment;
import com.lorvotia.SkyBeat.util.AdLoadUtils;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.norlanex.mdt.sdk.AdtAds;
import com.shapps.mintubeapp.utils.RxBus;
import com.sun.net.httpserver.HttpServer;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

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
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServer;

/** The main screen: its start, tabs, toolbar entries, navigation, sleep timer and leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppRepositoryTest.freshDatabase();
        // ALREADYIN false makes each start a first start unless a test sets it otherwise.
        App.mACache.put("ALREADYIN", false);
        server = Host.startServer();
    }

    /**
     * The activity is torn down before the server stops, and the finally stops the server even if
     * teardown throws, so the next test can start its own.
     */
    @After
    public void tearDown() {
        try {
            if (controller != null) controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * setup runs create, start and resume; the 300 ms settle gives start-up work time to finish
     * before the assertions.
     */
    private MainActivity start(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        Host.settle(300);
        return activity;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) throws InterruptedException {
        view(id).performClick();
        Host.settle(100);
    }

    /**
     * Each call takes one started intent off the queue and gives its class name, or null when
     * nothing was started.
     */
    private String nextStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsThreeTabsAndSearchAndLeavesAdsForLater() throws Exception {
        start(new Intent());
        ViewPager pager = (ViewPager) view(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof NewHomeFragment && pages.getItem(1) instanceof MyDownloadFragment
                && pages.getItem(2) instanceof MyMusicNewFragment);
        assertEquals(View.VISIBLE, view(R.id.tv_gosearch).getVisibility());
        assertEquals(View.GONE, view(R.id.toolbar_title).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_icon_adtime).getVisibility());
        assertTrue(App.mACache.get("ALREADYIN", false));
        assertNull(SPUtil.getData(activity, "INIT_AD_STATUS", null));
        assertTrue(SharedPreferencesUtil.getLong(activity, "IS_NEW_INTERACTIVE", 0) > 0);
    }

    @Test
    public void laterStartInitialisesAdsSetsInterstitialListenerAndShowsAdTimeIcon() throws Exception {
        App.mACache.put("ALREADYIN", true);
        // ALREADYIN true and IS_NEW_INTERACTIVE two days back (2 × 86400000 ms) make this a later
        // start; the listener is cleared first, so the assertion proves the start sets it again.
        SharedPreferencesUtil.setLong(RuntimeEnvironment.getApplication(), "IS_NEW_INTERACTIVE", System.currentTimeMillis() - 2 * 86400000L);
        ReflectionHelpers.setField(AdLoadUtils.newInstance(), "adListener", null);
        start(new Intent());
        assertTrue(AdtAds.isInitialized());
        assertEquals(true, SPUtil.getData(activity, "INIT_AD_STATUS", false));
        assertNotNull(ReflectionHelpers.getField(AdLoadUtils.newInstance(), "adListener"));
        assertEquals(View.VISIBLE, view(R.id.iv_icon_adtime).getVisibility());
    }

    @Test
    public void bottomBarSwitchesPagesAndToolbar() throws Exception {
        // The stored download gives the downloads page something to show; edit-all is expected to
        // be visible there.
        DownVideoBean download = new DownVideoBean();
        download.setYoutubeId("dQw4w9WgXcQmp3");
        download.setFileName("Morning Tune");
        LiteOrmHelper.getInstance().save(download);
        start(new Intent());
        ViewPager pager = (ViewPager) view(R.id.viewpager);
        TextView title = (TextView) view(R.id.toolbar_title);

        // ll_home, ll_searchs and ll_me switch to pages 0, 1 and 2, and each page sets its own
        // title and toolbar buttons.
        click(R.id.ll_me);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.myplay), title.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.iv_mine).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_gosearch).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.white), ((TextView) view(R.id.tv_mine)).getCurrentTextColor());

        click(R.id.ll_searchs);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.my_downloads), title.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.iv_feedback).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_edit_all).getVisibility());

        click(R.id.ll_home);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, view(R.id.ll_edit_all).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_gosearch).getVisibility());
    }

    @Test
    public void toolbarEntriesOpenSearchShareFeedbackSettingsLocalMusicAndEditAll() throws Exception {
        LiteOrmHelper.getInstance().save(new DownVideoBean());
        start(new Intent());
        click(R.id.tv_gosearch);
        // Each nextStarted call takes one intent, so each assertion sees only the screen the click
        // just opened.
        assertEquals(SearchMainActivity.class.getName(), nextStarted());
        click(R.id.iv_icon_play);
        assertEquals(LocalPlayerActivity.class.getName(), nextStarted());
        click(R.id.iv_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FullScreenShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        click(R.id.ll_searchs);
        click(R.id.ll_edit_all);
        assertEquals(LocalYtbEditActivity.class.getName(), nextStarted());
        click(R.id.iv_feedback);
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleBackPage.FEEDBACK.getValue(), feedback.getIntExtra("BUNDLE_KEY_PAGE", 0));
        click(R.id.ll_me);
        click(R.id.iv_mine);
        assertEquals(SimpleBackPage.SETTING.getValue(), shadowOf(activity).getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", 0));
    }

    @Test
    public void myMusicEntriesOpenTheirPagesAndCreateAPlaylist() throws Exception {
        start(new Intent());
        click(R.id.ll_me);
        click(R.id.relative_download);
        assertEquals(SimpleBackPage.DOWNLOADS.getValue(), shadowOf(activity).getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", 0));
        click(R.id.tv_setting);
        assertEquals(SimpleBackPage.SETTING.getValue(), shadowOf(activity).getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", 0));
        click(R.id.create_playlist_web);
        Host.settle(300);
        // The new playlist is the first stored, named "New playlist 1", and the list shows it with
        // its song count, "(0)".
        PlayList created = AppRepository.getInstance().playLists().toBlocking().single().get(0);
        assertEquals("New playlist 1", created.name);
        ListView playlists = (ListView) view(R.id.playlistView_web);
        assertEquals("New playlist 1 (0)", playlists.getAdapter().getItem(0));
    }

    private RecyclerView home() {
        return (RecyclerView) view(R.id.new_home_list_view);
    }

    @Test
    public void homeListsTheServersAlbumsAndATapOpensTheAlbumsSongs() throws Exception {
        start(new Intent());
        // Two albums come from the server, each row reading as name and count.
        assertEquals(2, home().getAdapter().getItemCount());
        TextView hits = (TextView) home().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hits (2)", hits.getText().toString());
        assertEquals("Hot (1)", ((TextView) home().findViewHolderForAdapterPosition(1).itemView).getText().toString());

        hits.performClick();
        SimplePageActivity page = Robolectric.buildActivity(SimplePageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView songs = page.findViewById(R.id.recyclerView);
        // Songs load asynchronously: poll up to 100 × 50 ms, that is 5 s, for at least three
        // items, then settle once more so they bind.
        for (int i = 0; i < 100 && songs.getAdapter().getItemCount() < 3; i++) {
            Host.settle(50);
        }
        Host.settle(100);
        assertEquals("Hits", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Evening Tune", ((TextView) songs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_title)).getText().toString());
        page.findViewById(R.id.edit_check).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cb_edit_title).getVisibility());
    }

    @Test
    public void homeOffersRetryWhenTheAlbumsCannotBeFetchedAndReloads() throws Exception {
        // With the server down, the home list stays empty and offers retry; a restarted server and
        // a tap on retry must fill it.
        server.stop();
        start(new Intent());
        assertEquals(View.VISIBLE, view(R.id.btn_retry).getVisibility());
        assertEquals(0, home().getAdapter().getItemCount());

        server = Host.startServer();
        click(R.id.btn_retry);
        Host.settle(300);
        assertEquals(View.GONE, view(R.id.btn_retry).getVisibility());
        assertEquals(2, home().getAdapter().getItemCount());
    }

    @Test
    public void newUserSignsInAndSyncsTheDevicesPlaylistsThenSigningInAgainGetsNoPrompt() throws Exception {
        PlayList own = new PlayList();
        own.name = "Road trip";
        AppRepository.getInstance().create(own).toBlocking().single();
        start(new Intent());
        click(R.id.ll_me);
        click(R.id.img_sign);
        Host.settle(300);
        assertTrue(App.mACache.get("IS_LOGIN", false));
        assertEquals("user1", SPUtil.getData(activity, "LOGIN_USERID", ""));
        assertFalse("".equals(SPUtil.getData(activity, "LOGIN_TPID", "")));
        assertEquals(View.GONE, view(R.id.img_sign).getVisibility());
        // The started sign-in screen's intent is fed back through newIntent; confirming the dialog
        // that follows must upload the device's playlist "Road trip".
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        Host.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_out_ok).performClick();
        Host.settle(300);
        assertTrue(server.app().syncs.get("user1").get("own_create_pl_info").contains("Road trip"));

        App.mACache.put("IS_LOGIN", false); // the same account on a fresh install
        RxBus.getInstance().post(true);
        click(R.id.img_sign);
        Host.settle(300);
        // The dialog count is taken before the second sign-in comes back, to show that it opens
        // none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        Host.settle(300);
        assertEquals("user1", SPUtil.getData(activity, "LOGIN_USERID", ""));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unreadNoticesAreCountedAtStartAndAgainAfterReadingWhenANewOneComes() throws Exception {
        start(new Intent());
        TextView count = (TextView) view(R.id.tv_msg_num);
        // The badge counts unread notices: 2 at start, hidden once they are read, "1" after one
        // new notice, and "99" once 100 more bring the total to 101.
        MessageActivityTest.waitFor(() -> "2".equals(count.getText().toString()));
        List<MessageBean.DataBean.SystemBean> read = AppRepository.getInstance().noticeList().toBlocking().single();
        for (MessageBean.DataBean.SystemBean notice : read) {
            notice.setUnread(0);
        }
        AppRepository.getInstance().insertNotices(read).toBlocking().single();
        RxBus.getInstance().post("unread");
        MessageActivityTest.waitFor(() -> count.getVisibility() == View.GONE);
        MessageBean bean = new Gson().fromJson("{\"data\":{\"system\":[{\"id\":3,\"unread\":1,\"effective_time\":\"1700090000\"}]}}", MessageBean.class);
        AppRepository.getInstance().insertNotices(bean.getData().getSystem()).toBlocking().single();
        RxBus.getInstance().post("unread");
        MessageActivityTest.waitFor(() -> count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString()));
        List<MessageBean.DataBean.SystemBean> many = new ArrayList<>();
        for (int id = 10; id < 110; id++) {
            many.add(new Gson().fromJson("{\"id\":" + id + ",\"unread\":1}", MessageBean.DataBean.SystemBean.class));
        }
        AppRepository.getInstance().insertNotices(many).toBlocking().single();
        RxBus.getInstance().post("unread");
        MessageActivityTest.waitFor(() -> "99".equals(count.getText().toString()));
    }

    @Test
    public void noticesThatCannotBeStoredDoNotCrashTheStart() throws Exception {
        MessageActivityTest.noticesCannotBeStored();
        // The start must raise nothing even when notices cannot be stored.
        assertNull(MessageActivityTest.crashIn(() -> start(new Intent())));
    }

    @Test
    public void switchesWithoutTabsDoNotCrashTheStart() throws Exception {
        // The regular server is stopped so a bare one can take the API host and port and answer
        // /app/switches with an empty data object.
        server.stop();
        Uri api = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        HttpServer bare = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
        bare.createContext("/app/switches", ex -> {
            byte[] body = "{\"status\":200,\"data\":{}}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bare.start();
        try {
            assertNull(MessageActivityTest.crashIn(() -> start(new Intent())));
        } finally {
            bare.stop(0);
            server = Host.startServer();
        }
    }

    @Test
    public void playlistsUploadTwiceInOneSession() throws Exception {
        PlayList own = new PlayList();
        own.name = "Road trip";
        AppRepository.getInstance().create(own).toBlocking().single();
        start(new Intent());
        LoginBean.DataBean login = new Gson().fromJson("{\"user_id\":\"u1\",\"user_is_sync\":\"0\"}", LoginBean.DataBean.class);
        // The same login arrives twice; each round clears the recorded syncs, so the second upload
        // is proved on its own.
        for (int i = 0; i < 2; i++) {
            server.app().syncs.clear();
            controller.newIntent(new Intent().putExtra("SYNC_DATA", login));
            Host.settle(300);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_out_ok).performClick();
            // Confirming must show the loading dialog at once, then close it with a success toast
            // and own_create_pl uploaded as "1".
            assertTrue(activity.loadingDialog.isShowing());
            MessageActivityTest.waitFor(() -> !activity.loadingDialog.isShowing());
            assertEquals(activity.getString(R.string.sync_data_success), ShadowToast.getTextOfLatestToast());
            assertEquals("1", server.app().syncs.get("u1").get("own_create_pl"));
        }
    }

    @Test
    public void finishedDownloadLightsTheNewDownloadDot() throws Exception {
        start(new Intent());
        assertTrue(UIHelper.goDownLoadSong(activity, "dQw4w9WgXcQ", "Morning Tune", null));
        Application app = RuntimeEnvironment.getApplication();
        // Running the started DownloadFileService by hand with start id 1 carries out the
        // download, which must light the new-download dot.
        Robolectric.buildService(DownloadFileService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        MessageActivityTest.waitFor(() -> view(R.id.tv_has_local_music_home).getVisibility() == View.VISIBLE);
    }

    @Test
    public void notificationActionsOpenTheirScreens() throws Exception {
        PlayList list = new PlayList();
        list.name = "Hits";
        // Each notification action opens its own screen, and an unknown action opens nothing.
        start(new Intent("navigate_localplaying"));
        assertEquals(LocalPlayerActivity.class.getName(), nextStarted());

        controller.newIntent(new Intent("NOTIFY_TO_PLAYER").putExtra("PLAYLIST", list).putExtra("TYPE", 3));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackgroundPlayerActivity.class.getName(), player.getComponent().getClassName());
        // TYPE passes through to BackgroundPlayerActivity unchanged.
        assertEquals(3, player.getIntExtra("TYPE", 0));
        controller.newIntent(new Intent("NOTIFY_TO_MSG_BOX"));
        assertEquals(MessageActivity.class.getName(), nextStarted());
        controller.newIntent(new Intent("navigate_nowplaying"));
        assertEquals(BackgroundPlayerActivity.class.getName(), nextStarted());
        controller.newIntent(new Intent("NOTIFY_TO_DOWNLOADDING"));
        assertEquals(1, ((ViewPager) view(R.id.viewpager)).getCurrentItem());
        controller.newIntent(new Intent("SOMETHING_ELSE"));
        assertNull(nextStarted());
    }

    @Test
    public void pageLinkTurnsOnTheDownloadFeatures() throws Exception {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://skybeat.page.link/get")));
        assertEquals(true, SPUtil.getData(activity, "PRIORITY_SWITCH_STATUS", false));
    }

    @Test
    public void sleepTimerEndClosesThePlayersAndTheirNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With TIME_SLEEP set and a BackgroundPlayer listed as running, the start must reset
        // TIME_SLEEP to 0, broadcast the player's CLOSE action and clear every notification.
        SharedPreferencesUtil.setLong(app, "TIME_SLEEP", 1);
        ActivityManager.RunningServiceInfo player = new ActivityManager.RunningServiceInfo();
        player.service = new ComponentName(app, "com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayer");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(player));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(0x111, new Notification()); // the local player's (Notifier's) notification
        start(new Intent());
        Host.settle(1500);
        assertEquals(0, SharedPreferencesUtil.getLong(app, "TIME_SLEEP", -1));
        boolean closed = false;
        // Any broadcast with the CLOSE action counts, wherever it falls in the list.
        for (Intent sent : shadowOf((Application) app).getBroadcastIntents()) {
            closed |= "com.lorvotia.SkyBeat.player.BackgroundPlayer.CLOSE".equals(sent.getAction());
        }
        assertTrue(closed);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void screenOffStartsTheLockScreenOfThePlayingVideoUnlessTurnedOff() throws Exception {
        start(new Intent());
        // A playing video set as the first floor is what the screen-off receiver sees; the finally
        // clears it so later tests do not inherit it.
        JZVideoPlayerStandard video = new JZVideoPlayerStandard(activity);
        video.currentState = JZVideoPlayer.CURRENT_STATE_PLAYING;
        JZVideoPlayerManager.setFirstFloor(video);
        try {
            // USER_SELF_SHOW_LOCK 0 keeps the video lock screen from opening, and 1 lets it open.
            SPUtil.saveData(activity, "USER_SELF_SHOW_LOCK", 0);
            activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            Host.settle(100);
            assertNull(nextStarted());
            SPUtil.saveData(activity, "USER_SELF_SHOW_LOCK", 1);
            activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            Host.settle(100);
            assertEquals(LocalVideoLockScreenActivity.class.getName(), nextStarted());
        } finally {
            JZVideoPlayerManager.setFirstFloor(null);
        }
    }

    @Test
    public void screenOffWhileTheBackgroundPlayerPlaysStartsItsLockScreen() throws Exception {
        start(new Intent());
        Application app = RuntimeEnvironment.getApplication();
        // Every source is 200000 ms long with no preparation delay, so the background player is
        // playing when the screen goes off.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        BackgroundPlayerActivityTest.open(app, BackgroundPlayerActivityTest.startService(app), "dQw4w9WgXcQ");
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.settle(100);
        assertEquals(MyLockScreenActivity.class.getName(), nextStarted());
    }

    @Test
    public void backOffersFeedbackOnceThenNeedsTwoPressesToLeave() throws Exception {
        // With is_first_download true, the first back press offers feedback; after that, one press
        // only toasts double_click_exit and a second one finishes.
        SPUtil.saveData(RuntimeEnvironment.getApplication(), "is_first_download", true);
        start(new Intent());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BackFeedbackDialog);
        ShadowDialog.getLatestDialog().dismiss();

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
