package com.lorvotia.SkyBeat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.SkyBeat.Host;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.data.AppRepositoryTest;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.SkyBeat.ui.popwindow.FavAndListsDialog;
import com.lorvotia.SkyBeat.ui.popwindow.PlayListsDialog;
import com.lorvotia.SkyBeat.util.SPUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The album list: its songs from the stubs server, favourite, edit mode, playing and the song menu. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {
    private StubServer server;
    private AppCompatActivity host;
    private View list;
    private AlbumFragment album;

    @Before
    public void setUp() throws Exception {
        AppRepositoryTest.freshDatabase();
        // Each test starts logged out; the favourite and song paths differ by login.
        App.mACache.put("IS_LOGIN", false);
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws Exception {
        open("101");
    }

    /**
     * A new host activity and fragment per open, so reopening loads the album from scratch.
     */
    private void open(String id) throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        album = new AlbumFragment();
        Bundle args = new Bundle();
        args.putString(AlbumFragment.KEY_ID, id);
        album.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, album).commitNow();
        list = album.getView();
        RecyclerView songs = list.findViewById(R.id.recyclerView);
        // Row 1 holds the first song, numbered 1, so two items means the songs have come. Waits up
        // to 100 × 50 ms, then a little longer for the rows to bind.
        for (int i = 0; i < 100 && songs.getAdapter().getItemCount() < 2; i++) {
            Host.settle(50);
        }
        Host.settle(100);
    }

    private View row(int position) {
        // The holder is null for a row not laid out, so only early rows are used.
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private View row(int position, int id) {
        return row(position).findViewById(id);
    }

    private void click(View view) throws InterruptedException {
        view.performClick();
        Host.settle(150);
    }

    private int heart() {
        // The drawable is compared by the resource it was created from.
        return shadowOf(((ImageView) list.findViewById(R.id.imageView_favorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheSongsAndPlaysAllOrOne() throws Exception {
        open();
        assertEquals("The songs everyone plays.", ((TextView) list.findViewById(R.id.play_name)).getText().toString());
        assertEquals("1", ((TextView) row(1, R.id.item_number)).getText().toString());
        assertEquals("Morning Tune", ((TextView) row(1, R.id.item_title)).getText().toString());

        click(list.findViewById(R.id.play_all));
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(BackgroundPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Play all starts at the first song, in a playlist named after the album.
        assertEquals(0, DataSource.playList.playingIndex);
        assertEquals("Hits", DataSource.playList.name);

        click(row(2));
        // Row 2 is the second song, at index 1.
        assertEquals(1, DataSource.playList.playingIndex);
        assertEquals(BackgroundPlayerActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // play all shuffles its own copy: a row played after it is still that row's song
        for (int i = 0; i < 10; i++) {
            // The shuffle is random, so ten rounds keep a pass from being luck.
            click(list.findViewById(R.id.play_all));
            click(row(2));
            assertEquals("Evening Tune", DataSource.playList.getCurrentSong().getSong_name());
        }
    }

    @Test
    public void favouriteIsKeptOnTheDeviceWhenLoggedOutAndOnTheServerWhenLoggedIn() throws Exception {
        open();
        click(list.findViewById(R.id.linear_favorite));
        assertEquals(host.getString(R.string.fav_success), ShadowToast.getTextOfLatestToast());
        // Logged out, the favourite is a flag keyed by album id plus a local playlist carrying
        // that id; removing it clears the playlist.
        assertEquals(true, SPUtil.getData(host, "FAVORITE_ALBUM101", false));
        assertEquals(R.drawable.ic_favorite_1, heart());
        List<PlayList> kept = AppRepository.getInstance().playLists().toBlocking().single();
        assertEquals("101", kept.get(0).albumId);
        click(list.findViewById(R.id.linear_favorite));
        assertEquals(host.getString(R.string.remove_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRepository.getInstance().playLists().toBlocking().single().isEmpty());

        // Logged in, the heart follows the server: the local favourite is gone, and only a reopen
        // after the server's answer shows it saved.
        App.mACache.put("IS_LOGIN", true);
        open();
        assertEquals(R.drawable.ic_favorite_2, heart());
        click(list.findViewById(R.id.linear_favorite));
        assertEquals(host.getString(R.string.fav_success), ShadowToast.getTextOfLatestToast());
        open();
        assertEquals(R.drawable.ic_favorite_1, heart());

        // The answer to a tap comes after the page was left.
        list.findViewById(R.id.linear_favorite).performClick();
        host.getSupportFragmentManager().beginTransaction().remove(album).commitNow();
        Host.settle(500);
        assertEquals(host.getString(R.string.remove_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlbumTheServerDoesNotKnowShowsNoSongsWhenLoggedIn() throws Exception {
        App.mACache.put("IS_LOGIN", true);
        // Album 999 is unknown to the stubs server.
        open("999");
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void editModeAddsTheCheckedSongsToAPlaylistAndTheMenuOpensTheSongSheet() throws Exception {
        open();
        click(row(1, R.id.item_menu));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlayListsDialog);
        // Dismissed so the later latest-dialog check can only find the add sheet.
        ShadowDialog.getLatestDialog().dismiss();

        click(list.findViewById(R.id.edit_check));
        View add = list.findViewById(R.id.rl_add_to_playlist);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(host.getString(R.string.cancel), ((TextView) list.findViewById(R.id.tv_edit)).getText().toString());
        assertEquals(View.VISIBLE, row(1, R.id.cb_edit).getVisibility());
        // Adding with nothing checked only toasts.
        click(add);
        assertEquals(host.getString(R.string.not_choose_any_songs), ShadowToast.getTextOfLatestToast());

        click(row(2, R.id.cb_edit));
        assertTrue(((CheckBox) row(2, R.id.cb_edit)).isChecked());
        // Check all checks row 1 and keeps row 2 checked.
        click(list.findViewById(R.id.cb_check_all));
        assertTrue(((CheckBox) row(1, R.id.cb_edit)).isChecked());
        click(add);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FavAndListsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Leaving edit mode hides the add bar and brings back each row's menu.
        click(list.findViewById(R.id.edit_check));
        assertEquals(View.GONE, add.getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.item_menu).getVisibility());
    }
}
