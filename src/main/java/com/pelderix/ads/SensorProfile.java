/*
 * Tracks one sensor, identified by type, name and vendor, as a listener that keeps its first
 * reading and the later reading farthest from it, then writes both into a shared map keyed by the
 * profile. Events from other sensors are dropped, and after the first two readings updates pass at
 * most once per 50 ms of event time. addTo exports and then clears the samples so the next window
 * starts fresh, while fill exports and keeps them. Equality and hashing use only the three
 * identifying fields, so profiles built for the same sensor share one map entry.
 */
package com.pelderix.ads;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SensorProfile implements SensorEventListener {

    private final int type;
    private final String sensorName;
    private final String vendor;
    private final int hash;
    private final long[] sampleTimes = new long[2];
    /**
     * Index 0 holds the first reading and index 1 the farthest one seen since; both stay null
     * until events arrive.
     */
    private final float[][] samples = new float[2][];
    /**
     * Distance of samples[1] from samples[0], the value a new reading must exceed to replace
     * samples[1].
     */
    private double lastDistance;
    /**
     * Event time in nanoseconds of the last reading that passed the throttle; the first two
     * readings do not set it.
     */
    private long lastTimestamp;

    private SensorProfile(int type, String sensorName, String vendor) {
        this.type = type;
        this.sensorName = sensorName != null ? sensorName : "";
        this.vendor = vendor != null ? vendor : "";
        // A null name or vendor is stored as an empty string, and the hash mixes the same three
        // fields that equals compares, keeping map lookups consistent.
        int result = (type + 31) * 31 + this.sensorName.hashCode();
        this.hash = result * 31 + this.vendor.hashCode();
    }

    static SensorProfile fromSensor(Sensor sensor) {
        return new SensorProfile(sensor.getType(), sensor.getName(), sensor.getVendor());
    }

    // Euclidean distance over the common length of both vectors.
    private static double distance(float[] from, float[] to) {
        double sum = 0.0;
        // Only the shared prefix counts: [0,0,0] against [3,4,0,9] sums 9+16+0 and returns 5.
        for (int index = 0; index < Math.min(from.length, to.length); index++) {
            sum += StrictMath.pow(from[index] - to[index], 2.0D);
        }
        return Math.sqrt(sum);
    }

    private static List<Float> toList(float[] values) {
        List<Float> list = new ArrayList<>(values.length);
        for (int index = 0; index < values.length; index++) {
            list.add(values[index]);
        }
        return list;
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent == null || sensorEvent.values == null || sensorEvent.sensor == null
                || sensorEvent.sensor.getName() == null || sensorEvent.sensor.getVendor() == null) {
            return;
        }
        // Readings from a sensor with a different type, name or vendor leave this profile
        // unchanged.
        if (!matches(sensorEvent.sensor.getType(), sensorEvent.sensor.getName(), sensorEvent.sensor.getVendor())) {
            return;
        }

        long timestamp = sensorEvent.timestamp;
        float[] values = sensorEvent.values;
        long now = System.currentTimeMillis();

        float[] first = samples[0];
        if (first == null) {
            // Copied so the stored sample does not share the event's array.
            samples[0] = Arrays.copyOf(values, values.length);
            sampleTimes[0] = now;
            return;
        }

        float[] last = samples[1];
        if (last == null) {
            float[] copy = Arrays.copyOf(values, values.length);
            samples[1] = copy;
            sampleTimes[1] = now;
            // The second reading is taken without throttling and sets the baseline distance that
            // later readings must beat.
            lastDistance = distance(first, copy);
        } else if (timestamp - lastTimestamp >= 50000000L) {
            // Event timestamps are in nanoseconds: at most one update per 50 ms.
            lastTimestamp = timestamp;
            // An unchanged reading only refreshes the time of the kept sample.
            if (Arrays.equals(last, values)) {
                sampleTimes[1] = now;
                return;
            }
            double currentDistance = distance(first, values);
            // Keep the reading farthest from the first sample.
            if (currentDistance > lastDistance) {
                samples[1] = Arrays.copyOf(values, values.length);
                sampleTimes[1] = now;
                lastDistance = currentDistance;
            }
        }
    }

    final void addTo(Map<SensorProfile, Map<String, Object>> map) {
        putEntry(map, true);
    }

    public final void fill(Map<SensorProfile, Map<String, Object>> map) {
        putEntry(map, false);
    }

    private void putEntry(Map<SensorProfile, Map<String, Object>> map, boolean resetAfter) {
        // Without samples the entry is added only if absent, so an empty profile never replaces an
        // equal profile's readings already in the map.
        boolean hasSample = samples[0] != null;
        if (!hasSample) {
            if (!map.containsKey(this)) {
                map.put(this, toMap());
            }
        } else {
            map.put(this, toMap());
            // Clearing after export means each addTo call reports only readings gathered since the
            // previous one.
            if (resetAfter) {
                reset();
            }
        }
    }

    private boolean matches(int otherType, String otherName, String otherVendor) {
        return type == otherType && sensorName.equals(otherName) && vendor.equals(otherVendor);
    }

    private Map<String, Object> toMap() {
        // The three identifying fields are always present; the two sample lists appear only once
        // the matching reading exists.
        Map<String, Object> map = new HashMap<>(7);
        map.put("sT", this.type);
        map.put("sN", this.sensorName);
        map.put("sV", this.vendor);

        float[] first = this.samples[0];
        if (first != null) {
            map.put("sVS", toList(first));
        }

        float[] last = this.samples[1];
        if (last != null) {
            map.put("sVE", toList(last));
        }

        return map;
    }

    private void reset() {
        for (int index = 0; index < 2; index++) {
            this.samples[index] = null;
        }
        for (int index = 0; index < 2; index++) {
            this.sampleTimes[index] = 0L;
        }
        this.lastDistance = 0.0D;
        this.lastTimestamp = 0L;
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof SensorProfile) {
            SensorProfile profile = (SensorProfile) other;
            return matches(profile.type, profile.sensorName, profile.vendor);
        }
        return false;
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
