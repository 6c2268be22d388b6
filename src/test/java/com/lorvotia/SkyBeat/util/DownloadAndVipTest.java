package com.lorvotia.SkyBeat.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.data.AppRepositoryTest;
import com.lorvotia.SkyBeat.data.DataHolder;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.downservice.DownloadFileService;
import com.lorvotia.SkyBeat.ui.activity.SimplePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndVipTest {
    private Application app;

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppRepositoryTest.freshDatabase();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void songDownloadsFromTheVideoSiteIntoTheAudioFolder() throws Exception {
        StubServer server = StubServer.start(Uri.parse(app.getString(R.string.video_site_url)).getPort());
        try {
            Activity activity = Robolectric.setupActivity(SimplePageActivity.class);
            assertTrue(UIHelper.goDownLoadSong(activity, "dQw4w9WgXcQ", "Morning Tune", null));
            assertFalse(UIHelper.goDownLoadSong(activity, "dQw4w9WgXcQ", "Morning Tune", null));
            assertTrue(UIHelper.goDownLoadVideos(activity, "unknownVid1", "Gone", null));
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(DownloadFileService.ALL_START, started.getAction());
            Robolectric.buildService(DownloadFileService.class, started).create().startCommand(0, 1);

            List<DownVideoBean> done = null;
            for (int i = 0; i < 500 && (done == null || done.isEmpty()); i++) {
                Thread.sleep(10);
                done = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class).whereEquals("downStatus", 8));
            }
            assertEquals(1, done.size());
            File file = new File(done.get(0).getAddress());
            assertEquals("Morning Tune.m4a", file.getName());
            assertTrue(file.getParent().endsWith(Config.getAudioPath(app)));
            assertArrayEquals("RIFF".getBytes("US-ASCII"), Arrays.copyOf(Files.readAllBytes(file.toPath()), 4));
            assertTrue(AppRepository.getInstance().selectAllRedPoint(false).toBlocking().single());
            // the unknown video stays queued
            assertEquals(1, DataHolder.getInstance().getTaskDownSize());
        } finally {
            server.stop();
        }
    }

    @Test
    public void screensOpenWithWhatTheyAreGiven() {
        Activity activity = Robolectric.setupActivity(SimplePageActivity.class);
        UIHelper.gotoWebView(activity, "Evening Tune", "http://127.0.0.1/lyrics");
        Intent web = shadowOf(activity).getNextStartedActivity();
        SimplePageActivity page = Robolectric.buildActivity(SimplePageActivity.class, web).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Evening Tune", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("http://127.0.0.1/lyrics", shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());

        PlayList list = new PlayList();
        list.addSong(Arrays.asList(new SongList("a", "", "", "", "a"), new SongList("b", "", "", "", "b")), 0);
        list.playingIndex = 1;
        UIHelper.gotoDetail(activity, list, 3);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayerActivity", player.getComponent().getClassName());
        assertEquals(3, player.getIntExtra("MAIN_COME_FROM", 0));
        assertEquals("b", DataSource.playList.getCurrentSong().youtube_id);
    }

    @Test
    public void coinsThatAreNotEnoughAreNotSpent() {
        SharedPreferencesUtil.setInt(app, "USER_COINS", 100);
        assertFalse(ShareUtils.caculateCoinsExpend(app, 150, true, false));
        assertEquals(100, SharedPreferencesUtil.getInt(app, "USER_COINS", 0));
        assertFalse(ShareUtils.isVIP());

        assertTrue(ShareUtils.caculateCoinsExpend(app, 100, true, false));
        assertEquals(0, SharedPreferencesUtil.getInt(app, "USER_COINS", -1));
        assertTrue(ShareUtils.isVIP());
    }

    @Test
    public void vipTimeThatRanOutIsNotVip() {
        ShareUtils.addVipTimeSelf(true, 2);
        long end = SharedPreferencesUtil.getLong(app, "VIP_END_TIME", 0);
        assertTrue(ShareUtils.isVIP());
        assertTrue(Math.abs(end - System.currentTimeMillis() - 2 * ShareUtils.DAY) < 60000);

        SharedPreferencesUtil.setLong(app, "VIP_END_TIME", System.currentTimeMillis() - 1);
        assertFalse(ShareUtils.isVIP());
        // time earned later counts from now, not from the old end
        ShareUtils.addVipTimeSelf(false, 0);
        assertTrue(SharedPreferencesUtil.getLong(app, "VIP_END_TIME", 0) > System.currentTimeMillis() + ShareUtils.DAY - 60000);

        SharedPreferencesUtil.setLong(app, "VIP_END_TIME", 0);
        SharedPreferencesUtil.setBoolean(app, "GP_VIP_USER", true);
        assertTrue(ShareUtils.isVIP());
    }
}
