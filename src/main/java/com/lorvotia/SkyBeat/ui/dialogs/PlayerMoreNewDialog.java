package com.lorvotia.SkyBeat.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.ui.popwindow.FavAndListsDialog;
import com.lorvotia.SkyBeat.util.GlideUtil;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UiUtils;
import com.shapps.mintubeapp.utils.RxBus;

/**
 * The player's "more" sheet for the song playing. Each row tells the player through
 * IReloadMusicListener: the lyrics row calls onLrcClickListener, the others report their event id
 * (18 add to playlist, 19 save and download, 22 share, 24 download the video, 20 about, 21 sleep
 * timer). Adding to a playlist and the sleep timer are done here; the download rows show where
 * the switches offer them.
 */
public class PlayerMoreNewDialog extends BaseDialog {
    TextView tvTitle;
    ImageView ivAlbum;
    TextView tvLrcText;
    RelativeLayout llSave;
    RelativeLayout llLrc;
    RelativeLayout llAbout;
    RelativeLayout llTimer;
    RelativeLayout ll_save_and_download;
    RelativeLayout ll_download_video;
    RelativeLayout ll_share;

    private SongList songList;
    private String image;
    private String youtubeId;
    private IReloadMusicListener listener;

    public interface IReloadMusicListener {
        void onLrcClickListener();

        void onPointEventListener(int eventId);
    }

    /** The player hands in its CallbackManager too; nothing on this sheet shares through it. */
    public PlayerMoreNewDialog(Context context, SongList songList, String image, String youtubeId, CallbackManager callbackManager) {
        super(context, R.style.NoBackGroundDialog);
        this.songList = songList;
        this.image = image;
        this.youtubeId = youtubeId;
    }

    public void setListener(IReloadMusicListener listener) {
        this.listener = listener;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_player_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only from here on; before this, setRefershView just stores the song.
        showSong();
    }

    @Override
    public void show() {
        // showAtBottom already calls super.show(), so it is not called again here.
        showAtBottom();
        getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
    }

    /** The song the sheet is for; the views follow at once when they are there. */
    public void setRefershView(SongList songList, String image, String youtubeId) {
        this.songList = songList;
        this.image = image;
        this.youtubeId = youtubeId;
        // tvTitle stands for all the views. Null means onCreate has not run yet, and showSong
        // would then throw.
        if (tvTitle != null) {
            showSong();
        }
    }

    private void showSong() {
        // With no song, the title is empty and the lyrics label shows.
        tvTitle.setText(songList == null ? "" : songList.getSong_name());
        // A video (type 2) has a description where a song has lyrics.
        tvLrcText.setText(songList != null && songList.getType() == 2 ? R.string.more_description : R.string.more_lyrics);
        GlideUtil.setImagePlayLists(context, ivAlbum, image, R.drawable.playlist_self);
        showDownRows(ll_save_and_download, ll_download_video);
    }

    void onMoreListener(View view) {
        // Every row closes the sheet first; the lyrics row reports no event id.
        dismiss();
        if (view == llLrc) {
            if (listener != null) {
                listener.onLrcClickListener();
            }
            return;
        }
        int eventId;
        if (view == llSave) {
            eventId = 18;
            showSaveDialog();
        } else if (view == ll_save_and_download) {
            eventId = 19;
        } else if (view == ll_share) {
            eventId = 22;
        } else if (view == ll_download_video) {
            eventId = 24;
        } else if (view == llAbout) {
            eventId = 20;
            showAbout();
        } else {
            eventId = 21;
            showTimer();
        }
        // Reported after the row's own action, even when that action returned early for a null
        // song.
        if (listener != null) {
            listener.onPointEventListener(eventId);
        }
    }

    /** Offers the song to the favourites and the local playlists. */
    public void showSaveDialog() {
        if (songList == null) {
            return;
        }
        // Writes the passed id into the SongList object this sheet holds, replacing its own.
        if (youtubeId != null) {
            songList.setYoutube_id(youtubeId);
        }
        FavAndListsDialog dialog = new FavAndListsDialog(context, songList, null);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showAbout() {
        if (songList == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(songList.getSong_name())
                .setMessage(UiUtils.getString(R.string.about_song, songList.getArtist_name(), youtubeId))
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    /** Keeps the chosen minutes as seconds in "TIME_SLEEP"; the main screen counts them down. */
    private void showTimer() {
        final String[] minutes = UiUtils.getStringArr(R.array.sleep_minutes);
        String[] labels = new String[minutes.length];
        for (int i = 0; i < minutes.length; i++) {
            // Entry 0 of sleep_minutes is the "off" choice; the others show their minutes.
            labels[i] = i == 0 ? UiUtils.getString(R.string.sleep_timer_off) : UiUtils.getString(R.string.sleep_timer_set, minutes[i]);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.more_timer)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every entry, the off one too, must be a whole number or this throws
                        // NumberFormatException. For example, "30" is stored as 1800.
                        long seconds = Long.parseLong(minutes[which]) * 60;
                        SharedPreferencesUtil.setLong(context, "TIME_SLEEP", seconds);
                        // Stored before it is announced, so a listener reading TIME_SLEEP sees the
                        // new value.
                        RxBus.getInstance().post("TIME_SLEEP_TIME_START");
                        ToastUtil.showToast(context, which == 0 ? UiUtils.getString(R.string.sleep_timer_off)
                                : UiUtils.getString(R.string.sleep_timer_set, minutes[which]));
                    }
                })
                .show();
    }
}
