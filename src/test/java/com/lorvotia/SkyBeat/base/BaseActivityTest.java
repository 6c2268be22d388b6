package com.lorvotia.SkyBeat.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorvotia.SkyBeat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Public and static so Robolectric can build it. The flag is static because the framework
     * creates the activity, so it is set before each build.
     */
    public static class SlideActivity extends BaseActivity {
        static boolean slideClose;

        @Override
        protected int getLayoutId() {
            return R.layout.layout_empty_view;
        }

        @Override
        protected String pageName() {
            return null;
        }

        @Override
        public boolean enableSlideClose() {
            return slideClose;
        }
    }

    private static void swipe(BaseActivity activity, float toX) {
        long now = SystemClock.uptimeMillis();
        // Starts at x 10 and moves only 5 px down, so the gesture is almost wholly horizontal. The
        // three events share one down time.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, 105, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 105, 0));
    }

    @Test
    public void swipeRightClosesOnlyPastAThirdAndOnlyWhereEnabled() {
        SlideActivity.slideClose = true;
        SlideActivity activity = Robolectric.buildActivity(SlideActivity.class).setup().get();
        float width = activity.getResources().getDisplayMetrics().widthPixels;

        // A quarter of the width does not close the activity, and the content springs back to
        // translation 0.
        swipe(activity, 10 + width / 4);
        assertFalse(activity.isFinishing());
        assertEquals(0f, activity.findViewById(android.R.id.content).getTranslationX(), 0f);

        // Half of the width closes it.
        swipe(activity, 10 + width / 2);
        assertTrue(activity.isFinishing());

        // With the flag cleared, the same half-width swipe must leave the new activity open.
        SlideActivity.slideClose = false;
        SlideActivity fixed = Robolectric.buildActivity(SlideActivity.class).setup().get();
        swipe(fixed, 10 + width / 2);
        assertFalse(fixed.isFinishing());
    }
}
