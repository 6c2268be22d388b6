/*
 * Attaches debounced click listeners to seven views of the share layout. Each listener passes the
 * clicked view to FullScreenShareDialog.onClickListeners, which dispatches on the view's id. No
 * fields of the dialog are assigned, so unbind only removes the listeners and drops the stored
 * views before nulling target.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

public class FullScreenShareDialog_ViewBinding<T extends FullScreenShareDialog> implements Unbinder {
    protected T target;

    /**
     * Each of the seven View fields holds one clickable view only so that unbind can remove its
     * listener. The dialog keeps no reference to these views.
     */
    private View view2131296901;

    private View view2131296927;

    private View view2131296917;

    private View view2131296898;

    private View view2131296926;

    private View view2131296930;

    private View view2131296724;

    @UiThread
    public FullScreenShareDialog_ViewBinding(final T target, View source) {
        this.target = target;

        view2131296901 = Utils.findRequiredView(source, R.id.ll_facebook, "method 'onClickListeners'");
        view2131296901.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the view that was clicked, which lets the one shared handler tell the
                // seven sources apart. DebouncingOnClickListener drops rapid repeat clicks before
                // they reach it, and the same forwarder is repeated for each view.
                target.onClickListeners(p0);
            }
        });
        view2131296927 = Utils.findRequiredView(source, R.id.ll_messenger, "method 'onClickListeners'");
        view2131296927.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListeners(p0);
            }
        });
        view2131296917 = Utils.findRequiredView(source, R.id.ll_instagram, "method 'onClickListeners'");
        view2131296917.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListeners(p0);
            }
        });
        view2131296898 = Utils.findRequiredView(source, R.id.ll_email, "method 'onClickListeners'");
        view2131296898.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListeners(p0);
            }
        });
        view2131296926 = Utils.findRequiredView(source, R.id.ll_message, "method 'onClickListeners'");
        view2131296926.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListeners(p0);
            }
        });
        view2131296930 = Utils.findRequiredView(source, R.id.ll_more, "method 'onClickListeners'");
        view2131296930.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListeners(p0);
            }
        });
        view2131296724 = Utils.findRequiredView(source, R.id.iv_close2, "method 'onClickListeners'");
        view2131296724.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListeners(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The fields of target are not changed here, because this binding never set any of them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        view2131296901.setOnClickListener(null);
        view2131296901 = null;
        view2131296927.setOnClickListener(null);
        view2131296927 = null;
        view2131296917.setOnClickListener(null);
        view2131296917 = null;
        view2131296898.setOnClickListener(null);
        view2131296898 = null;
        view2131296926.setOnClickListener(null);
        view2131296926 = null;
        view2131296930.setOnClickListener(null);
        view2131296930 = null;
        view2131296724.setOnClickListener(null);
        view2131296724 = null;

        // Clearing target makes any second unbind call throw at the check above.
        this.target = null;
    }
}
