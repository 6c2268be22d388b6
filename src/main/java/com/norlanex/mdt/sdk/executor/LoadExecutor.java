package com.norlanex.mdt.sdk.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs loads, server requests and reports one after another off the main thread.
 */
public class LoadExecutor {
    /**
     * One thread: a slow request holds up every load and report queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
