/*
 * Shows the same bottom sheet of actions for a downloaded video described by a DownVideoBean. The
 * constructor copies the bean's address and title and builds a LocalMusic from the file at that
 * address. onCreate shows the title and the ll_ytb row by the flag. Delete and rename close the
 * sheet, then pass the address to the listener. Play opens the player with the built track. Save
 * first tags that track with the bean's getYoutubeId value and then opens LocalPlayListDialog,
 * which closes this sheet on success.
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
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.localplayer.LocalMusic;
import com.lorvotia.SkyBeat.util.DevicesUtils;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.SyncUtils;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.lorvotia.SkyBeat.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc : 弹出选择添加或者播放
 */

public class PlayOrSaveNewDialog extends BaseDialog {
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
     * The address and title are copied from the bean when the dialog is built, so later changes to
     * the bean are not shown or used.
     */
    private String path;
    private String title;
    private boolean isyoutube;

    private DownVideoBean bean;

    private LocalMusic music;

    public PlayOrSaveNewDialog(Context context, DownVideoBean bean, boolean isyoutube) {
        super(context, R.style.NoBackGroundDialog);
        this.bean = bean;
        // The bean and its address must be non-null, because new File(path) below throws
        // NullPointerException on a null path.
        this.path = bean.getAddress();
        this.title = bean.getTitle();
        this.isyoutube = isyoutube;
        // Built once here, so a later change to the file is not picked up; the code allows
        // music to be null.
        music = SyncUtils.fileToLocalMusic(new File(path));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null title is shown as "null" because of the appended "".
        tvname.setText(UiUtils.getString(R.string.play_list_song, title + ""));
        vYtb.setVisibility(isyoutube ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.ll_delete, R.id.ll_rename, R.id.ll_play, R.id.ll_save})
    public void onFunction(View view) {
        switch (view.getId()) {
            case R.id.ll_delete:
                // Records the click event before dismissing, whether or not a listener is set.
                PointEvent.youngtunes_mydownloaded_cl(11);
                if (isShowing()) {
                    dismiss();
                }
                //删除
                if (iDelLocalListener != null) {
                    // The listener gets the bean's address, not the LocalMusic path, so delete
                    // works even when music could not be built.
                    iDelLocalListener.onDeleteLocalMv(path + "");
                }
                break;
            case R.id.ll_play:
                PointEvent.youngtunes_mydownloaded_cl(8);
                // Only path is checked; when music is null the player is opened with an empty
                // list.
                if (path != null) {
                    List<LocalMusic> list = new ArrayList<>();
                    if (music != null) list.add(music);
                    // The player is opened with this list of at most one track.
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
                    // Rename gets the same address string as delete.
                    iDelLocalListener.onRenameLocalMv(path + "");
                }
                break;
            case R.id.ll_save:
                //添加到列表
                if (music != null) {
                    // The id is written onto the shared music object on each save tap, before the
                    // list is built, so the playlist dialog receives the tagged track.
                    music.setDefExtra(bean.getYoutubeId());
                    List<LocalMusic> list = new ArrayList<>(1);
                    list.add(music);
                    LocalPlayListDialog localPlayListDialog = new LocalPlayListDialog(context, list, isyoutube);
                    localPlayListDialog.setListener(new LocalPlayListDialog.ISaveSuccessListener() {
                        @Override
                        public void saveSuccessListener(boolean isShow) {
                            // The sheet closes only on a true result; otherwise it stays under or
                            // after the playlist dialog.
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
        // The width, gravity and animation are applied after super.show() on every call.
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DevicesUtils.getScreenWidth(context);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Null until set; while null, delete and rename only dismiss.
     */
    IDelLocalListener iDelLocalListener;

    public void setDelLocalListener(IDelLocalListener listener) {
        this.iDelLocalListener = listener;
    }

    /**
     * This is a separate type from PlayOrSaveDialog.IDelLocalListener with the same methods, so a
     * listener fits both dialogs only if it implements both interfaces.
     */
    public interface IDelLocalListener {
        void onDeleteLocalMv(String address);

        void onRenameLocalMv(String address);
    }


}
