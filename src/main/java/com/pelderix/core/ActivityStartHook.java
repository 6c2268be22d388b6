package com.pelderix.core;

import android.content.Context;
import android.content.Intent;

import com.pelderix.ads.AdReporter;

import org.json.JSONObject;

/**
 * Hears each activity start through the SDK's instrumentation and sends it as an event to the web
 * bridge.
 */
public class ActivityStartHook {
    /**
     * The one shared hook, whose event name is activity_start.
     */
    private static final ActivityStartHook DEFAULT = new ActivityStartHook("activity_start");
    private final String event;

    private ActivityStartHook(String event) {
        this.event = event;
    }

    public static ActivityStartHook getDefault() {
        return DEFAULT;
    }

    public static void onStartActivity(Context who, Intent intent, ActivityStartHook hook) {
        try {
            // An explicit intent reports its target class and an implicit one its action, which
            // may be null. A null context or intent ends in the catch, and nothing is sent.
            AdReporter.sendEvent(new JSONObject().put("event", hook.event)
                    .put("from", who.getClass().getName())
                    .put("to", intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName()));
        } catch (Exception e) {
            // an unreadable start is not reported
        }
    }
}
