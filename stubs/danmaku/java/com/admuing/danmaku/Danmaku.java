package com.admuing.danmaku;

import com.norlanex.mdt.core.bean.Instance;

/**
 * Stand-in for the danmaku overlay shown over a playing ad (not served by any registry): it shows
 * nothing.
 */
public class Danmaku {
    private static final Danmaku instance = new Danmaku();

    public static Danmaku getInstance() {
        return instance;
    }

    public void show(Instance instance, int mediationId, String requestId) {
    }

    public void hide(Instance instance) {
    }
}
