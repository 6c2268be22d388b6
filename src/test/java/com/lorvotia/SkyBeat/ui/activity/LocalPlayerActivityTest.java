package com.lorvotia.SkyBeat.ui.activity;

import static com.lorvotia.SkyBeat.ui.activity.YtbAlbumActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.localplayer.AudioPlayer;
import com.lorvotia.SkyBeat.localplayer.LocalMusic;
import com.lorvotia.SkyBeat.util.UIHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

/** The local player with the tracks it is given, and, given none, with what plays. */
@RunWith(RobolectricTestRunner.class)
public class LocalPlayerActivityTest {
    /** Opens the local player as the intent asks, and checks that it plays the track at the path and shows its name. */
    public static LocalPlayerActivity playsThrough(Intent intent, String path, String name) {
        // The intent must name LocalPlayerActivity, so a caller handing over the wrong screen
        // fails here rather than with an odd playback state.
        assertEquals(LocalPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Every source is 200000 ms long with no preparation delay, so playback starts without a
        // real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        LocalPlayerActivity player = Robolectric.buildActivity(LocalPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioPlayer.get().isPlaying());
        assertEquals(path, AudioPlayer.get().getPlayMusic().getPath());
        assertEquals(name, text(player));
        return player;
    }

    private static String text(Activity player) {
        return ((TextView) player.findViewById(R.id.song_name)).getText().toString();
    }

    private static int image(Activity player) {
        return shadowOf(((ImageView) player.findViewById(R.id.iv_pause_music)).getDrawable()).getCreatedFromResId();
    }

    /**
     * AudioPlayer.get() is one shared player; stopping it keeps playback from carrying over into
     * the next test.
     */
    @After
    public void tearDown() {
        AudioPlayer.get().stopPlayer();
    }

    @Test
    public void playsTheGivenTracksAndWithoutThemControlsWhatPlays() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting at index 1 plays B first; next then wraps round to A, and previous goes back to
        // B.
        UIHelper.gotoPlayerStorageActivity(app, Arrays.asList(new LocalMusic("A", "/music/A.mp3"), new LocalMusic("B", "/music/B.mp3")), 1);
        LocalPlayerActivity player = playsThrough(shadowOf(app).getNextStartedActivity(), "/music/B.mp3", "B");
        assertEquals(R.drawable.button_lock_start, image(player));
        click(player.findViewById(R.id.iv_next_music));
        assertEquals("A", text(player));
        click(player.findViewById(R.id.iv_pre_music));
        assertEquals("B", text(player));

        // Opened from the icon with no tracks, the player must show and control what already
        // plays, B, without starting over.
        UIHelper.goLocalByIcon(app);
        LocalPlayerActivity shown = Robolectric.buildActivity(LocalPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("B", text(shown));
        assertEquals(R.drawable.button_lock_start, image(shown));
        click(shown.findViewById(R.id.iv_pause_music));
        assertFalse(AudioPlayer.get().isPlaying());
        assertEquals(R.drawable.button_lock_stop, image(shown));
    }
}
