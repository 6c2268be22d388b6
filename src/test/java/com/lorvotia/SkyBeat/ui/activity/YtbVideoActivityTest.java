package com.lorvotia.SkyBeat.ui.activity;

import static com.lorvotia.SkyBeat.ui.activity.MessageActivityTest.waitFor;
import static com.lorvotia.SkyBeat.ui.activity.YtbAlbumActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.lorvotia.SkyBeat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StubServer;

/** The video screen on the stubs server's video site; the host's media player is told the stream's length. */
@RunWith(RobolectricTestRunner.class)
public class YtbVideoActivityTest {
    private StubServer server;
    private String site;

    @Before
    public void setUp() throws Exception {
        site = RuntimeEnvironment.getApplication().getString(R.string.video_site_url);
        server = StubServer.start(Uri.parse(site).getPort());
        // The registered info gives the stream a duration of 201000 ms, which shows as 03:21, and
        // a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(site + "media/dQw4w9WgXcQ.mp4"), new ShadowMediaPlayer.MediaInfo(201000, 0));
    }

    @After
    public void stopServer() {
        // Always started in setUp, so no null check is needed.
        server.stop();
    }

    private static YtbVideoActivity open(String youtubeId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YtbVideoActivity.class)
                .putExtra(YtbVideoActivity.YOUTUBE_ID, youtubeId).putExtra(YtbVideoActivity.TITLE, "Morning Tune");
        final YtbVideoActivity activity = Robolectric.buildActivity(YtbVideoActivity.class, intent).setup().get();
        // The progress bar is hidden once the site has answered, whether or not the video is
        // known.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void videoPlaysPausesSeeksAndOpensInTheBrowser() throws Exception {
        YtbVideoActivity activity = open("dQw4w9WgXcQ");
        assertEquals("03:21", activity.tvTotal.getText().toString());
        click(activity.ivCover);
        assertTrue(activity.playerView.isPlaying());
        assertEquals(View.GONE, activity.ivCover.getVisibility());

        // fromUser is passed as true, as a drag reports it. 60000 ms shows as 01:00.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 60000, true);
        // The seek and the label update land when the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.playerView.getCurrentPosition() >= 60000);
        assertEquals("01:00", activity.tvCurrent.getText().toString());
        click(activity.ivPlay);
        assertFalse(activity.playerView.isPlaying());

        click(activity.ivGoWeb);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The browser link is built on the same site URL as the stream.
        assertEquals(site + "watch?v=dQw4w9WgXcQ", web.getDataString());
    }

    @Test
    public void aVideoTheSiteDoesNotKnowIsToldAndDoesNotPlay() throws Exception {
        YtbVideoActivity activity = open("unknown0000");
        assertEquals(activity.getString(R.string.video_play_failed), ShadowToast.getTextOfLatestToast());
        // Play stays refused after the failure, and the cover stays visible.
        click(activity.ivPlay);
        assertFalse(activity.playerView.isPlaying());
        assertEquals(View.VISIBLE, activity.ivCover.getVisibility());
    }
}
