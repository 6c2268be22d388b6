/*
 * Keeps one shared tracker that samples the accelerometer, magnetic field and gyroscope in short
 * bursts and hands out the latest readings. Posting startTask on the handler registers a listener
 * for each matching sensor. 500 ms later idleTask unregisters them, saves each profile's values
 * into sensorValues and posts startTask again 30 minutes later, so sampling repeats until stopTask
 * cancels both pending tasks. getReadings may run on any thread, and it and every task hold the
 * same lock over listeners, sensorValues and both flags.
 */
package com.pelderix.ads;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SensorTracker {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Indexed by Android sensor type constant; the static block sets the bits for the three
     * sampled types.
     */
    private static final BitSet wantedSensorTypes = new BitSet(6);

    public final Runnable stopTask = new StopTask();
    public final Runnable startTask = new StartTask();

    private static SensorTracker instance;

    /**
     * Values land here when listeners are unregistered and are not removed, so readings from the
     * last burst stay available while sensors are idle.
     */
    private final Map<SensorProfile, Map<String, Object>> sensorValues;
    /**
     * Maps each profile to itself so that an equal profile built on a later cycle resolves to the
     * stored instance.
     */
    private final Map<SensorProfile, SensorProfile> listeners;
    private final Object lock = new Object();
    private final SensorManager sensorManager;
    public final Handler handler;
    private final Runnable idleTask = new IdleTask();

    /**
     * True from a registration pass until the next unregistration; getReadings asks profiles for
     * fresh values only while it is set.
     */
    private boolean active;
    private boolean listening;

    static {
        wantedSensorTypes.set(Sensor.TYPE_ACCELEROMETER);
        wantedSensorTypes.set(Sensor.TYPE_MAGNETIC_FIELD);
        wantedSensorTypes.set(Sensor.TYPE_GYROSCOPE);
    }

    private SensorTracker(SensorManager sensorManager, Handler handler) {
        this.sensorManager = sensorManager;
        // BitSet.size() gives the bit capacity, at least 6, not the count of the three set bits.
        this.sensorValues = new HashMap<>(wantedSensorTypes.size());
        this.listeners = new HashMap<>(wantedSensorTypes.size());
        this.handler = handler;
    }


    public static SensorTracker getInstance(Context context) {
        // Tasks always run on the main thread, whatever context is passed; after the first call,
        // the sensor service from later contexts is ignored.
        return obtain((SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE), mainHandler);
    }

    private static SensorTracker obtain(SensorManager sensorManager, Handler handler) {
        if (instance == null) {
            instance = new SensorTracker(sensorManager, handler);
        }
        return instance;
    }

    public final List<Map<String, Object>> getReadings() {
        synchronized (this.lock) {
            // Outside a burst the values saved at the last unregistration are returned unchanged.
            if (!this.listeners.isEmpty() && this.active) {
                Iterator<SensorProfile> it = this.listeners.values().iterator();
                while (it.hasNext()) {
                    SensorProfile sensorProfile = it.next();
                    sensorProfile.fill(this.sensorValues);
                }
            }
            if (this.sensorValues.isEmpty()) {
                return Collections.emptyList();
            }
            return new ArrayList<>(this.sensorValues.values());
        }
    }

    private void unregisterAll() {
        try {
            if (!this.listeners.isEmpty()) {
                Iterator<SensorProfile> it = this.listeners.values().iterator();
                while (it.hasNext()) {
                    SensorProfile profile = it.next();
                    this.sensorManager.unregisterListener(profile);
                    // Saves the profile's values as its listener is dropped; getReadings returns
                    // these during idle periods.
                    profile.addTo(this.sensorValues);
                }
            }
        } catch (Throwable e) {
            LogUtil.error("unregisterAll error", e);
        }
        // Cleared even when unregistering threw, so getReadings stops reading live profiles.
        this.active = false;
    }

    public class StopTask implements Runnable {

        StopTask() {
        }

        @Override
        public final void run() {
            synchronized (SensorTracker.this.lock) {
                if (SensorTracker.this.listening) {
                    // Cancelling both pending tasks breaks the start/idle cycle; otherwise the
                    // next post would register sensors again.
                    SensorTracker.this.handler.removeCallbacks(SensorTracker.this.startTask);
                    SensorTracker.this.handler.removeCallbacks(SensorTracker.this.idleTask);
                    SensorTracker.this.unregisterAll();
                    SensorTracker.this.listening = false;
                }
            }
        }
    }

    public class IdleTask implements Runnable {

        IdleTask() {
        }

        @Override
        public final void run() {
            synchronized (SensorTracker.this.lock) {
                SensorTracker.this.unregisterAll();
                // 1800000 ms is 30 minutes idle before the next 500 ms burst.
                SensorTracker.this.handler.postDelayed(SensorTracker.this.startTask, 1800000L);
            }
        }
    }

    class StartTask implements Runnable {

        @Override
        public final void run() {
            synchronized (SensorTracker.this.lock) {
                registerSensors();
                SensorTracker.this.handler.postDelayed(SensorTracker.this.idleTask, 500L);
                SensorTracker.this.listening = true;
            }
        }

        private void registerSensors() {
            try {
                Iterator<Sensor> it = SensorTracker.this.sensorManager.getSensorList(Sensor.TYPE_ALL).iterator();
                while (it.hasNext()) {
                    Sensor sensor = it.next();
                    int type = sensor.getType();
                    // Only sensor types marked in the wanted set get a listener
                    if (type >= 0 && wantedSensorTypes.get(type)) {
                        SensorProfile profile = SensorProfile.fromSensor(sensor);
                        if (!SensorTracker.this.listeners.containsKey(profile)) {
                            SensorTracker.this.listeners.put(profile, profile);
                        }
                        // Registers the stored instance, which may be an earlier equal profile
                        // rather than the one just built.
                        SensorTracker.this.sensorManager.registerListener(
                                SensorTracker.this.listeners.get(profile), sensor, SensorManager.SENSOR_DELAY_FASTEST);
                    }
                }
            } catch (Throwable e) {
                LogUtil.error("registerSensors error", e);
            }
            // Set even if enumeration or registration threw partway, so only some profiles may be
            // registered.
            SensorTracker.this.active = true;
        }
    }
}
