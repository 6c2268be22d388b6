package com.lorvotia.SkyBeat.ui.activity;

import static com.lorvotia.SkyBeat.ui.activity.MessageActivityTest.waitFor;
import static com.lorvotia.SkyBeat.ui.activity.YtbAlbumActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.AppRepositoryTest;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.localplayer.LocalPlayList;
import com.lorvotia.SkyBeat.mvp.other.StateView;
import com.lorvotia.SkyBeat.util.UIHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The downloads editor opened as MainActivity's edit-all button opens it. */
@RunWith(RobolectricTestRunner.class)
public class LocalYtbEditActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRepositoryTest.freshDatabase();
    }

    /**
     * Creates an empty file and a finished download record that points at it; the youtube id is
     * the name plus "mp3" or "mp4", so "Morning" as audio becomes "Morningmp3".
     */
    public static File download(String name, boolean audio) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        new FileOutputStream(file).close();
        DownVideoBean bean = new DownVideoBean();
        bean.setFileName(name);
        bean.setYoutubeId(name + (audio ? "mp3" : "mp4"));
        bean.setAudio(audio);
        bean.address = file.getPath();
        bean.downStatus = DownVideoBean.STATUS_DONE;
        LiteOrmHelper.getInstance().save(bean);
        return file;
    }

    private static LocalYtbEditActivity open() throws Exception {
        UIHelper.goLocalYtbEditActivity(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final LocalYtbEditActivity activity = Robolectric.buildActivity(LocalYtbEditActivity.class, intent).setup().get();
        // The list loads asynchronously; it is ready for taps once the empty state shows or the
        // last group is expanded.
        waitFor(() -> emptyShown(activity) || activity.adapter.getGroupCount() > 0 && activity.listView.isGroupExpanded(activity.adapter.getGroupCount() - 1));
        return activity;
    }

    /** Taps the download row as the list shows it. */
    private static void choose(LocalYtbEditActivity activity, int group, int child) {
        // Building the child view through the adapter and clicking it taps the row as shown,
        // without the list having laid it out.
        activity.adapter.getChildView(group, child, false, null, activity.listView).performClick();
    }

    /**
     * The empty state counts only when the last child of the content frame is a visible StateView.
     */
    private static boolean emptyShown(LocalYtbEditActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View state = content.getChildAt(content.getChildCount() - 1);
        return state instanceof StateView && state.getVisibility() == View.VISIBLE;
    }

    @Test
    public void chosenSongsGoToALocalPlaylistAndVideosAreLeftOut() throws Exception {
        File song = download("Morning", true);
        download("Clip", false);
        LocalPlayList walk = new LocalPlayList();
        walk.name = "Walk";
        LiteOrmHelper.getInstance().save(walk);
        LocalYtbEditActivity activity = open();
        // Songs and videos fall into two groups, songs in group 0 and videos in group 1.
        assertEquals(2, activity.adapter.getGroupCount());
        assertFalse(emptyShown(activity));

        // The header tip toggles: tapping it while expanded collapses group 0, and tapping it
        // again expands it.
        activity.adapter.getGroupView(0, true, null, activity.listView).findViewById(R.id.tv_tip).performClick();
        assertFalse(activity.listView.isGroupExpanded(0));
        activity.adapter.getGroupView(0, false, null, activity.listView).findViewById(R.id.tv_tip).performClick();
        assertTrue(activity.listView.isGroupExpanded(0));

        choose(activity, 0, 0);
        choose(activity, 1, 0);
        // One song and one video are chosen; only the song may land in the playlist, and a toast
        // must say the video cannot be added.
        click(activity.addTo);
        final ListView lists = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_playlists);
        // The playlist dialog fills asynchronously; wait for the single saved list, "Walk".
        waitFor(() -> lists.getAdapter().getCount() == 1);
        lists.performItemClick(null, 0, 0);
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.video_cannot_add_local_list), ShadowToast.getTextOfLatestToast());
        LocalPlayList saved = LiteOrmHelper.getInstance().query(LocalPlayList.class).get(0);
        assertEquals(1, saved.localMusics.size());
        assertEquals(song.getPath(), saved.localMusics.get(0).getLocalPath());
    }

    @Test
    public void chosenDownloadsAreDeletedAfterTheConfirmationAndTheListReloads() throws Exception {
        File kept = download("Morning", true);
        File song = download("Evening", true);
        File clip = download("Clip", false);
        final LocalYtbEditActivity activity = open();
        // Delete with nothing chosen removes nothing, so all three records stay.
        click(activity.delete);
        assertEquals(3, LiteOrmHelper.getInstance().query(DownVideoBean.class).size());

        // Songs keep the order they were saved in, so (0, 1) is "Evening"; (1, 0) is the only
        // video.
        choose(activity, 0, 1);
        choose(activity, 1, 0);
        click(activity.delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.btn_sign_out_ok));
        // After the confirmation, both files and their records go, the video group empties, and
        // only "Morningmp3" is left.
        waitFor(() -> activity.adapter.getGroupCount() == 1);
        assertFalse(song.exists() || clip.exists());
        assertTrue(kept.exists());
        assertEquals("Morningmp3", LiteOrmHelper.getInstance().query(DownVideoBean.class).get(0).getYoutubeId());

        choose(activity, 0, 0);
        click(activity.delete);
        // Cancel keeps the file and the choice, so the next delete and OK removes it and the empty
        // state shows.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_out_cancel));
        assertTrue(kept.exists());
        click(activity.delete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_out_ok));
        waitFor(() -> emptyShown(activity));
        assertTrue(LiteOrmHelper.getInstance().query(DownVideoBean.class).isEmpty());
    }
}
