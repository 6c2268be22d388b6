package com.lorvotia.SkyBeat.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.lorvotia.SkyBeat.R;

/**
 * The "added to downloads" cue: a dot flies from the button that was tapped to the downloads
 * icon, inside the given root layout, and is removed when it lands.
 */
public class DownLoadAnimation {
    public static void addDownAnimationNew(Activity activity, final ViewGroup root, View target, View from) {
        // Locations are in window coordinates. Subtracting the root's own position makes them
        // relative to the root, where the dot is drawn. Example: a button at (300, 900) in a root
        // at (0, 200) starts the dot at (300, 700).
        int[] rootAt = new int[2];
        int[] start = new int[2];
        int[] end = new int[2];
        root.getLocationInWindow(rootAt);
        from.getLocationInWindow(start);
        target.getLocationInWindow(end);
        final ImageView dot = new ImageView(activity);
        dot.setImageResource(R.drawable.ic_down_dot);
        // The offsets below assume the dot is laid out at the root's top-left corner.
        root.addView(dot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Argument order is fromX, toX, fromY, toY. The dot's top-left corner travels from the
        // button's top-left to the target's, not centre to centre.
        TranslateAnimation move = new TranslateAnimation(start[0] - rootAt[0], end[0] - rootAt[0], start[1] - rootAt[1], end[1] - rootAt[1]);
        move.setDuration(600);
        move.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so the dot is removed after the draw pass that delivered the end
                // callback, not during it.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(dot);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dot.startAnimation(move);
    }
}
