package com.lorvotia.SkyBeat.newplayer.player.podcast;

import android.content.Intent;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayer;
import com.lorvotia.SkyBeat.newplayer.player.ServicePlayerActivity;

/** The player screen of a podcast: the background player's controls and queue under the podcast's name. */
public class PodcastPlayerActivity extends ServicePlayerActivity {
    @Override
    public String getSupportActionTitle() {
        // Falls back to music_player when there is no playlist or it has no name.
        return DataSource.playList != null && DataSource.playList.name != null
                ? DataSource.playList.name : getString(R.string.music_player);
    }

    @Override
    public Intent getBindIntent() {
        return new Intent(this, BackgroundPlayer.class);
    }

    @Override
    public void startPlayerListener() {
        // Only BackgroundPlayer's BasePlayerImpl takes the listener; any other player goes
        // unheard.
        if (player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).setActivityListener(this);
        }
    }

    @Override
    public void stopPlayerListener() {
        // Must match startPlayerListener, so the screen is removed from the same player it was
        // added to.
        if (player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).removeActivityListener(this);
        }
    }

    @Override
    public String getTag() {
        return "PodcastPlayerActivity";
    }
}
