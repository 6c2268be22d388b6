/*
 * Connects the btn_getvip view in a BackgroundPlayerActivity layout to that activity's
 * onGetVipClick handler through a debounced click listener. unbind later detaches the listener and
 * drops both references.
 */
package com.lorvotia.SkyBeat.newplayer.player;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

public final class BackgroundPlayerActivity_ViewBinding implements Unbinder {
    private BackgroundPlayerActivity target;

    private View getVipView;

    @UiThread
    public BackgroundPlayerActivity_ViewBinding(BackgroundPlayerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception that names onGetVipClick if the layout has no
        // btn_getvip view.
        view = Utils.findRequiredView(source, R.id.btn_getvip, "method 'onGetVipClick'");
        getVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetVipClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        getVipView.setOnClickListener(null);
        getVipView = null;

        target = null;
    }
}
