package com.pellatia.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    @Test
    public void valuesRoundTripWithTheirDefaults() {
        // Defaults: slot id "247", a missing string gives "" and a missing long gives 0.
        assertEquals("247", SharedPrefs.getSlotId());
        assertEquals("", SharedPrefs.getString("name"));
        assertEquals(0, SharedPrefs.getLong("time"));

        SharedPrefs.setSlotId("12");
        SharedPrefs.putString("name", "sky");
        SharedPrefs.putLong("time", 42L);

        assertEquals("12", SharedPrefs.getSlotId());
        assertEquals("sky", SharedPrefs.getString("name"));
        assertEquals(42L, SharedPrefs.getLong("time"));
        // setSlotId stores its value under the key "SLOTID" in the default prefs file.
        assertTrue(SharedPrefs.hasKey(RuntimeEnvironment.getApplication(), SharedPrefs.defaultPrefsName, "SLOTID"));
        assertFalse(SharedPrefs.hasKey(RuntimeEnvironment.getApplication(), SharedPrefs.defaultPrefsName, "other"));
    }

    @Test
    public void callbackTimerFiresOnceEitherWay() {
        final AtomicReference<String> fired = new AtomicReference<>("");
        CallbackTimer.TimerCallback callback = new CallbackTimer.TimerCallback() {
            @Override
            public void onSuccess() {
                fired.set(fired.get() + "success;");
            }

            @Override
            public void onTimeout() {
                fired.set(fired.get() + "timeout;");
            }
        };

        CallbackTimer finished = new CallbackTimer(1000).setCallback(callback);
        finished.start();
        // Finished before the 1000 ms runs out, so only success fires, even after the clock passes
        // the timeout.
        finished.finish(false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("success;", fired.get());

        fired.set("");
        CallbackTimer late = new CallbackTimer(1000).setCallback(callback);
        late.start();
        // The clock passes the timeout first, so timeout fires, and the later finish adds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        late.finish(false);
        assertEquals("timeout;", fired.get());
    }
}
