package com.lorvotia.SkyBeat.ui.popwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.ui.dialogs.BaseDialog;
import com.lorvotia.SkyBeat.ui.dialogs.ShareDialog;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.lorvotia.SkyBeat.util.UiUtils;

/**
 * A song's "more" menu in a list: add it to a playlist, download it (where the switches offer it),
 * or share it. The listener hears true when the song went on to a playlist sheet.
 */
public class PlayListsDialog extends BaseDialog {
    private final Activity activity;
    private final CallbackManager callbackManager;
    private final SongList song;
    private OptionListener listener;

    public interface OptionListener {
        void onToPlayListSuccess(boolean flag);
    }

    public PlayListsDialog(Activity activity, CallbackManager callbackManager, SongList song) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.callbackManager = callbackManager;
        this.song = song;
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_song_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_optitle)).setText(song.getSong_name());
        showDownRows(findViewById(R.id.ll_down));
        // All three rows share one listener, which branches on the id of the clicked view.
        for (int id : new int[]{R.id.ll_save, R.id.ll_down, R.id.ll_share}) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOption(v.getId());
                }
            });
        }
    }

    private void onOption(int id) {
        // Dismissed first, so this menu is gone before the next dialog opens over the activity.
        dismiss();
        if (id == R.id.ll_save) {
            new FavAndListsDialog(activity, song, null).show();
            // The listener hears true as soon as the playlist sheet opens, not after the song is
            // added.
            if (listener != null) {
                listener.onToPlayListSuccess(true);
            }
        } else if (id == R.id.ll_down) {
            // A false return is told to the user as the song already being in downloads.
            if (!UIHelper.goDownLoadSong(activity, song.getYoutube_id(), song.getSong_name(), callbackManager)) {
                ToastUtil.showToast(activity, UiUtils.getString(R.string.already_in_downloads));
            }
        } else {
            new ShareDialog(activity, callbackManager, song.getYoutube_id()).show();
        }
    }
}
