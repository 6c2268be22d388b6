package com.lorvotia.SkyBeat.mvp.other;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvotia.SkyBeat.base.BaseActivity;

/**
 * A screen driven by a presenter: creates it before the layout is set, lays a state view over the
 * content (below the action bar where the screen has one), and detaches the presenter on destroy.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mvpPresenter;
    protected StateView mStateView;

    protected abstract P createPresenter();

    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, so the presenter already exists for everything run from
        // there on.
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
        mStateView = new StateView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TypedValue value = new TypedValue();
        // resolveAttribute is false when the theme has no such size; the state view then starts at
        // the top.
        if (hasActionBar() && getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // Turns the dimension into pixels: 56dp at a density of 3 gives 168.
            params.topMargin = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        ((ViewGroup) findViewById(android.R.id.content)).addView(mStateView, params);
    }

    @Override
    protected void onDestroy() {
        // Detached so that work finishing after destroy finds no view to report to.
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
