package com.norlanex.mdt.core.util;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.bean.HostKey;
import com.norlanex.mdt.core.bean.Instance;

import java.util.List;

/**
 * Holds the init config, the host of the SDK's servers and the last click.
 */
public class AdConfigHelper {
    /**
     * volatile, so a config set on one thread is seen by the next read on any other.
     */
    private static volatile Config config;
    private static volatile String host;
    private static String lastClickPlacementId;
    private static int lastClickAtType;
    private static String lastClickInstanceId;

    public static Config getConfig() {
        return config;
    }

    public static void setConfig(Config newConfig) {
        config = newConfig;
    }

    /**
     * Every server of the SDK is reached at the one host set at init.
     */
    public static String getHost(HostKey key) {
        // The key is ignored: API and TK give the same host, null until one is set.
        return host;
    }

    public static void setHost(String newHost) {
        host = newHost;
    }

    /**
     * Throws NullPointerException while no config is set, unlike getInstanceByMPlacementId, which
     * checks.
     */
    public static long getVideoTimeOut() {
        return config.getVideoTimeOut();
    }

    public static long getInstanceTimeOut() {
        return config.getInstanceTimeOut();
    }

    /**
     * @param mPlacementId the ad network's own placement (zone) id
     * @return the config's instance for it, or null
     */
    public static Instance getInstanceByMPlacementId(String mPlacementId) {
        // Read once, so the loop walks one config even if another is set meanwhile.
        Config current = config;
        if (current == null || mPlacementId == null) {
            return null;
        }
        for (List<Instance> instances : current.getInstances().values()) {
            for (Instance instance : instances) {
                // First match wins; if two placements share a zone id, which one comes first
                // follows HashMap order.
                if (mPlacementId.equals(instance.getmPlacementId())) {
                    return instance;
                }
            }
        }
        return null;
    }

    public static void setLastClickPlacementId(String placementId) {
        lastClickPlacementId = placementId;
    }

    public static void setLastClickAtType(int atType) {
        lastClickAtType = atType;
    }

    public static void setLastClickInstanceId(String instanceId) {
        lastClickInstanceId = instanceId;
    }
}
