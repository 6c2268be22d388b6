package com.lorvotia.SkyBeat.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvotia.SkyBeat.R;

/** A dot that flies from the download button to the downloads icon, in the screen's root layout. */
public class DownLoadAnimation {
    public static void addDownAnimationNew(Activity activity, final RelativeLayout root, View target, View source) {
        int[] rootAt = new int[2];
        int[] from = new int[2];
        int[] to = new int[2];
        root.getLocationInWindow(rootAt);
        source.getLocationInWindow(from);
        target.getLocationInWindow(to);
        final ImageView dot = new ImageView(activity);
        dot.setImageResource(R.drawable.bg_down_dot);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = from[0] - rootAt[0];
        params.topMargin = from[1] - rootAt[1];
        root.addView(dot, params);
        TranslateAnimation fly = new TranslateAnimation(0, to[0] - from[0], 0, to[1] - from[1]);
        fly.setDuration(600);
        fly.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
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
        dot.startAnimation(fly);
    }
}
