package com.lorvotia.SkyBeat.newplayer.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.BaseActivity;
import com.lorvotia.SkyBeat.newplayer.player.event.PlayerEventListener;
import com.lorvotia.SkyBeat.newplayer.playlist.PlayQueueAdapter;
import com.lorvotia.SkyBeat.newplayer.playlist.PlayQueueItem;
import com.lorvotia.SkyBeat.permission.OnPerssiomison;
import com.lorvotia.SkyBeat.ui.widget.DiscView;
import com.lorvotia.SkyBeat.util.PermissionUtils;
import com.lorvotia.SkyBeat.util.ToastUtil;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * A screen of the player service: it starts and binds the service, listens to its player, and has
 * the controls (previous, play/pause, next, repeat, the favourite button, the disc/queue switch,
 * the progress bar) and the queue list.
 */
public abstract class ServicePlayerActivity extends BaseActivity implements PlayerEventListener, View.OnClickListener {
    protected BasePlayer player;
    protected boolean isShowTop;
    protected DiscView mDisc;
    protected ImageView ivBkg;
    protected TextView metadataTitle;
    protected TextView metadataArtist;
    protected ImageButton playbackSpeedButton;
    protected ImageButton backwardButton;
    protected ImageButton playPauseButton;
    protected ImageButton forwardButton;
    protected Button repeatButton;
    protected View circleListButton;
    protected SeekBar progressSeekBar;
    protected TextView progressCurrentTime;
    protected TextView progressEndTime;
    private RecyclerView queueList;
    private boolean serviceBound;

