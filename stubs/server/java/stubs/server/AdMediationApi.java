// Part of the stubs server (stubs/server): the ad mediation server.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad mediation server: POST /adt/init gives the app key's config from data/adt.json, POST
 * /adt/cl a placement's instance ids in order, POST /adt/report keeps a report, which GET
 * /adt/report lists.
 */
class AdMediationApi implements HttpHandler {
    private final JSONObject apps;
    private final JSONArray reports = new JSONArray();

    static void register(HttpServer http, File dataDir) throws IOException {
        http.createContext("/adt/", new AdMediationApi(dataDir));
    }

    private AdMediationApi(File dataDir) throws IOException {
        try {
            apps = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "adt.json").toPath()),
                    StandardCharsets.UTF_8)).getJSONObject("apps");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.equals("/adt/report")) {
            synchronized (reports) {
                send(exchange, 200, reports.toString());
            }
            return;
        }
        JSONObject request;
        try {
            request = new JSONObject(new String(Http.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 400, "");
            return;
        }
        JSONObject config = apps.optJSONObject(request.optString("k"));
        if (path.equals("/adt/report")) {
            synchronized (reports) {
                reports.put(request);
            }
            send(exchange, 200, "{}");
        } else if (config != null && path.equals("/adt/init")) {
            send(exchange, 200, config.toString());
        } else if (config != null && path.equals("/adt/cl")) {
            JSONArray placements = config.optJSONArray("pls");
            for (int i = 0; i < placements.length(); i++) {
                JSONObject placement = placements.optJSONObject(i);
                if (placement.optString("id").equals(request.optString("pid"))) {
                    JSONArray ids = new JSONArray();
                    JSONArray ins = placement.optJSONArray("ins");
                    for (int j = 0; j < ins.length(); j++) {
                        ids.put(ins.optJSONObject(j).optString("id"));
                    }
                    send(exchange, 200, "{\"ins\":" + ids + "}");
                    return;
                }
            }
            send(exchange, 404, "");
        } else {
            send(exchange, 404, "");
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        Http.send(exchange, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
