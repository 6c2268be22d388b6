/*
 * Connects a DownRewardDialog to its layout. The constructor fills five view fields on the target
 * and sets debounced click listeners on the go-watch row and the close icon, and each listener
 * calls a no-argument method on the target. unbind reverses this and may be called only once, and
 * the fields it nulls can no longer be used afterwards.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

public class DownRewardDialog_ViewBinding<T extends DownRewardDialog> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listener from the ll_go_watch row, because the target has no
     * field for this view.
     */
    private View view2131296909;

    private View view2131296723;

    @UiThread
    public DownRewardDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvGoWatch = Utils.findRequiredViewAsType(source, R.id.tv_gowatch, "field 'tvGoWatch'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        target.tvSubMsg = Utils.findRequiredViewAsType(source, R.id.tv_submsg, "field 'tvSubMsg'", TextView.class);
        view2131296909 = Utils.findRequiredView(source, R.id.ll_go_watch, "method 'onWatchClickListener'");
        view2131296909.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWatchClickListener();
            }
        });
        view2131296723 = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseclickListener'");
        view2131296723.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseclickListener();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds that the last line has already nulled target, so it throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvGoWatch = null;
        target.progressBar = null;
        target.tvTitle = null;
        target.tvMsg = null;
        target.tvSubMsg = null;

        view2131296909.setOnClickListener(null);
        view2131296909 = null;
        view2131296723.setOnClickListener(null);
        view2131296723 = null;

        this.target = null;
    }
}
