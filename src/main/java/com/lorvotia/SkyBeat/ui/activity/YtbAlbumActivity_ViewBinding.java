/*
 * Binds the views of a YtbAlbumActivity layout to the activity's fields through ButterKnife
 * lookups and wires five clickable views to its handlers. The constructor looks each id up under
 * the given source view and stores it in a target field; clickable views are also kept in private
 * fields of this class. unbind uses those private fields to detach the listeners, then nulls every
 * target field and its own target reference. The constructor runs once per inflated layout, and
 * unbind may then be called only once.
 */
package com.lorvotia.SkyBeat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.ui.irecyclerview.IRecyclerView;

/**
 * target is set from construction until unbind; null marks the bindings as cleared.
 */
public class YtbAlbumActivity_ViewBinding<T extends YtbAlbumActivity> implements Unbinder {
    protected T target;
    /**
     * These five fields hold the clickable views only so unbind can detach their listeners after
     * the target's own fields are nulled.
     */
    private View playAllView;
    private View ivRightView;
    private View editCheckView;
    private View addToPlaylistView;
    private View favoriteView;

    /**
     * Every lookup is required and rooted at source: a missing id, or a view of the wrong class
     * for the cast, throws with the quoted field text in the message.
     */
    @UiThread
    public YtbAlbumActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", IRecyclerView.class);
        target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
        target.mIvDrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'mIvDrop'", ImageView.class);
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'mIvCover'", ImageView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.play_name, "field 'mTvDesc'", TextView.class);
        target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbarLayout'", AppBarLayout.class);
        View view;
        // The view is fetched once as a plain View and then cast for the field, so the same
        // instance feeds the field, the private reference and the listener.
        view = Utils.findRequiredView(source, R.id.ll_playall, "field 'mPlayAll' and method 'OnClickListener'");
        target.mPlayAll = Utils.castView(view, R.id.ll_playall, "field 'mPlayAll'", LinearLayout.class);
        playAllView = view;
        // Debouncing drops a click that arrives before the main thread has re-enabled clicks after
        // the previous one, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Play-all, edit, add-to-playlist and favorite all land in OnClickListener with v,
                // so it must tell them apart by the view.
                target.OnClickListener(v);
            }
        });
        target.mRlCtn = Utils.findRequiredViewAsType(source, R.id.bkg_ctn, "field 'mRlCtn'", RelativeLayout.class);
        target.mCbExit = Utils.findRequiredViewAsType(source, R.id.cb_edit_title, "field 'mCbExit'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.imv_right, "field 'mIvRight' and method 'onViewClicked'");
        target.mIvRight = Utils.castView(view, R.id.imv_right, "field 'mIvRight'", ImageView.class);
        ivRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The right icon's handler takes no view argument.
                target.onViewClicked();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_check, "field 'mVEdit' and method 'OnClickListener'");
        // mVEdit, mVAddToplaylist, favParent, loading and error stay plain Views, so no class
        // check runs for them.
        target.mVEdit = view;
        editCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_to_playlist, "field 'mVAddToplaylist' and method 'OnClickListener'");
        target.mVAddToplaylist = view;
        addToPlaylistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickListener(v);
            }
        });
        target.mIvSave = Utils.findRequiredViewAsType(source, R.id.imageView_favorite, "field 'mIvSave'", ImageView.class);
        target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
        view = Utils.findRequiredView(source, R.id.linear_favorite, "field 'favParent' and method 'OnClickListener'");
        target.favParent = view;
        favoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickListener(v);
            }
        });
        target.mTvEditAll = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEditAll'", TextView.class);
        target.loading = Utils.findRequiredView(source, R.id.layout_loading, "field 'loading'");
        target.error = Utils.findRequiredView(source, R.id.layout_error, "field 'error'");
        target.mTvSongs = Utils.findRequiredViewAsType(source, R.id.tv_songnum, "field 'mTvSongs'", TextView.class);
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mToolbar = null;
        target.mListView = null;
        target.mCollapsingToolbar = null;
        target.mIvDrop = null;
        target.mIvCover = null;
        target.mTvDesc = null;
        target.mAppbarLayout = null;
        target.mPlayAll = null;
        target.mRlCtn = null;
        target.mCbExit = null;
        target.mIvRight = null;
        target.mTvTitle = null;
        target.mVEdit = null;
        target.mVAddToplaylist = null;
        target.mIvSave = null;
        target.mTvSave = null;
        target.favParent = null;
        target.mTvEditAll = null;
        target.loading = null;
        target.error = null;
        target.mTvSongs = null;
        target.adContainer = null;

        // Clearing the listeners drops the anonymous classes' hold on the activity.
        playAllView.setOnClickListener(null);
        playAllView = null;
        ivRightView.setOnClickListener(null);
        ivRightView = null;
        editCheckView.setOnClickListener(null);
        editCheckView = null;
        addToPlaylistView.setOnClickListener(null);
        addToPlaylistView = null;
        favoriteView.setOnClickListener(null);
        favoriteView = null;

        // Nulling target last is what makes the check above fail on a repeated call.
        this.target = null;
    }
}
