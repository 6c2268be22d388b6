package com.norlanex.mdt.core.bean;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The init config the mediation server gives for the app key.
 */
public class Config {
    /**
     * 0 forces the SDK's logging on
     */
    private final int d;
    /**
     * Time-outs as the init config gives them; optLong makes a missing field 0.
     */
    private final long videoTimeOut;
    private final long instanceTimeOut;
    /**
     * Keyed by mediation id; SparseArray.get gives null for an id the config names no key for.
     */
    private final SparseArray<String> mediationAppKeys;
    private final Map<String, Integer> placementTypes = new HashMap<>();
    private final Map<String, List<Instance>> instances = new HashMap<>();

    public Config(int d, long videoTimeOut, long instanceTimeOut, SparseArray<String> mediationAppKeys) {
        this.d = d;
        this.videoTimeOut = videoTimeOut;
        this.instanceTimeOut = instanceTimeOut;
        this.mediationAppKeys = mediationAppKeys;
    }

    public int getD() {
        return d;
    }

    public long getVideoTimeOut() {
        return videoTimeOut;
    }

    public long getInstanceTimeOut() {
        return instanceTimeOut;
    }

    public String getMediationAppKey(int mediationId) {
        return mediationAppKeys.get(mediationId);
    }

    /**
     * A second call with the same placement id replaces both its type and its instances.
     */
    public void putPlacement(String placementId, int type, List<Instance> placementInstances) {
        placementTypes.put(placementId, type);
        instances.put(placementId, placementInstances);
    }

    /**
     * @return the placement's type, or null for an unknown placement
     */
    public Integer getPlacementType(String placementId) {
        return placementTypes.get(placementId);
    }

    /**
     * The live map, not a copy; lookups by instance id or zone id walk it.
     */
    public Map<String, List<Instance>> getInstances() {
        return instances;
    }
}
