package com.lorvotia.SkyBeat.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.localplayer.AudioPlayer;
import com.lorvotia.SkyBeat.localplayer.LocalMusic;
import com.lorvotia.SkyBeat.localplayer.Music;
import com.lorvotia.SkyBeat.localplayer.OnPlayerEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The local music player screen: plays the tracks it is given (LOCAL_MUSICS, from LOCAL_INDEX)
 * through AudioPlayer, or, given none, shows what AudioPlayer plays; the current song with
 * previous, play/pause and next.
 */
public class LocalPlayerActivity extends AppCompatActivity implements OnPlayerEventListener, View.OnClickListener {
    private TextView songName;
    private ImageView pause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_player);
        songName = findViewById(R.id.song_name);
        pause = findViewById(R.id.iv_pause_music);
        pause.setOnClickListener(this);
        findViewById(R.id.iv_pre_music).setOnClickListener(this);
        findViewById(R.id.iv_next_music).setOnClickListener(this);
        // Added before playing starts, so the first change and start events reach this screen;
        // onDestroy removes it.
        AudioPlayer.get().addOnPlayEventListener(this);
        // Unchecked cast: the extra must be a serializable List of LocalMusic.
        List<LocalMusic> tracks = (List<LocalMusic>) getIntent().getSerializableExtra("LOCAL_MUSICS");
        if (tracks != null) {
            List<Music> musics = new ArrayList<>();
            for (LocalMusic track : tracks) {
                // Only the name and local path are carried over; the other two fields are null.
                musics.add(new Music(track.getName(), null, track.getLocalPath(), null));
            }
            // Starts at LOCAL_INDEX, or at 0 when the extra is missing.
            AudioPlayer.get().play(musics, getIntent().getIntExtra("LOCAL_INDEX", 0));
        }
        // Drawn once from AudioPlayer's state, which also covers a song that was already playing
        // when the screen opened.
        onChange(AudioPlayer.get().getPlayMusic());
        if (AudioPlayer.get().isPlaying()) {
            onPlayerStart();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pre_music:
                AudioPlayer.get().prev();
                break;
            case R.id.iv_pause_music:
                AudioPlayer.get().playPause();
                break;
            case R.id.iv_next_music:
                AudioPlayer.get().next();
                break;
        }
    }

    @Override
    public void onChange(Music music) {
        // With no song, the title shows local_player_title.
        songName.setText(music == null ? getString(R.string.local_player_title) : music.getTitle());
        // A new song shows the paused icon until onPlayerStart.
        pause.setImageResource(R.drawable.button_lock_stop);
    }

    @Override
    public void onPlayerStart() {
        pause.setImageResource(R.drawable.button_lock_start);
    }

    @Override
    public void onPlayerPause() {
        pause.setImageResource(R.drawable.button_lock_stop);
    }

    @Override
    public void onPublish(int progress) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed so AudioPlayer no longer calls a destroyed screen.
        AudioPlayer.get().removeOnPlayEventListener(this);
    }
}
