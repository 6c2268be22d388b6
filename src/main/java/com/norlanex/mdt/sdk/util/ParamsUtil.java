package com.norlanex.mdt.sdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Device and app values sent with reports, filled at init.
 */
public class ParamsUtil {
    private static final ParamsUtil instance = new ParamsUtil();
    /**
     * Not synchronized; a later put with the same key replaces the value.
     */
    private final Map<String, Object> params = new HashMap<>();

    public static ParamsUtil getInstance() {
        return instance;
    }

    public void putParams(String key, Object value) {
        params.put(key, value);
    }

    /**
     * @return the value, or null when the device has none (there is no "gaid" without Google Play
     * services)
     */
    public Object getParams(String key) {
        return params.get(key);
    }
}
