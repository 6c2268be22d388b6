package com.lorvotia.SkyBeat.newplayer.player;

import static com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayerActivityTest.IDS;
import static com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayerActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.AppRepositoryTest;
import com.lorvotia.SkyBeat.data.event.LocalVideoLockEvent;
import com.lorvotia.SkyBeat.localplayer.AudioPlayer;
import com.lorvotia.SkyBeat.localplayer.Music;
import com.lorvotia.SkyBeat.ui.activity.LocalVideoLockScreenActivity;
import com.lorvotia.SkyBeat.ui.activity.MyLocalLockScreenActivity;
import com.lorvotia.SkyBeat.ui.dialogs.TurnOffLockDialog;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** The three lock screens driving what plays: the background player, the local player, a local video. */
@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {
    private Application app;
    private StubServer server;

    /**
     * Each test starts from an empty database and its own stub server, and every media source
     * reports the same fixed length.
     */
    @Before
    public void setUp() throws Exception {
        AppRepositoryTest.freshDatabase();
        app = RuntimeEnvironment.getApplication();
        server = BackgroundPlayerActivityTest.startServer(app);
        // Every source is 200000 ms long with no preparation delay, so players start as soon as
        // the main looper runs and need no real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A click posts work to the main looper; idling it lets the screen and the player catch up
     * before the next assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads back the drawable resource the button was given, so the icon can be compared with
     * R.drawable ids.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void lockScreenDrivesTheBackgroundPlayer() throws Exception {
        BackgroundPlayer service = BackgroundPlayerActivityTest.startService(app);
        BasePlayer player = BackgroundPlayerActivityTest.open(app, service, IDS).player;
        MyLockScreenActivity lock = Robolectric.buildActivity(MyLockScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Morning Tune", text(lock, R.id.song_name));
        // While playing, the button shows button_lock_start; once paused it shows
        // button_lock_stop.
        assertEquals(R.drawable.button_lock_start, image(lock, R.id.iv_pause_music));

        click(lock, R.id.iv_pause_music);
        assertEquals(BasePlayer.STATE_PAUSED, player.getCurrentState());
        assertEquals(R.drawable.button_lock_stop, image(lock, R.id.iv_pause_music));
        click(lock, R.id.iv_next_music);
        // Skipping is asynchronous, so wait until the new item is both current and playing instead
        // of checking right after the click.
        await(() -> player.isPlaying() && player.getPlayQueue().getIndex() == 1);
        assertEquals("Evening Tune", text(lock, R.id.song_name));
        assertEquals("Night Owls", text(lock, R.id.singer_name));
        click(lock, R.id.iv_pre_music);
        await(() -> player.isPlaying() && player.getPlayQueue().getIndex() == 0);

        // The lock screen has to claim the back key; true means onKeyDown handled it there.
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(lock, R.id.iv_more);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TurnOffLockDialog);
    }

    @Test
    public void playerScreenFollowsTheSongChangedOnTheLockScreen() throws Exception {
        BackgroundPlayerActivity screen = BackgroundPlayerActivityTest.open(app, BackgroundPlayerActivityTest.startService(app), IDS);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // The player screen is paused as it would be under the lock screen, yet it must still
        // follow the song changed from there.
        host.callActivityOnPause(screen);
        ActivityController<MyLockScreenActivity> lock = Robolectric.buildActivity(MyLockScreenActivity.class).setup();
        click(lock.get(), R.id.iv_next_music);
        await(() -> screen.player.isPlaying() && screen.player.getPlayQueue().getIndex() == 1);
        host.callActivityOnResume(screen); // unlocked: the screen is back in front before the lock screen goes
        lock.pause().stop().destroy();
        // Once resumed, the screen shows the second song, and its own forward button moves on from
        // index 1 to 2.
        assertEquals("Evening Tune", text(screen, R.id.song_name));
        click(screen, R.id.control_forward);
        await(() -> screen.player.isPlaying() && screen.player.getPlayQueue().getIndex() == 2);
        assertEquals("Rising Tune", text(screen, R.id.song_name));
    }

    @Test
    public void localLockScreenDrivesTheLocalPlayerAndLetsGoWhenUnlocked() throws Exception {
        AudioPlayer.get().play(Arrays.asList(new Music("First", "Band A", "/music/a/first.mp3", null),
                new Music("Second", "Band B", "/music/b/second.mp3", null)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioPlayer.get().isPlaying());
        // The controller is kept so the lock screen can be torn down later, as on unlock.
        ActivityController<MyLocalLockScreenActivity> unlocked = Robolectric.buildActivity(MyLocalLockScreenActivity.class).setup();
        MyLocalLockScreenActivity lock = unlocked.get();
        assertEquals("First", text(lock, R.id.song_name));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.singer_name).getVisibility());

        click(lock, R.id.iv_next_music);
        assertEquals("Second", text(lock, R.id.song_name));
        assertEquals("Band B", text(lock, R.id.singer_name));
        assertEquals(R.drawable.button_lock_start, image(lock, R.id.iv_pause_music));
        click(lock, R.id.iv_pause_music);
        assertEquals(R.drawable.button_lock_stop, image(lock, R.id.iv_pause_music));
        assertFalse(AudioPlayer.get().isPlaying());
        click(lock, R.id.iv_pause_music);
        assertTrue(AudioPlayer.get().isPlaying());
        click(lock, R.id.iv_pre_music);
        assertEquals("First", AudioPlayer.get().getPlayMusic().getTitle());
        assertEquals("First", text(lock, R.id.song_name));

        // Once the lock screen is destroyed, the player must go on working by itself: next still
        // moves from First to Second within the second idled.
        unlocked.pause().stop().destroy();
        AudioPlayer.get().next();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Second", AudioPlayer.get().getPlayMusic().getTitle());
        AudioPlayer.get().stopPlayer();
    }

    @Test
    public void localVideoLockScreenFollowsTheVideoAndAsksForOthers() {
        ActivityController<LocalVideoLockScreenActivity> video = Robolectric.buildActivity(LocalVideoLockScreenActivity.class).setup();
        LocalVideoLockScreenActivity lock = video.get();
        final List<Object> posted = new ArrayList<>();
        // Everything posted from here on is recorded, the test's own two events included, so the
        // screen's own posts are entries 2 and 3.
        rx.Subscription subscription = RxBus.getInstance().toObservable().subscribe(posted::add);
        RxBus.getInstance().post(new LocalVideoLockEvent(3));
        shadowOf(Looper.getMainLooper()).idle();
        // A LocalVideoLockEvent of 3 must show icon_pause, and one of 5 must show
        // ic_play_set2_play.
        assertEquals(R.drawable.icon_pause, image(lock, R.id.iv_pause_music));
        RxBus.getInstance().post(new LocalVideoLockEvent(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_play_set2_play, image(lock, R.id.iv_pause_music));

        click(lock, R.id.iv_next_music);
        click(lock, R.id.iv_pre_music);
        // Next must post 3 and previous must post 1, in that order.
        assertEquals(Arrays.asList(3, 1), posted.subList(2, 4));
        // The bus is one shared instance, so the test's own subscriber is dropped before the
        // screen goes.
        subscription.unsubscribe();
        video.pause().stop().destroy(); // unlocked: the gone screen no longer hears the video
        RxBus.getInstance().post(new LocalVideoLockEvent(3));
        shadowOf(Looper.getMainLooper()).idle();
        // The check rests on the log: no SkyBeat entry may mention RxBus after the post to the
        // destroyed screen.
        assertFalse(ShadowLog.getLogsForTag("SkyBeat").toString().contains("RxBus"));
    }
}
