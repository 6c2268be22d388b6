package com.lorvotia.SkyBeat.newplayer.player.old;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.newplayer.player.BasePlayer;

/**
 * Plays a video stream in the app: the extras video_title, stream_url and start_position (ms). The
 * background player's song pauses when the video starts.
 */
public class PlayVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ((TextView) findViewById(R.id.video_title)).setText(getIntent().getStringExtra("video_title"));
        VideoView video = findViewById(R.id.video_view);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("stream_url")));
        // start_position is a long in milliseconds cut to int; without it, playback starts at 0.
        video.seekTo((int) getIntent().getLongExtra("start_position", 0));
        BasePlayer song = App.getInstance().getBasePlayer();
        // Only while the song plays, since the same call is the player screen's play/pause toggle.
        if (song != null && song.isPlaying()) {
            song.onVideoPlayPause();
        }
        video.start();
    }
}
