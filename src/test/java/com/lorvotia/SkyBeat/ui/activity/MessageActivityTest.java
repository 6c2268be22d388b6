package com.lorvotia.SkyBeat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotia.SkyBeat.Host;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.data.AppRepositoryTest;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.MessageBean.DataBean.SystemBean;
import com.lorvotia.SkyBeat.ui.adapter.MessageAdapter;
import com.lorvotia.SkyBeat.util.UIHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** The message box opened as MainActivity opens it, against the stubs server's notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * Started only by the tests that need it; a test that stops it itself sets it to null.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from an empty database, so stored() counts only what that test fetched.
        AppRepositoryTest.freshDatabase();
    }

    @After
    public void stopServer() {
        // Null when the test never started the server or has already stopped it.
        if (server != null) server.stop();
    }

    private void startServer() throws Exception {
        // The server takes the port of the app's own API base URL, so the app's requests reach it
        // unchanged.
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        server = StubServer.start(url.getPort());
    }

    /** Lets the background work and the main looper run until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of 5 ms, about five seconds. Each round idles the main looper so
        // that results posted to it are delivered.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails here instead of passing silently.
        assertTrue(condition.call());
    }

    /** What reached the main thread's uncaught-exception handler (a device's crash) while the steps ran. */
    public static Throwable crashIn(Callable<?> steps) throws Exception {
        // The previous handler is restored in finally, so a failing step does not leave the
        // capturing handler on the thread.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // A one-element array because the lambda can only capture effectively final locals. Only
        // the last crash is kept.
        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            steps.call();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // Null when nothing reached the handler.
        return crash[0];
    }

    /** The notices' table as no notice fits: each insert fails on its constraint. */
    static void noticesCannotBeStored() {
        // The table takes the name used for SystemBean and is created before the app opens the
        // file. Its NOT NULL note column is the constraint each insert fails on.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("skybeat.db", 0, null);
        db.execSQL("CREATE TABLE com_lorvotia_SkyBeat_data_bean_MessageBean_DataBean_SystemBean (id INTEGER PRIMARY KEY, note TEXT NOT NULL)");
        db.close();
    }

    private static MessageActivity open() {
        UIHelper.goMsgBox(RuntimeEnvironment.getApplication());
        // goMsgBox only sends the intent. Its target is checked, and that same intent then builds
        // the activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    private static List<SystemBean> stored() {
        // Blocks until the stream emits. single() fails if it emits no list or more than one.
        return AppRepository.getInstance().noticeList().toBlocking().single();
    }

    @Test
    public void newNoticesAreListedStoredAndATapMarksThemReadAndPlaysTheirSongs() throws Exception {
        startServer();
        final MessageActivity activity = open();
        // Both the adapter and the database must hold the two notices before any tap.
        waitFor(() -> activity.mRecyclerView.getRecyclerView().getAdapter().getItemCount() == 2 && stored().size() == 2);
        assertEquals("1700086400", App.mACache.getAsString("LAST_NOTICE_TIME"));
        RecyclerView list = activity.mRecyclerView.getRecyclerView();
        // Robolectric does not lay out views by itself, and without layout the holder lookup finds
        // no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // The wait below expects this tap to mark notice 1 read.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> {
            for (SystemBean n : stored()) if (n.getId() == 1) return n.getUnread() == 0;
            return false;
        });
        // The tap starts the background player with origin -2, on a two-song playlist positioned
        // at the tapped row.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayerActivity", player.getComponent().getClassName());
        assertEquals(-2, player.getIntExtra("MAIN_COME_FROM", 0));
        assertEquals(2, DataSource.playList.songs.size());
        assertEquals(1, DataSource.playList.playingIndex);
        assertEquals("dQw4w9WgXcQ", DataSource.playList.getCurrentSong().youtube_id);
    }

    @Test
    public void fetchedNoticesThatCannotBeStoredAreListedWithoutACrash() throws Exception {
        noticesCannotBeStored();
        startServer();
        // Null means no crash reached the main thread's handler while the list was shown.
        assertNull(crashIn(() -> {
            MessageActivity activity = open();
            waitFor(() -> activity.mRecyclerView.getRecyclerView().getAdapter().getItemCount() == 2);
            // Gives later work a further chance to run, so a failure while storing after the list
            // appears would still be caught.
            Host.settle(300);
            return null;
        }));
    }

    @Test
    public void aFailedFetchLeavesTheEmptyViewWhichRetriesAndARefreshBringsNoTwins() throws Exception {
        // No server runs yet, so the first fetch fails.
        App.mACache.put("LAST_NOTICE_TIME", "1700000000");
        final MessageActivity activity = open();
        final View empty = activity.findViewById(R.id.tv_tmpty);
        // the fetch is over once the list notes its refresh time (the widget's first line)
        final TextView refreshed = (TextView) ((ViewGroup) activity.mRecyclerView.getRecyclerView().getParent().getParent()).getChildAt(0);
        // The item count stays 0 whether or not the fetch is over, so the wait is on the
        // refresh-time text.
        waitFor(() -> refreshed.getText().length() > 0);
        assertTrue(empty.isShown());

        // Started only now, so the retry from the empty view reaches it.
        startServer();
        empty.performClick();
        waitFor(() -> activity.mRecyclerView.getRecyclerView().getAdapter().getItemCount() == 1);
        assertFalse(empty.isShown());
        // The retry replaced the cached 1700000000.
        assertEquals("1700086400", App.mACache.getAsString("LAST_NOTICE_TIME"));

        activity.mRecyclerView.setRefreshing(true); // as a pull does, before it calls onRefresh
        activity.onRefresh();
        // The end of refreshing marks the second fetch as done. The counts then show that it added
        // no duplicate to the list or to the store.
        waitFor(() -> !activity.mRecyclerView.isRefreshing());
        assertEquals(1, activity.mRecyclerView.getRecyclerView().getAdapter().getItemCount());
        assertEquals(1, stored().size());

        // Set to null so stopServer does not stop it a second time.
        server.stop();
        server = null;
        final MessageActivity offline = open(); // the stored notice, though the fetch fails
        waitFor(() -> offline.mRecyclerView.getRecyclerView().getAdapter().getItemCount() == 1);
        assertEquals(2, ((MessageAdapter) offline.mRecyclerView.getRecyclerView().getAdapter()).getDatas().get(0).getId());
    }
}
