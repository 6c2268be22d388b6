package com.norlanex.mdt.sdk.worker;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.core.util.JsonHelper;
import com.norlanex.mdt.sdk.executor.LoadExecutor;
import com.norlanex.mdt.sdk.pub.InitCallback;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.ParamsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches the init config from the mediation server into AdConfigHelper.
 */
public class InitWorker {
    /**
     * Callbacks waiting for the fetch in flight. They are added and emptied only under the class
     * lock.
     */
    private static final List<InitCallback> pending = new ArrayList<>();
    private static boolean running;

    /**
     * Starts a fetch unless one is running.
     */
    public static synchronized void start() {
        // A second start while a fetch runs sends no new request. Its callers are answered from
        // the pending list.
        if (running) {
            return;
        }
        running = true;
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        });
    }

    /**
     * The callback hears the end of the running fetch, or of a new one when the config is missing.
     */
    public static void addPendingListener(InitCallback callback) {
        synchronized (InitWorker.class) {
            // The config check and the queueing share one lock. A fetch cannot end between them
            // and miss this callback.
            if (AdConfigHelper.getConfig() == null) {
                pending.add(callback);
                start();
                return;
            }
        }
        // Called outside the lock, so a callback that starts more work does not hold it.
        callback.initSuccess();
    }

    private static void fetch() {
        Config config = null;
        try {
            JSONObject answer = ClWorker.request("/adt/init",
                    new JSONObject().put("pp", ParamsUtil.getInstance().getParams("package_name")));
            if (answer != null) {
                config = JsonHelper.jsonToConfig(answer);
            }
        } catch (Exception e) {
            AdLogger.d("init error", e);
        }
        List<InitCallback> callbacks;
        // The config, the flag and the list change together. A listener added later either sees
        // the config or starts a new fetch.
        synchronized (InitWorker.class) {
            if (config != null) {
                AdConfigHelper.setConfig(config);
            }
            running = false;
            callbacks = new ArrayList<>(pending);
            pending.clear();
        }
        // Callbacks run on the executor's thread, outside the lock. A failed or empty answer gives
        // each one 2002.
        for (InitCallback callback : callbacks) {
            if (config != null) {
                callback.initSuccess();
            } else {
                callback.initFailed(2002);
            }
        }
    }
}
