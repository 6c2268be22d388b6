package com.lorvotia.SkyBeat.ui.fragment;

import static com.lorvotia.SkyBeat.ui.activity.LocalYtbEditActivityTest.download;
import static com.lorvotia.SkyBeat.ui.activity.YtbAlbumActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.AppRepositoryTest;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.localplayer.AudioPlayer;
import com.lorvotia.SkyBeat.ui.activity.LocalPlayerActivityTest;
import com.lorvotia.SkyBeat.ui.activity.LocalVideoLockScreenActivity;
import com.lorvotia.SkyBeat.ui.activity.LocalVideoPlayerActivity;
import com.lorvotia.SkyBeat.ui.activity.LocalYtbEditActivity;
import com.lorvotia.SkyBeat.ui.activity.SimplePageActivity;
import com.lorvotia.SkyBeat.ui.dialogs.PlayOrSaveNewDialog;
import com.lorvotia.SkyBeat.util.UIHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.jzvd.JZVideoPlayerManager;

/** The downloads page as My Music's Downloads entry opens it: the song sheet, the videos, the reload after editing. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadFragmentTest {
    private Activity page;

    @Before
    public void setUp() throws Exception {
        AppRepositoryTest.freshDatabase();
    }

    private ListView open() {
        Activity myMusic = Robolectric.setupActivity(AppCompatActivity.class);
        UIHelper.goLocalMVDownload(myMusic);
        page = Robolectric.buildActivity(SimplePageActivity.class, shadowOf(myMusic).getNextStartedActivity()).setup().get();
        return (ListView) page.findViewById(R.id.download_list);
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void songSheetPlaysRenamesAndDeletesTheDownload() throws Exception {
        File song = download("Morning.mp3", true);
        ListView list = open();
        tap(list, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_play));
        LocalPlayerActivityTest.playsThrough(shadowOf(page).getNextStartedActivity(), song.getPath(), "Morning");
        AudioPlayer.get().stopPlayer();

        tap(list, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_rename));
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("Dawn");
        click(name.getButton(DialogInterface.BUTTON_POSITIVE));
        File dawn = new File(song.getParent(), "Dawn.mp3");
        assertTrue(dawn.exists() && !song.exists());
        assertEquals(dawn.getPath(), LiteOrmHelper.getInstance().query(DownVideoBean.class).get(0).getAddress());
        assertEquals("Dawn", list.getAdapter().getItem(0));

        tap(list, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlayOrSaveNewDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete));
        assertFalse(dawn.exists());
        assertTrue(LiteOrmHelper.getInstance().query(DownVideoBean.class).isEmpty());
        assertEquals(0, list.getCount());
    }

    @Test
    public void pageReloadsAfterTheDownloadsAreEdited() throws Exception {
        download("Morning.mp3", true);
        ListView list = open();
        assertEquals(1, list.getCount());
        ActivityController<LocalYtbEditActivity> editor = Robolectric.buildActivity(LocalYtbEditActivity.class).setup();
        LiteOrmHelper.getInstance().delete(LiteOrmHelper.getInstance().query(DownVideoBean.class).get(0));
        editor.pause().stop().destroy();
        assertEquals(0, list.getCount());
    }

    @Test
    public void videoPlaysAndItsLockScreenMovesToTheNextAndPrevious() throws Exception {
        File first = download("First.mp4", false);
        File second = download("Second.mp4", false);
        download("Song.mp3", true);
        ListView list = open();
        tap(list, 0);
        ActivityController<LocalVideoPlayerActivity> video = Robolectric.buildActivity(LocalVideoPlayerActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        assertEquals(first.getPath(), JZVideoPlayerManager.getCurrentJzvd().getCurrentUrl());

        LocalVideoLockScreenActivity lock = Robolectric.buildActivity(LocalVideoLockScreenActivity.class).setup().get();
        click(lock.findViewById(R.id.iv_next_music));
        assertEquals(second.getPath(), JZVideoPlayerManager.getCurrentJzvd().getCurrentUrl());
        click(lock.findViewById(R.id.iv_pre_music));
        assertEquals(first.getPath(), JZVideoPlayerManager.getCurrentJzvd().getCurrentUrl());
        video.pause().stop().destroy();
    }
}