    /**
     * When bound, takes the player from the binder; without a player, its queue or its adapter,
     * the screen unbinds and closes.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Another binder type leaves player as it was, which is null on the first connection.
            if (service instanceof PlayerServiceBinder) {
                player = ((PlayerServiceBinder) service).getPlayerInstance();
            }
            // Every later step reads the queue and its adapter, so without them there is nothing
            // to show.
            if (player == null || player.getPlayQueue() == null || player.getPlayQueueAdapter() == null) {
                unbind();
                finish();
                return;
            }
            // The list gets its adapter first and the player's state is drawn last, from the
            // player now held.
            buildQueue();
            startPlayerListener();
            redrawState();
        }

        // The player is kept here; only unbind() clears it.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public abstract String getSupportActionTitle();

    public abstract Intent getBindIntent();

    public abstract void startPlayerListener();

    public abstract void stopPlayerListener();

    public abstract String getTag();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_queue;
    }

    @Override
    protected String pageName() {
        return getTag();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivBkg = findViewById(R.id.iv_bkg);
        metadataTitle = findViewById(R.id.song_name);
        metadataArtist = findViewById(R.id.singer_name);
        queueList = findViewById(R.id.play_queue);
        backwardButton = findViewById(R.id.control_backward);
        playPauseButton = findViewById(R.id.control_play_pause);
        forwardButton = findViewById(R.id.control_forward);
        repeatButton = findViewById(R.id.control_repeat);
        playbackSpeedButton = findViewById(R.id.control_playback_speed);
        circleListButton = findViewById(R.id.control_circle_list);
        progressSeekBar = findViewById(R.id.control_progress);
        progressCurrentTime = findViewById(R.id.current_time);
        progressEndTime = findViewById(R.id.end_time);
        // These five go through onClick; the speed button has its own listener because it toggles
        // the favourite.
        for (View button : new View[]{backwardButton, playPauseButton, forwardButton, repeatButton, circleListButton}) {
            button.setOnClickListener(this);
        }
        playbackSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavOrRemoveFavSwitch();
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is in milliseconds: 83500 gives 83 s, shown as "01:23".
                progressCurrentTime.setText(DateUtils.formatElapsedTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the touch ends, so dragging changes just the time text.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    player.seekTo(seekBar.getProgress());
                }
            }
        });
        // Started before it is bound, so the service goes on after onDestroy unbinds it.
        startService(getBindIntent());
        // unbind() only unbinds when this returned true.
        serviceBound = bindService(getBindIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() then returns the newest intent, and the service is started again.
        setIntent(intent);
        startService(getBindIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only between onResume and onPause.
        isShowTop = true;
        // Back in front (the lock screen, which took the player's one listener, gone): listen again.
        if (player != null) {
            startPlayerListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowTop = false;
    }

    @Override
    protected void onDestroy() {
        // Unbinds before the superclass tears the activity down.
        unbind();
        super.onDestroy();
    }

    /**
     * Does nothing once unbound, so onServiceStopped and onDestroy may both call it. The listener
     * is removed before player is cleared, because stopPlayerListener reads player.
     */
    private void unbind() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
            stopPlayerListener();
            player = null;
        }
    }

    /** Asks for writing to the storage, then goes on. */
    protected void requestWriteStorage(final OnPerssiomison onPerssiomison) {
        // Only a grant is passed on to onPerssiomison.
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                onPerssiomison.onSucceed(requestCode);
            }
        });
    }

    /** The queue list, from the player's adapter: a tap plays the song, its button downloads it. */
    protected void buildQueue() {
        // Needs a player with an adapter, as onServiceConnected checks before calling this.
        queueList.setLayoutManager(new LinearLayoutManager(this));
        queueList.setAdapter(player.getPlayQueueAdapter());
        player.getPlayQueueAdapter().setSelectedListener(new PlayQueueAdapter.OnSelectedListener() {
            @Override
            public void selected(PlayQueueItem item) {
                onSelected(item);
            }

            @Override
            public void download(PlayQueueItem item) {
                onDownlaod(item);
            }
        });
    }

    public void redrawState() {
        // The title comes from the subclass; the repeat button and next state are drawn only when
        // there is a player.
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(getSupportActionTitle());
        if (player != null) {
            onRepeatModeChanged(player.getRepeatMode());
        }
    }

    /** Next is off at the end of the queue unless it repeats. */
    protected void setPlayNextState() {
        if (player == null || player.getPlayQueue() == null) {
            return;
        }
        // With 5 songs, index 4 is the last.
        boolean last = player.getPlayQueue().getIndex() == player.getPlayQueue().size() - 1;
        // Enabled when not at the last song, or when the repeat mode is one or all.
        forwardButton.setEnabled(!last || player.getRepeatMode() != Player.REPEAT_MODE_OFF);
    }

    @Override
    public void onClick(View view) {
        if (view == backwardButton) {
            onPlayPre();
        } else if (view == playPauseButton) {
            onPlayPause();
        } else if (view == forwardButton) {
            onPlayNext();
        } else if (view == repeatButton) {
            onRepeatClick();
        } else if (view == circleListButton) {
            onCircleAndListSwitch();
        }
    }

    /**
     * player is null until the service connects and after unbind, so each action checks it.
     */
    protected void onPlayPre() {
        if (player != null) player.onPlayPrevious();
    }

    protected void onPlayPause() {
        if (player != null) player.onVideoPlayPause();
    }

    protected void onPlayNext() {
        if (player != null) player.onPlayNext();
    }

    protected void onRepeatClick() {
        if (player != null) player.onRepeatClicked();
    }

    protected void onSelected(PlayQueueItem item) {
        if (player != null) player.onSelected(item);
    }

    /** The subclass downloads the queue's song. */
    protected void onDownlaod(PlayQueueItem currentItem) {
    }

    /** The subclass adds the song to or removes it from the favourites. */
    protected void onFavOrRemoveFavSwitch() {
    }

    /** The subclass switches between the disc and the queue list. */
    protected void onCircleAndListSwitch() {
    }

    /** The subclass may offer to play the single song inside the app. */
    protected void showInternalSinglePlay() {
    }

    protected void onStateChanged(int state) {
        // Any other state leaves the icon as it is.
        switch (state) {
            case BasePlayer.STATE_PLAYING:
                playPauseButton.setImageResource(R.drawable.button_lock_start);
                break;
            case BasePlayer.STATE_PAUSED:
                playPauseButton.setImageResource(R.drawable.button_lock_stop);
                break;
            case BasePlayer.STATE_COMPLETED:
                playPauseButton.setImageResource(R.drawable.ic_replay_white);
                break;
            default:
                break;
        }
    }

    private void onRepeatModeChanged(int repeatMode) {
        // Any mode other than one or all shows repeat_off.
        repeatButton.setText(repeatMode == Player.REPEAT_MODE_ONE ? R.string.repeat_one
                : repeatMode == Player.REPEAT_MODE_ALL ? R.string.repeat_all : R.string.repeat_off);
        // Whether next is enabled depends on the repeat mode, so it is redrawn here.
        setPlayNextState();
    }

    @Override
    public void onPlaybackUpdate(int state, int repeatMode, boolean shuffled, PlaybackParameters parameters) {
        onStateChanged(state);
        onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onProgressUpdate(int currentProgress, int duration, int bufferPercent) {
        // The max is set before the progress, so the new progress is not clamped to the old max.
        progressSeekBar.setMax(duration);
        progressSeekBar.setProgress(currentProgress);
        // duration is in milliseconds; the text shows whole seconds.
        progressEndTime.setText(DateUtils.formatElapsedTime(duration / 1000));
    }

    @Override
    public void onMetadataUpdate(StreamInfo info) {
        metadataTitle.setText(info.getName());
        metadataArtist.setText(info.getUploaderName());
        if (player != null && player.getPlayQueueAdapter() != null) {
            // Rebinding the rows moves the playing mark to the new index.
            player.getPlayQueueAdapter().notifyDataSetChanged();
        }
        // The new song may be the last one.
        setPlayNextState();
    }

    @Override
    public void onServiceStopped() {
        // The service has stopped, so the screen unbinds and closes.
        unbind();
        finish();
    }

    /** The song could not be played: the player stops at it, and says so. */
    @Override
    public void onPlayBackError(ExoPlaybackException error) {
        ToastUtil.showToast(this, getString(R.string.player_stream_failure));
    }
}
