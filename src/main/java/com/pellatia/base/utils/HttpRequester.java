package com.pellatia.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs network requests on a worker thread; the listener hears the result on the main thread.
 */
public final class HttpRequester {

    /**
     * A cached pool makes threads as needed, so requests sent at the same time do not queue behind
     * each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void get(String url, Listener listener, String ua) {
        EXECUTOR.execute(new HttpRequestTask(url, listener, ua));
    }

    public static void post(String url, String body, Listener listener, String ua) {
        // Unlike get, it passes POST and the body. The user agent goes with each request.
        EXECUTOR.execute(new HttpRequestTask(url, listener, HttpMethod.POST, body, ua));
    }

    public interface Listener {

        void onGetDataSucceed(byte[] data);

        void onGetDataFailed(String error);
    }
}
