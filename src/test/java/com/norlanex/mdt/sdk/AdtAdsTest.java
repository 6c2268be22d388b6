package com.norlanex.mdt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.norlanex.mdt.core.util.AdConfigHelper;
import com.pelderix.ads.SensorTracker;
import com.pelderix.ads.WebBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class AdtAdsTest extends SdkTest {

    @Test
    public void initFetchesConfigAndStartsBridgeSensorsAndHook() throws Exception {
        ReflectionHelpers.setStaticField(SensorTracker.class, "instance", null);
        ReflectionHelpers.setField(WebBridge.getInstance(), "initPending", true);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AdConfigHelper.setConfig(null);

        AdtAds.init(activity, "skybeat-adt");

        assertTrue(AdtAds.isInitialized());
        await(() -> AdConfigHelper.getConfig() != null && WebBridge.getInstance().getWebView() != null);
        assertEquals("colony-skybeat", AdConfigHelper.getConfig().getMediationAppKey(6));
        assertEquals(Integer.valueOf(Sensor.TYPE_ACCELEROMETER),
                SensorTracker.getInstance(activity).getReadings().get(0).get("sT"));

        Activity started = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent().setComponent(new ComponentName(activity, "com.example.Next"));
        started.startActivity(intent);
        Instrumentation wrapped = ReflectionHelpers.getField(
                ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation"), "delegate");
        assertEquals(intent, ReflectionHelpers.callInstanceMethod(shadowOf(wrapped), "getNextStartedActivity"));
        String script = shadowOf(WebBridge.getInstance().getWebView()).getLastLoadedUrl();
        assertTrue(script, script.contains("activity_start") && script.contains("com.example.Next"));
    }

    @Test
    public void wrappedInstrumentationLetsTheDelegatesFailuresOut() {
        Instrumentation proxy = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation");
        ReflectionHelpers.callInstanceMethod(shadowOf((Instrumentation) ReflectionHelpers.getField(proxy, "delegate")),
                "checkActivities", ClassParameter.from(boolean.class, true));
        Intent intent = new Intent().setComponent(new ComponentName(activity, "com.example.Next"));
        Activity started = Robolectric.buildActivity(Activity.class).setup().get();
        assertThrows(ActivityNotFoundException.class, () -> started.startActivity(intent));
        assertThrows(ClassNotFoundException.class, () -> proxy.newActivity(getClass().getClassLoader(), "com.example.Next", intent));
        assertThrows(ClassNotFoundException.class, () -> proxy.newApplication(getClass().getClassLoader(), "com.example.App", activity));
        assertThrows(IllegalStateException.class, () -> proxy.callApplicationOnCreate(new Application() {
            @Override
            public void onCreate() {
                throw new IllegalStateException();
            }
        }));
        assertThrows(IllegalStateException.class, () -> Robolectric.buildActivity(FailingActivity.class).create());
        assertThrows(IllegalStateException.class, () -> Robolectric.buildActivity(FailingOnResume.class).setup());
    }

    /** An activity whose onResume fails. */
    public static class FailingOnResume extends Activity {
        @Override
        protected void onResume() {
            super.onResume();
            throw new IllegalStateException();
        }
    }

    /** An activity whose onCreate fails. */
    public static class FailingActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            throw new IllegalStateException();
        }
    }

    @Test
    public void initWithoutAppKeyLeavesSdkOff() {
        ReflectionHelpers.setField(AdtAdsWorker.getInstance(), "appKey", null);
        AdtAds.init(activity, "");
        assertFalse(AdtAds.isInitialized());
    }
}
