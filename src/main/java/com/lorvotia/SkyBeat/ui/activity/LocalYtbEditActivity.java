/*
 * Lets the user pick downloaded items, grouped in an expandable list with every row in edit mode,
 * and either add the chosen audio to a local playlist or delete them. The presenter loads the
 * groups and reports back through onLoadDataSuccess and expandAll, and row taps arrive through the
 * adapter's click listener interface. Adding converts the chosen audio items to LocalMusic and
 * opens LocalPlayListDialog, while deleting passes the chosen items to the presenter. On destroy
 * the screen posts a string event on EventBus.
 */
package com.lorvotia.SkyBeat.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.DVideoParentBean;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.localplayer.LocalMusic;
import com.lorvotia.SkyBeat.mvp.other.MvpActivity;
import com.lorvotia.SkyBeat.mvp.presenters.LocalYtbEditPresenter;
import com.lorvotia.SkyBeat.mvp.views.ILocalYtbEditView;
import com.lorvotia.SkyBeat.ui.adapter.ExpandDownEditAdapter;
import com.lorvotia.SkyBeat.ui.dialogs.LocalPlayListDialog;
import com.lorvotia.SkyBeat.util.SyncUtils;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LocalYtbEditActivity extends MvpActivity<LocalYtbEditPresenter> implements ILocalYtbEditView, ExpandDownEditAdapter.ItemViewClickListener, ExpandableListView.OnChildClickListener{
    @BindView(R.id.ll_addt)
    View addTo;
    @BindView(R.id.ll_delt)
    View delete;

    /**
     * Set by doSaveToPlayList when any chosen item is not audio, then read in the dialog's save
     * callback to pick the toast.
     */
    private boolean hasVideo = false;

    @BindView(R.id.expand_listview)
    ExpandableListView listView;
    ExpandDownEditAdapter adapter;
    /**
     * Group list handed to the adapter in onCreate; onLoadDataSuccess refills this same list
     * instead of assigning a new one.
     */
    List<DVideoParentBean> parent;

    @Override
    protected LocalYtbEditPresenter createPresenter() {
        return new LocalYtbEditPresenter(this,this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_ytb_edit;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is set on the window, which is why it
        // precedes super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0加入的
            Window window = getWindow();
            // The translucent flag is cleared so that the transparent status bar colour set below
            // takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        initToolBar(UiUtils.getString(R.string.editall));
        parent = new ArrayList<>();
        adapter = new ExpandDownEditAdapter(this, parent);
        adapter.setEditAll(true);
        adapter.setItemViewClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        // Data loads only when a presenter exists; otherwise the list stays empty.
        if(mvpPresenter != null) {
            mvpPresenter.loadDowningDatas(true);
        }
    }

    @Override
    public void onLoadDataSuccess(List<DVideoParentBean> list) {
        parent.clear();
        if(list != null && list.size() > 0) {
            parent.addAll(list);
        }
        if(parent != null && parent.size() > 0) {
            mStateView.showContent();
        }else{
            mStateView.showEmpty();
        }
        adapter.clearChoose();
        adapter.notifyDataSetChanged();
    }

    /**
     * Expands every group by index, from 0 to the adapter's group count minus one.
     */
    @Override
    public void expandAll() {
        if(adapter != null && listView != null) {
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                listView.expandGroup(i);
            }
        }
    }

    @Override
    public void onParentViewClickListener(boolean isOpen, DVideoParentBean videoParentBean, int groupPosition, View view) {
        if(view.getId() == R.id.tv_tip){
            if(adapter != null && listView != null) {
                if(adapter.getGroupCount() > groupPosition) {
                    if (isOpen) {
                        listView.collapseGroup(groupPosition);
                    } else {
                        listView.expandGroup(groupPosition, true);
                    }
                }
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // Returning false leaves child clicks unconsumed.
        return false;
    }

    @Override
    public void onChildViewClickListener(DVideoParentBean videoParentBean, DownVideoBean downSong, int groupPosition, int childPosition, View view) {

    }

    @OnClick({R.id.ll_addt, R.id.ll_delt})
    public void onClickListener(View view){
        switch (view.getId()){
            case R.id.ll_addt:
                doSaveToPlayList();
                break;
            case R.id.ll_delt:
                // Deletion needs both the adapter and the presenter; the presenter receives the
                // chosen items through showDeleteConfig.
                if(adapter != null && mvpPresenter != null) {
                    List<DownVideoBean> downVideoBeans = adapter.getChoosedFilesNew();
                    //删除歌
                    mvpPresenter.showDeleteConfig(downVideoBeans);
                }
                break;
        }
    }


    /**
     * Builds the list to save from the chosen items. Audio with a non-null address and a videofrom
     * other than 2 becomes a LocalMusic, other audio is skipped, and any non-audio item sets
     * hasVideo. For example, one playable audio file, one audio item with videofrom 2 and one
     * video give one LocalMusic and hasVideo true. The dialog opens even when the list ends up
     * empty.
     */
    private void doSaveToPlayList() {
        // Reset on each call so a video chosen in an earlier attempt does not affect this
        // attempt's toast.
        hasVideo = false;
        // Nothing happens unless getChoosedFiles reports at least one choice; the items used are
        // then taken from getChoosedFilesNew.
        if(adapter != null && adapter.getChoosedFiles() != null && adapter.getChoosedFiles().size() > 0) {


            List<DownVideoBean> downVideoBeans = adapter.getChoosedFilesNew();
            if(downVideoBeans != null && downVideoBeans.size() > 0) {
                List<LocalMusic> list = new ArrayList<>();

                for (int i = 0; i < downVideoBeans.size(); i++) {
                    if(downVideoBeans.get(i).isAudio()) {
                        if (downVideoBeans.get(i).getAddress() != null && downVideoBeans.get(i).getVideofrom() != 2) {
                            list.add(SyncUtils.fileToLocalMusic(downVideoBeans.get(i)));
                        }
                    }else{
                        hasVideo = true;
                    }
                }
                final LocalPlayListDialog dialog = new LocalPlayListDialog(this, list, true);
                dialog.setListener(new LocalPlayListDialog.ISaveSuccessListener() {
                    @Override
                    public void saveSuccessListener(boolean isSuccess) {
                        // A failed save leaves the screen open with its choices; after a save the
                        // toast depends only on whether a video was among the choices.
                        if(!isSuccess) {
                            return;
                        }
                        if(hasVideo) {
                            ToastUtil.showToast(LocalYtbEditActivity.this, UiUtils.getString(R.string.video_cannot_add_local_list));
                        }else{
                            ToastUtil.showToast(LocalYtbEditActivity.this, UiUtils.getString(R.string.addto_playlist_success));
                        }
                        LocalYtbEditActivity.this.finish();

                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
       super.onDestroy();
        // Posts the plain string onDownLoadList after super.onDestroy, for EventBus subscribers
        // elsewhere to act on.
        EventBus.getDefault().post("onDownLoadList");
    }
}
