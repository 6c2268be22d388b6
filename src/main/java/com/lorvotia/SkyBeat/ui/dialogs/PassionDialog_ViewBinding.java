/*
 * Wires PassionDialog's views and clicks. The constructor fills the more and divider fields of the
 * target and puts a debounced click listener on each of the four action rows. All four listeners
 * route to onPassionListener, which switches on the view id. The clicked views are kept so that
 * unbind can detach their listeners and drop every reference. findRequiredView throws when an id
 * is missing from the inflated layout.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

public class PassionDialog_ViewBinding<T extends PassionDialog> implements Unbinder {
    protected T target;

    /**
     * One field per clicked view, kept only so unbind can remove its listener later.
     */
    private View view7f09027a;

    private View view7f0902a2;

    private View view7f090297;

    private View view7f0902b4;

    @UiThread
    public PassionDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.more = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'more'", RelativeLayout.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        view = Utils.findRequiredView(source, R.id.ll_down, "method 'onPassionListener'");
        view7f09027a = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous bound click
        // has finished being handled, so a rapid double tap triggers one action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPassionListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_more, "method 'onPassionListener'");
        view7f0902a2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPassionListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_like, "method 'onPassionListener'");
        view7f090297 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPassionListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_report, "method 'onPassionListener'");
        view7f0902b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPassionListener(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared last in unbind, so a second call to unbind fails at this check instead
        // of touching null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.more = null;
        target.divider = null;

        view7f09027a.setOnClickListener(null);
        view7f09027a = null;
        view7f0902a2.setOnClickListener(null);
        view7f0902a2 = null;
        view7f090297.setOnClickListener(null);
        view7f090297 = null;
        view7f0902b4.setOnClickListener(null);
        view7f0902b4 = null;

        this.target = null;
    }
}
