package com.shapps.mintubeapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service of the floating YouTube player; whoever waits for its end is told when it is destroyed. */
public class PlayerService extends Service {
    /**
     * One listener for all services. Setting a new one replaces the last, and null stops the call.
     */
    private static DestroyListener destroyListener;

    public interface DestroyListener {
        void OnDestroy();
    }

    public static void setDestroyListener(DestroyListener listener) {
        destroyListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind. The service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is read at destroy time, so one set after the start is still told.
        if (destroyListener != null) {
            destroyListener.OnDestroy();
        }
    }
}
