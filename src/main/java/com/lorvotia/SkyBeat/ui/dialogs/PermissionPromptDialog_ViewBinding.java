/*
 * Binds PermissionPromptDialog's views. The tv_title view goes into tvDesc, btn_close clicks route
 * to onClose and rl_submit clicks route to onSubmitClick, all through debounced listeners. unbind
 * removes both listeners, clears the field and the target, and throws if the bindings were already
 * cleared.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

public class PermissionPromptDialog_ViewBinding<T extends PermissionPromptDialog> implements Unbinder {
    protected T target;

    /**
     * The clicked views are held only so unbind can take their listeners off.
     */
    private View view7f090087;

    private View view7f0903d3;

    @UiThread
    public PermissionPromptDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The layout's tv_title view is stored in the field tvDesc, which is where the dialog
        // writes its desc text.
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClose'");
        view7f090087 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_submit, "method 'onSubmitClick'");
        view7f0903d3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a repeated call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDesc = null;

        view7f090087.setOnClickListener(null);
        view7f090087 = null;
        view7f0903d3.setOnClickListener(null);
        view7f0903d3 = null;

        this.target = null;
    }
}
