package com.lorvotia.SkyBeat.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.ui.popwindow.FavAndListsDialog;
import com.lorvotia.SkyBeat.ui.popwindow.PlayListsDialog;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** The sheets the player and the lock screens open, driven to what they store, start or tell. */
public class PlayerDialogsTest extends ServerDialogTest {
    /**
     * Reads straight from the database, so a save is seen once it has landed.
     */
    static List<PlayList> playLists(String name) {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(PlayList.class).whereEquals("name", name));
    }

    /**
     * Opens the more sheet for a song and records lyrics taps and the event ids it reports in
     * calls.
     */
    private PlayerMoreNewDialog moreSheet(SongList song) {
        PlayerMoreNewDialog dialog = new PlayerMoreNewDialog(activity, song, "", song.youtube_id, null);
        dialog.setListener(new PlayerMoreNewDialog.IReloadMusicListener() {
            @Override
            public void onLrcClickListener() {
                calls.add("lyrics");
            }

            @Override
            public void onPointEventListener(int eventId) {
                calls.add("" + eventId);
            }
        });
        show(dialog);
        return dialog;
    }

    @Test
    public void moreSheetTellsThePlayerAndSavesTheSongToAPlaylist() throws Exception {
        PlayList mine = new PlayList();
        mine.name = "Road trip";
        LiteOrmHelper.getInstance().save(mine);
        SongList song = new SongList("Morning", "Birds", "", "3:00", "dQw4w9WgXcQ");
        PlayerMoreNewDialog dialog = moreSheet(song);
        assertEquals("Morning", ((android.widget.TextView) dialog.findViewById(R.id.tv_optitle)).getText().toString());
        // Shown again after each row so the next click reaches a showing sheet.
        click(dialog, R.id.ll_lrc);
        show(dialog);
        click(dialog, R.id.ll_share);
        show(dialog);
        click(dialog, R.id.ll_save);
        // Share reports 22 and save reports 18, after lyrics, in click order.
        assertEquals("[lyrics, 22, 18]", calls.toString());

        final FavAndListsDialog save = (FavAndListsDialog) ShadowDialog.getLatestDialog();
        pickTheOnlyPlaylist(save);
        // The save runs in the background; wait until the playlist counts the song.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return playLists("Road trip").get(0).numOfSongs == 1;
            }
        });
        assertEquals("dQw4w9WgXcQ", playLists("Road trip").get(0).songs.get(0).youtube_id);
        assertFalse(save.isShowing());
    }

    /**
     * One rule governs all three download rows, in the playlist menu and the more sheet alike.
     */
    private void assertDownRows(int visibility) {
        SongList song = new SongList("Morning", "Birds", "", "3:00", "a1");
        PlayListsDialog menu = new PlayListsDialog(activity, null, song);
        show(menu);
        PlayerMoreNewDialog more = moreSheet(song);
        for (View row : new View[]{menu.findViewById(R.id.ll_down), more.findViewById(R.id.ll_save_and_download),
                more.findViewById(R.id.ll_download_video)}) {
            assertEquals(visibility, row.getVisibility());
        }
    }

    @Test
    public void downloadRowsShowOnlyWhereTheServersSwitchesOfferDownloads() {
        // Fresh preferences hide them; each switch below turns them on alone and is reset before
        // the next is tried.
        assertDownRows(View.GONE);
        SharedPreferencesUtil.setBoolean(activity, "DOWNLOAD_MODE", true);
        assertDownRows(View.VISIBLE);
        SharedPreferencesUtil.setBoolean(activity, "DOWNLOAD_MODE", false);
        SPUtil.saveData(activity, "PRIORITY_SWITCH_STATUS", true);
        assertDownRows(View.VISIBLE);
        SPUtil.saveData(activity, "PRIORITY_SWITCH_STATUS", false);
        SPUtil.saveData(activity, "PLAY_BACK_CHOOSE", 0);
        assertDownRows(View.VISIBLE);
    }

    @Test
    public void sleepTimerStoresTheChosenMinutes() {
        moreSheet(new SongList("Morning", "Birds", "", "3:00", "a1"));
        click(ShadowDialog.getLatestDialog(), R.id.ll_timer);
        AlertDialog timer = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is 30 minutes, stored in seconds: 30 × 60 = 1800.
        shadowOf(timer).clickOnItem(2);
        assertEquals(30 * 60, SharedPreferencesUtil.getLong(activity, "TIME_SLEEP", -1));
        assertEquals("[21]", calls.toString());
    }

    @Test
    public void shareSheetSendsTheServersTextWithTheSongsLink() throws Exception {
        final ShareDialog dialog = new ShareDialog(activity, null, "dQw4w9WgXcQ");
        show(dialog);
        // Messenger is not installed under Robolectric, so only a toast follows.
        click(dialog, R.id.ll_messenger);
        assertEquals(activity.getString(R.string.msm_not_install), ShadowToast.getTextOfLatestToast());

        // The share text comes from the stubs server, so tapping is retried until the SMS carries
        // it with the watch link built from the id.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                dialog.findViewById(R.id.ll_message).performClick();
                Intent sms = shadowOf(activity).getNextStartedActivity();
                return sms != null && ("Listen with me on SkyBeat\nhttps://www.youtube.com/watch?v=dQw4w9WgXcQ")
                        .equals(sms.getStringExtra("sms_body"));
            }
        });
        assertFalse(dialog.isShowing());
    }

    @Test
    public void turningTheLockScreenOffIsStoredAndClosesIt() {
        TurnOffLockDialog keep = new TurnOffLockDialog(activity);
        show(keep);
        click(keep, R.id.tv_cancel);
        // Cancel leaves the default 1 and the activity running; sure writes 0 and finishes the
        // activity.
        assertEquals(1, (int) SPUtil.getData(activity, "USER_SELF_SHOW_LOCK", 1));
        assertFalse(activity.isFinishing());

        TurnOffLockDialog off = new TurnOffLockDialog(activity);
        show(off);
        click(off, R.id.tv_sure);
        assertEquals(0, (int) SPUtil.getData(activity, "USER_SELF_SHOW_LOCK", 1));
        assertTrue(activity.isFinishing());
    }
}
