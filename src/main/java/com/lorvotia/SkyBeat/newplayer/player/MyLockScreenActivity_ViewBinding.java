/*
 * Binds the lock-screen layout to MyLockScreenActivity by looking up each required view in source
 * and storing it in the matching target field. The five clickable views also get debounced
 * listeners that forward to onClickController, or to onMoreClickListener for iv_more. The binding
 * keeps its own references to those five views so that unbind can detach their listeners after
 * nulling every target field. The constructor is marked for the UI thread, and unbind may run only
 * once.
 */
package com.lorvotia.SkyBeat.newplayer.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

/**
 * The type parameter lets the binding serve MyLockScreenActivity or any subclass of it.
 */
public class MyLockScreenActivity_ViewBinding<T extends MyLockScreenActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so that unbind can clear each view's click listener.
     */
    private View preMusicView;
    private View nextMusicView;
    private View pauseMusicView;
    private View controlView;
    private View moreView;

    @UiThread
    public MyLockScreenActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class; the quoted text names the field in that error.
        target.mTime = Utils.findRequiredViewAsType(source, R.id.lock_time, "field 'mTime'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.lock_date, "field 'mDate'", TextView.class);
        target.ivBkg = Utils.findRequiredViewAsType(source, R.id.iv_bkg, "field 'ivBkg'", ImageView.class);
        // Views that are both fields and click targets are found once and then cast, so the same
        // View object backs both the field and the listener.
        view = Utils.findRequiredView(source, R.id.iv_pre_music, "field 'ivPreMusic' and method 'onClickController'");
        target.ivPreMusic = Utils.castView(view, R.id.iv_pre_music, "field 'ivPreMusic'", ImageView.class);
        preMusicView = view;
        // The clicked view is passed on, so onClickController can tell the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickController(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next_music, "field 'ivNextMusic' and method 'onClickController'");
        target.ivNextMusic = Utils.castView(view, R.id.iv_next_music, "field 'ivNextMusic'", ImageView.class);
        nextMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickController(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pause_music, "field 'ivPauseMusic' and method 'onClickController'");
        target.ivPauseMusic = Utils.castView(view, R.id.iv_pause_music, "field 'ivPauseMusic'", ImageView.class);
        pauseMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickController(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_control, "field 'rlControl' and method 'onClickController'");
        target.rlControl = Utils.castView(view, R.id.rl_control, "field 'rlControl'", RelativeLayout.class);
        controlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickController(p0);
            }
        });
        // iv_more calls a handler that takes no parameters, so the view is not passed on.
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onMoreClickListener'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClickListener();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.control_progress_bar, "field 'progressBar'", ProgressBar.class);
        target.song_name = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'song_name'", TextView.class);
        target.singer_name = Utils.findRequiredViewAsType(source, R.id.singer_name, "field 'singer_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second call, since the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the fields lets the activity drop its view references once unbound.
        target.mTime = null;
        target.mDate = null;
        target.ivBkg = null;
        target.ivPreMusic = null;
        target.ivNextMusic = null;
        target.ivPauseMusic = null;
        target.rlControl = null;
        target.ivMore = null;
        target.progressBar = null;
        target.song_name = null;
        target.singer_name = null;

        // Listeners are removed so the views no longer call into the activity.
        preMusicView.setOnClickListener(null);
        preMusicView = null;
        nextMusicView.setOnClickListener(null);
        nextMusicView = null;
        pauseMusicView.setOnClickListener(null);
        pauseMusicView = null;
        controlView.setOnClickListener(null);
        controlView = null;
        moreView.setOnClickListener(null);
        moreView = null;

        this.target = null;
    }
}
