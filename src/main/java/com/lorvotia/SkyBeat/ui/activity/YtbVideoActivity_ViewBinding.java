/*
 * Binds ten views of a YtbVideoActivity layout to its fields through ButterKnife lookups and
 * attaches debounced click listeners to three of them. The cover image and the play button both
 * call onPlayingClick with the clicked view, while the go-web icon calls the no-argument
 * onClickListener. The three clickable views are also kept privately so unbind can detach their
 * listeners before nulling every field and the target; a second unbind then throws.
 */
package com.lorvotia.SkyBeat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.oldplayer.YoutubePlayerView;
import com.lorvotia.SkyBeat.ui.irecyclerview.IRecyclerView;

public class YtbVideoActivity_ViewBinding<T extends YtbVideoActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can remove the listeners from these views.
     */
    private View coverView;
    private View playView;
    private View goWebView;

    /**
     * Each lookup is required: an id missing under source throws, and the quoted field text names
     * the field in the message.
     */
    @UiThread
    public YtbVideoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The ytb_player element must be a YoutubePlayerView or the cast check throws.
        target.playerView = Utils.findRequiredViewAsType(source, R.id.ytb_player, "field 'playerView'", YoutubePlayerView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.l_bottom_seek_progress, "field 'seekBar'", SeekBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onPlayingClick'");
        target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        coverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Cover and play both pass v, the only way the shared handler can tell which was
                // tapped.
                target.onPlayingClick(v);
            }
        });
        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.l_current, "field 'tvCurrent'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.l_total, "field 'tvTotal'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onPlayingClick'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageButton.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayingClick(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view2, "field 'listView'", IRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_go_web, "field 'ivGoWeb' and method 'onClickListener'");
        target.ivGoWeb = Utils.castView(view, R.id.iv_go_web, "field 'ivGoWeb'", ImageView.class);
        goWebView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The go-web handler receives no view.
                target.onClickListener();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // this.target is null only after a previous unbind, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.playerView = null;
        target.seekBar = null;
        target.ivCover = null;
        target.tvCurrent = null;
        target.tvTotal = null;
        target.progressBar = null;
        target.ivPlay = null;
        target.toolbar = null;
        target.listView = null;
        target.ivGoWeb = null;

        // Removing the listeners drops the anonymous classes' reference to the activity.
        coverView.setOnClickListener(null);
        coverView = null;
        playView.setOnClickListener(null);
        playView = null;
        goWebView.setOnClickListener(null);
        goWebView = null;

        this.target = null;
    }
}
