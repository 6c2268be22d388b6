package com.lorvotia.SkyBeat.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.util.PermissionUtils;

/**
 * Base of the app's screens: sets the layout of getLayoutId() and binds its views in onCreate,
 * offers the toolbar set-up, and, where enableSlideClose() says so, closes the screen when it is
 * swiped to the right by more than a third of the screen's width.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private float downX;
    private float downY;
    private boolean sliding;

    protected abstract int getLayoutId();

    protected abstract String pageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding needs the layout set first. The unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Returns null when the layout has no toolbar. The built-in title is shown only when the
     * toolbar has no toolbar_title view, so the title never appears twice.
     */
    public Toolbar initToolBar(String pagetitle) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return null;
        }
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        if (title != null) {
            title.setText(pagetitle);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(title == null);
            actionBar.setTitle(pagetitle);
        }
        return toolbar;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Whether this screen is shown over the lock screen.
     */
    public boolean isLockScreen() {
        return false;
    }

    /**
     * Whether a swipe to the right closes this screen.
     */
    public boolean enableSlideClose() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With slide-close off, every touch goes straight to the views.
        if (!enableSlideClose()) {
            return super.dispatchTouchEvent(ev);
        }
        View content = findViewById(android.R.id.content);
        // This is computed before the switch. On ACTION_DOWN it still uses the previous downX, but
        // only the MOVE, UP and CANCEL branches read it.
        float dx = ev.getRawX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A slide starts only on a rightward move that passes the touch slop and is more
                // horizontal than vertical. Left or vertical drags stay with the views.
                if (!sliding && dx > ViewConfiguration.get(this).getScaledTouchSlop()
                        && dx > Math.abs(ev.getRawY() - downY)) {
                    sliding = true;
                    // The views below get a cancel, so they drop the press or scroll they began
                    // before the screen takes the gesture over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    // The content follows the finger but never moves left of where it started.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && dx > getResources().getDisplayMetrics().widthPixels / 3f) {
                        finish();
                        // There is no closing animation, since the content has already slid away.
                        overridePendingTransition(0, 0);
                    } else {
                        content.setTranslationX(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are passed on to PermissionUtils.
        PermissionUtils.requestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
