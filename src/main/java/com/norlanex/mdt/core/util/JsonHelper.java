package com.norlanex.mdt.core.util;

import android.util.SparseArray;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.bean.Instance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the mediation server's answers.
 */
public class JsonHelper {

    /**
     * Reads the init config: d (log flag), vto and ito (video and per-instance time-outs in ms),
     * ms (app key per mediation id) and pls (placements with their type t and instances ins).
     */
    public static Config jsonToConfig(JSONObject json) {
        SparseArray<String> appKeys = new SparseArray<>();
        JSONObject ms = json.optJSONObject("ms");
        if (ms != null) {
            Iterator<String> keys = ms.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Integer.parseInt throws for a non-numeric key in ms, which fails the whole
                // parse.
                appKeys.put(Integer.parseInt(key), ms.optString(key));
            }
        }
        // A missing d reads 0, which by Config's comment forces logging on.
        Config config = new Config(json.optInt("d"), json.optLong("vto"), json.optLong("ito"), appKeys);
        JSONArray placements = json.optJSONArray("pls");
        // A missing pls gives a config with no placements, so every placementCheck answers 2004.
        for (int i = 0; placements != null && i < placements.length(); i++) {
            JSONObject placement = placements.optJSONObject(i);
            String placementId = placement.optString("id");
            int type = placement.optInt("t");
            List<Instance> instances = new ArrayList<>();
            JSONArray ins = placement.optJSONArray("ins");
            for (int j = 0; ins != null && j < ins.length(); j++) {
                JSONObject in = ins.optJSONObject(j);
                // Each instance carries its placement's id and type, so it can be traced back
                // without the map.
                instances.add(new Instance(in.optString("id"), in.optInt("m"), in.optString("k"),
                        placementId, type, in.optInt("fi")));
            }
            // A placement id repeated in pls keeps only its last entry.
            config.putPlacement(placementId, type, instances);
        }
        return config;
    }

    /**
     * Turns the instance ids of a cl answer, in the server's order, into the config's instances;
     * an id the config doesn't know gives a null slot.
     */
    public static Instance[] jsonToIns(JSONArray ids, String placementId) {
        Config config = AdConfigHelper.getConfig();
        // Null, not an empty array, when there is nothing to match against.
        if (ids == null || config == null || config.getInstances().get(placementId) == null) {
            return null;
        }
        Instance[] result = new Instance[ids.length()];
        // The result has the length of ids and may hold nulls, so callers must skip null slots; if
        // two instances share an id, the last wins.
        for (int i = 0; i < ids.length(); i++) {
            for (Instance instance : config.getInstances().get(placementId)) {
                if (instance.getId().equals(ids.optString(i))) {
                    result[i] = instance;
                }
            }
        }
        return result;
    }
}
