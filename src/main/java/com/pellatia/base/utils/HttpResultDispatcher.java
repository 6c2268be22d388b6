package com.pellatia.base.utils;

import android.os.Message;

import java.util.HashMap;

/**
 * Helper class used of dispatching network request result.
 *
 */
final class HttpResultDispatcher implements Runnable {

    private Message message = null;

    public HttpResultDispatcher(Message message) {
        this.message = message;
    }

    @Override
    public final void run() {
        // Set once the listener is called, so an exception it throws is not also reported to it as
        // a failed request.
        boolean told = false;
        try {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> resultParams = (HashMap<String, Object>) message.obj;
            if (resultParams == null) {
                return;
            }

            HttpRequester.Listener listener = (HttpRequester.Listener) resultParams.get("callback");
            if (listener == null) {
                return;
            }

            // 0 is success, 1 to 4 are the failure kinds reported by the request task
            told = true;
            switch (message.what) {
                // onGetDataSucceed receives the bytes after transport gzip, decryption and the
                // second gzip layer have been undone.
                case 0:
                    byte[] data = (byte[]) resultParams.get("data");
                    listener.onGetDataSucceed(data);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    String error = (String) resultParams.get("error");
                    listener.onGetDataFailed(error);
                    break;
                default:
                    // A code outside 0 to 4 still reaches the listener as a failure.
                    listener.onGetDataFailed("unkown error");
            }

        } catch (Throwable e) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> resultParams = (HashMap<String, Object>) message.obj;
            if (resultParams == null) {
                return;
            }

            HttpRequester.Listener listener = (HttpRequester.Listener) resultParams.get("callback");
            if (listener == null || told) {
                return;
            }

            listener.onGetDataFailed(e.getMessage());
        }
    }
}
