package com.lorvotia.SkyBeat.ui.dialogs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.AppRepositoryTest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * Dialog tests on a fresh database, an activity and the stubs server at the app's address, with
 * the steps that show, click and wait; calls is for what the dialogs' listeners hear.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerDialogTest {
    protected Activity activity;
    protected StubServer server;
    protected final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The database is reset before any dialog reads playlists from it.
        AppRepositoryTest.freshDatabase();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Bound to the port in api_base_url so the app's requests reach the stub.
        server = StubServer.start(Uri.parse(activity.getString(R.string.api_base_url)).getPort());
    }

    @After
    public void tearDown() {
        // Stopping frees the port for the next test's server.
        server.stop();
    }

    /** Shows a dialog and lets its window attach its views. */
    static void show(Dialog dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view; idling lets ButterKnife's debounce take the next click. */
    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and the main looper run until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        boolean held = false;
        // Up to 1000 tries about 5 ms apart, roughly five seconds; held keeps the last answer so
        // the assert judges it.
        for (int i = 0; i < 1000 && !(held = condition.call()); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(held);
    }

    /** Waits for the sheet's list of playlists to hold its one playlist, and picks it. */
    static void pickTheOnlyPlaylist(Dialog sheet) throws Exception {
        // The list fills in the background, so its count is polled before picking.
        final ListView lists = (ListView) sheet.findViewById(R.id.lv_playlists);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lists.getAdapter().getCount() == 1;
            }
        });
        // Clicks position 0 with no item view and id 0.
        lists.performItemClick(null, 0, 0);
    }
}
