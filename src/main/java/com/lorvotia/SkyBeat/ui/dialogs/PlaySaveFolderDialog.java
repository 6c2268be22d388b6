/*
 * Shows a bottom sheet with play and add-to-playlist actions for a whole folder. Play asks
 * AppRepository to build a playlist from the folder on an io thread. It then opens the player on
 * the main thread with that playlist's tracks when there are any, and dismisses the sheet once the
 * call completes or fails. Save opens LocalPlayListDialog with the folder's own track list when it
 * is non-empty; that dialog closes this sheet on success. The subscription is handed to
 * addSubscription.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.localplayer.Folder;
import com.lorvotia.SkyBeat.localplayer.LocalPlayList;
import com.lorvotia.SkyBeat.util.DevicesUtils;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.lorvotia.SkyBeat.util.UiUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Desc : 弹出选择添加或者播放
 */

public class PlaySaveFolderDialog extends BaseDialog {
    @Override
    public int provideLayoutId() {
        // The layout must contain tv_optitle, ll_play and ll_save, because the binding requires
        // all three.
        return R.layout.playlist_operate_local_folder;
    }


    @BindView(R.id.tv_optitle)
    TextView tvname;
    private Folder folder;


    public PlaySaveFolderDialog(Context context, Folder folder) {
        super(context, R.style.NoBackGroundDialog);
        this.folder = folder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // folder is dereferenced here, so it must be non-null from the constructor even though
        // onFunction checks it.
        tvname.setText(UiUtils.getString(R.string.play_list_song, folder.getName() + ""));
    }

    /**
     * Only play and save are handled; this layout has no delete or rename rows.
     */
    @OnClick({R.id.ll_play, R.id.ll_save})
    public void onFunction(View view) {
        switch (view.getId()) {
            case R.id.ll_play:
                if (folder != null) {
                    // The sheet stays open while the repository call runs, and the subscriber
                    // closes it.
                    createPlayListByFolder(folder);
                }
                break;
            case R.id.ll_save:
                //添加到列表
                if (folder != null && folder.getMusicList() != null && folder.getMusicList().size() > 0) {
                    // The folder's list is passed directly rather than copied here, with false for
                    // the flag.
                    LocalPlayListDialog localPlayListDialog = new LocalPlayListDialog(context, folder.getMusicList(), false);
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
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DevicesUtils.getScreenWidth(context);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }


    private void createPlayListByFolder(Folder folder) {
        // subscribeOn(io) runs the repository work off the main thread, and observeOn(mainThread)
        // brings the callbacks back to the main thread, so starting the player and dismissing are
        // done there.
        Subscription rxSubscription = AppRepository.getInstance().createPlayListFolder(folder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalPlayList>() {
                    @Override
                    public void onCompleted() {
                        // Dismissing on completion covers the case where onNext skipped an empty
                        // playlist, so the sheet never hangs open.
                        if (isShowing()) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isShowing()) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onNext(LocalPlayList list) {
                        // A null playlist, or one with a null or empty track list, opens nothing;
                        // onCompleted then still dismisses.
                        if (list != null && list.getLocalMusics() != null && list.getLocalMusics().size() > 0) {
                            UIHelper.gotoPlayerStorageActivity(context, list.getLocalMusics(), 0);
                        }
                    }
                });
        // Registers the subscription with the base dialog through addSubscription.
        addSubscription(rxSubscription);
    }

}
