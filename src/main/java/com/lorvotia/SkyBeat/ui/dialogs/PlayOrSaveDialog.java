/*
 * Shows a bottom sheet of actions for one local track: delete, rename, play and add to a playlist.
 * The constructor stores the track and the flag, onCreate fills the title and shows or hides the
 * ll_ytb row by that flag, and onFunction routes each row's click. Delete and rename close this
 * dialog, then pass the track's local path to the listener set through setDelLocalListener. Play
 * opens the player with a one-track list. Save opens LocalPlayListDialog, which closes this dialog
 * when it reports success.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.localplayer.LocalMusic;
import com.lorvotia.SkyBeat.util.DevicesUtils;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.lorvotia.SkyBeat.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc : 弹出选择添加或者播放
 */

public class PlayOrSaveDialog extends BaseDialog {
    /**
     * The layout must hold every id bound below and named in onFunction's annotation, because the
     * binding looks each one up as required.
     */
    @Override
    public int provideLayoutId() {
        return R.layout.playlist_operate_local;
    }


    @BindView(R.id.ll_delete)
    LinearLayout vDelete;//删除
    @BindView(R.id.ll_rename)
    LinearLayout vRename;//重命名
    @BindView(R.id.ll_ytb)
    LinearLayout vYtb;
    @BindView(R.id.tv_optitle)
    TextView tvname;
    /**
     * Controls whether the ll_ytb row is visible, and is passed on unchanged to
     * LocalPlayListDialog.
     */
    private boolean isyoutube;

    private LocalMusic music;


    /**
     * music is dereferenced in onCreate, so it must not be null even though the click handlers
     * test it.
     */
    public PlayOrSaveDialog(Context context, LocalMusic music, boolean isyoutube) {
        super(context, R.style.NoBackGroundDialog);
        this.music = music;
        this.isyoutube = isyoutube;
        // Android requires window features to be requested before content is set, and the
        // constructor runs before onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appending "" turns a null name into the text "null" instead of passing null to the
        // format.
        tvname.setText(UiUtils.getString(R.string.play_list_song, music.getName() + ""));
        // GONE rather than INVISIBLE, so the hidden row takes no space in the sheet.
        vYtb.setVisibility(isyoutube ? View.VISIBLE : View.GONE);
    }

    /**
     * ll_ytb is not listed here, so that row is only shown or hidden and has no click handling in
     * this class.
     */
    @OnClick({R.id.ll_delete, R.id.ll_rename, R.id.ll_play, R.id.ll_save})
    public void onFunction(View view) {
        switch (view.getId()) {
            case R.id.ll_delete:
                // The click event is recorded before anything else, so it is counted even when no
                // listener is set.
                PointEvent.youngtunes_mydownloaded_cl(11);
                if (isShowing()) {
                    // The dialog is dismissed before the listener runs, so the listener acts with
                    // this sheet already gone.
                    dismiss();
                }
                //删除
                if (iDelLocalListener != null) {
                    // The path is made a String with + "", so a null path reaches the listener as
                    // "null".
                    iDelLocalListener.onDeleteLocalMv(music.getLocalPath() + "");
                }
                break;
            case R.id.ll_play:
                PointEvent.youngtunes_mydownloaded_cl(8);
                if (music != null) {
                    List<LocalMusic> list = new ArrayList<>();
                    if (music != null) list.add(music);
                    // The player gets a new list holding only this track, not a shared collection.
                    UIHelper.gotoPlayerStorageActivity(context, list, 0);
                    if (isShowing()) {
                        dismiss();
                    }
                }

                break;
            case R.id.ll_rename:
                PointEvent.youngtunes_mydownloaded_cl(12);
                if (isShowing()) {
                    dismiss();
                }
                //重命名视频
                if (iDelLocalListener != null) {
                    iDelLocalListener.onRenameLocalMv(music.getLocalPath() + "");
                }
                break;
            case R.id.ll_save:
                //添加到列表
                if (music != null) {
                    // Capacity 1 fits the single track added next.
                    List<LocalMusic> list = new ArrayList<>(1);
                    list.add(music);
                    LocalPlayListDialog localPlayListDialog = new LocalPlayListDialog(context, list, isyoutube);
                    // This sheet stays open under the playlist dialog and closes only when the
                    // callback reports true; a false result leaves it showing.
                    localPlayListDialog.setListener(new LocalPlayListDialog.ISaveSuccessListener() {
                        @Override
                        public void saveSuccessListener(boolean isShow) {
                            if (isShow && isShowing()) {
                                dismiss();
                            }
                        }
                    });
                    if (!localPlayListDialog.isShowing()) {
                        localPlayListDialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void show() {
        // The window is resized after super.show(), so each call to show() applies the width,
        // gravity and animation again.
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width, combined with bottom gravity, makes the dialog sit as a sheet along
        // the bottom edge.
        lp.width = DevicesUtils.getScreenWidth(context);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Null until setDelLocalListener is called; while null, delete and rename only dismiss the
     * dialog.
     */
    IDelLocalListener iDelLocalListener;

    public void setDelLocalListener(IDelLocalListener listener) {
        this.iDelLocalListener = listener;
    }

    /**
     * Both callbacks receive the track's local path as a String.
     */
    public interface IDelLocalListener {
        void onDeleteLocalMv(String address);

        void onRenameLocalMv(String address);
    }


}
