// The stubs server: one small local HTTP server standing in for the servers the app talks to (the
// ad mediation server in AdMediationApi, the app's own API in AppApi, the video site in VideoSite),
// with its data files in stubs/server/data (or the folder the system property stubs.data names).
// It keeps what is posted to it in memory.
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

public class StubServer {
    private final HttpServer http;
    private final AppApi app;

    private StubServer(HttpServer http, AppApi app) {
        this.http = http;
        this.app = app;
    }

    /** Starts on 127.0.0.1 at the port, or at a free port for 0. */
    public static StubServer start(int port) throws IOException {
        File data = new File(System.getProperty("stubs.data", "stubs/server/data"));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AdMediationApi.register(http, data);
        AppApi app = AppApi.register(http, data);
        VideoSite.register(http, data);
        http.start();
        return new StubServer(http, app);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The app's API, with what has been posted to it. */
    public AppApi app() {
        return app;
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the server at the port given, 18186 by default, until the process ends. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18186);
        System.out.println("stubs server on http://127.0.0.1:" + server.getPort() + "/");
    }
}
