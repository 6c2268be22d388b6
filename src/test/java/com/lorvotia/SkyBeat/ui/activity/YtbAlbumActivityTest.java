package com.lorvotia.SkyBeat.ui.activity;

import static com.lorvotia.SkyBeat.ui.activity.MessageActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.AppRepositoryTest;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.ui.popwindow.FavAndListsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

/** The album screen on the stubs server's album 101. */
@RunWith(RobolectricTestRunner.class)
public class YtbAlbumActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppRepositoryTest.freshDatabase();
        // A fresh server for each test, on the API base URL's port.
        server = StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * SOURCE_FROM 7 comes back as the player's MAIN_COME_FROM in the play-all test.
     */
    private static YtbAlbumActivity open(String albumId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YtbAlbumActivity.class)
                .putExtra(YtbAlbumActivity.KEY_ID, albumId).putExtra(YtbAlbumActivity.SOURCE_FROM, 7);
        final YtbAlbumActivity activity = Robolectric.buildActivity(YtbAlbumActivity.class, intent).setup().get();
        // Loading is hidden after a failed load too, as the last test relies on.
        waitFor(() -> activity.loading.getVisibility() == View.GONE);
        return activity;
    }

    /** A click as the binding's debouncing listener takes it, which is ready again once the looper runs. */
    public static void click(View view) {
        view.performClick();
        // Idling runs the listener's pending reset, so a second click on the same view is not
        // swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // Without measure and layout no holder exists for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<PlayList> kept(String column, String value) {
        // column is a database column name, such as name or albumId.
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(PlayList.class).whereEquals(column, value));
    }

    @Test
    public void albumPlaysAllOrOneAndAddsTheChosenSongsToAPlaylist() throws Exception {
        // The only playlist, so the dialog below lists exactly one row and item 0 is this one.
        PlayList mine = new PlayList();
        mine.name = "Road trip";
        LiteOrmHelper.getInstance().save(mine);
        YtbAlbumActivity activity = open("101");
        assertEquals("Hits", activity.mTvTitle.getText().toString());
        assertEquals(2, activity.mListView.getAdapter().getItemCount());

        // Play all puts both album songs in the playlist. The row tap that follows moves playback
        // to the second song.
        click(activity.mPlayAll);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(7, player.getIntExtra("MAIN_COME_FROM", 0));
        assertEquals(2, DataSource.playList.songs.size());
        row(activity.mListView, 1).performClick();
        assertEquals("kJQP7kiw5Fk", DataSource.playList.getCurrentSong().youtube_id);

        // Outside edit mode this click changes nothing, and the edit label stays.
        click(activity.mVAddToplaylist);
        assertEquals(activity.getString(R.string.edit), activity.mTvEditAll.getText().toString());
        click(activity.mVEdit);
        assertEquals(View.VISIBLE, activity.mVAddToplaylist.getVisibility());
        // With no row chosen the add is refused with a toast.
        click(activity.mVAddToplaylist);
        assertEquals(activity.getString(R.string.not_choose_any_songs), ShadowToast.getTextOfLatestToast());
        // In edit mode the row tap chooses the song instead of playing it.
        row(activity.mListView, 1).performClick();
        click(activity.mVAddToplaylist);
        final ListView lists = (ListView) ((FavAndListsDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lv_playlists);
        // The saved playlist has to be loaded into the dialog's list before it can be clicked.
        waitFor(() -> lists.getAdapter().getCount() == 1);
        lists.performItemClick(null, 0, 0);
        // Only the chosen second song is added.
        waitFor(() -> kept("name", "Road trip").get(0).numOfSongs == 1);
        assertEquals("kJQP7kiw5Fk", kept("name", "Road trip").get(0).songs.get(0).youtube_id);
    }

    @Test
    public void favouriteIsKeptLocallyWhenLoggedOutAndOnTheServerWhenLoggedIn() throws Exception {
        final YtbAlbumActivity activity = open("101");
        click(activity.favParent);
        waitFor(() -> kept("albumId", "101").size() == 1);
        assertEquals(activity.getString(R.string.favorited), activity.mTvSave.getText().toString());
        click(activity.favParent);
        waitFor(() -> kept("albumId", "101").isEmpty());

        // From here on favourites go to the server, and the local table stays empty.
        App.mACache.put("IS_LOGIN", true);
        final YtbAlbumActivity online = open("102");
        click(online.favParent);
        waitFor(() -> online.getString(R.string.fav_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(kept("albumId", "102").isEmpty());
        // A fresh screen on 102 shows favorited while nothing is stored locally, so the state
        // comes from the server.
        assertEquals(online.getString(R.string.favorited), open("102").mTvSave.getText().toString());

        server.stop();
        server = null;
        // With the server gone the unfavourite fails, and the label keeps its favorited text.
        click(online.favParent);
        waitFor(() -> online.getString(R.string.remove_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(online.getString(R.string.favorited), online.mTvSave.getText().toString());
        final YtbAlbumActivity failed = open("101");
        // A load that fails shows the error view.
        assertTrue(failed.error.isShown());
    }
}
