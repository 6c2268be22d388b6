package com.lorvotia.SkyBeat;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** What the screens' tests share: the stubs server at the app's address, and letting the host run. */
public class Host {
    /** The stubs server at the app's address; waits while another run on this machine holds the port. */
    public static StubServer startServer() throws Exception {
        // The port comes from the app's own base address, so the app reaches the stubs without any
        // change.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
        for (int i = 0; ; i++) {
            try {
                return StubServer.start(port);
            } catch (java.net.BindException e) {
                // 600 tries 100 ms apart wait about a minute for the port, then the last
                // BindException is thrown.
                if (i == 600) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Runs the main looper for the given time, so answers from the server and timers arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Do-while, so the looper is idled at least once even for 0 ms. The sleeps let server
        // threads answer between idles.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
