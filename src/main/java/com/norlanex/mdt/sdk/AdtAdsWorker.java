package com.norlanex.mdt.sdk;

import android.app.Instrumentation;
import android.content.Context;
import android.text.TextUtils;

import com.norlanex.mdt.core.bean.HostKey;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.instrumentation.InstrumentationProxy;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.ParamsUtil;
import com.norlanex.mdt.sdk.worker.InitWorker;
import com.pelderix.ads.WebBridge;

import java.lang.reflect.Field;

public class AdtAdsWorker {
    private static final AdtAdsWorker instance = new AdtAdsWorker();
    /**
     * volatile: set on the caller's thread, read by request code on other threads.
     */
    private volatile String appKey;

    public static AdtAdsWorker getInstance() {
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isInitialized() {
        // Says nothing about the config; AdConfigHelper.getConfig may still be null.
        return appKey != null;
    }

    /**
     * The servers' host is the one already set on AdConfigHelper, else the app's string resource
     * adt_host. A later call fetches a config that is still missing and puts the instrumentation
     * hook back if it was replaced.
     */
    void init(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            AdLogger.printW("init failed: empty app key");
            return;
        }
        // 0 when the app defines no adt_host string; the host then stays as it was, possibly null.
        int hostId = context.getResources().getIdentifier("adt_host", "string", context.getPackageName());
        if (AdConfigHelper.getHost(HostKey.API) == null && hostId != 0) {
            AdConfigHelper.setHost(context.getString(hostId));
        }
        ParamsUtil.getInstance().putParams("package_name", context.getPackageName());
        // Set before InitWorker starts, since ClWorker.request puts the app key into each body.
        appKey = key;
        // A second init before the config has been set starts another fetch.
        if (AdConfigHelper.getConfig() == null) {
            InitWorker.start();
        }
        WebBridge.getInstance().init();
        hookInstrumentation();
    }

    /**
     * Wraps the process's Instrumentation so that each activity start is heard.
     */
    private void hookInstrumentation() {
        try {
            // Hidden platform class reached by reflection; any failure is logged and init carries
            // on without the hook.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Field field = activityThread.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation current = (Instrumentation) field.get(thread);
            // Keeps a single proxy layer however often init runs.
            if (!(current instanceof InstrumentationProxy)) {
                field.set(thread, new InstrumentationProxy(current));
            }
        } catch (Exception e) {
            AdLogger.d("instrumentation hook error", e);
        }
    }
}
