// The stubs server: one small local HTTP server standing in for the servers the app talks to (the
// ad mediation server in AdMediationApi), with its data files in stubs/server/data (or the folder
// the system property stubs.data names). It keeps what is posted to it in memory.
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

public class StubServer {
    private final HttpServer http;

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on 127.0.0.1 at the port, or at a free port for 0. */
    public static StubServer start(int port) throws IOException {
        File data = new File(System.getProperty("stubs.data", "stubs/server/data"));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AdMediationApi.register(http, data);
        http.start();
        return new StubServer(http);
    }

    public int getPort() {
        return http.getAddress().getPort();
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
