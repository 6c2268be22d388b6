// Part of the stubs server (stubs/server): the app's own API under /app/. It answers from its data
// file app-api.json and from what has been posted to it (users, favourites, feedback, syncs, push
// ids), which it keeps in memory. A request that lacks a parameter it needs gets HTTP 400.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AppApi {
    private final JsonObject data;
    /** Albums the user favourited. */
    private final Set<String> collections = new HashSet<>();
    /** Cloud playlist id to the YouTube ids of the songs favourited into it. */
    private final Map<Integer, Set<String>> songFavs = new HashMap<>();
    /** Invite codes whose coins were paid out. */
    private final Set<String> paidInvites = new HashSet<>();
    /** What was posted: each user's last sync, each push id's last upload, feedback and video syncs. */
    public final Map<String, Map<String, String>> syncs = new HashMap<>();
    public final Map<String, String> pushes = new HashMap<>();
    public final List<Map<String, String>> posts = new ArrayList<>();
    /** The sign-in service's account ids (tpid) to the users they logged in as. */
    private final Map<String, String> users = new HashMap<>();

    private AppApi(JsonObject data) {
        this.data = data;
    }

    public static AppApi register(HttpServer http, File dataDir) throws IOException {
        final AppApi api = new AppApi(Http.readJson(new File(dataDir, "app-api.json")).getAsJsonObject());
        http.createContext("/app/", ex -> {
            synchronized (api) {
                api.handle(ex);
            }
        });
        return api;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/app/".length());
        Map<String, String> p = Http.params(ex);
        switch (path) {
            case "notices": {
                long since = number(ex, p, "since");
                if (since < 0) return;
                List<JsonElement> newer = new ArrayList<>();
                for (JsonElement n : data.getAsJsonArray("notices")) {
                    if (n.getAsJsonObject().get("effective_time").getAsLong() > since) newer.add(n);
                }
                // newest first: the app takes the first one's time as the next "since"
                newer.sort((a, b) -> Long.compare(b.getAsJsonObject().get("effective_time").getAsLong(),
                        a.getAsJsonObject().get("effective_time").getAsLong()));
                JsonArray out = new JsonArray();
                newer.forEach(out::add);
                JsonObject system = new JsonObject();
                system.add("system", out);
                ok(ex, system);
                return;
            }
            case "playlist": {
                if (!has(ex, p, "id")) return;
                JsonElement album = data.getAsJsonObject("playlists").get(p.get("id"));
                if (album == null) {
                    Http.json(ex, 200, Http.status(404, "no such playlist"));
                    return;
                }
                JsonObject out = album.deepCopy().getAsJsonObject();
                out.addProperty("fav_flag", collections.contains(p.get("id")) ? 1 : 0);
                ok(ex, out);
                return;
            }
            case "playlists": {
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonElement> album : data.getAsJsonObject("playlists").entrySet()) {
                    JsonObject info = album.getValue().getAsJsonObject();
                    JsonObject list = new JsonObject();
                    list.addProperty("playlist_id", Integer.valueOf(album.getKey()));
                    list.add("name", info.get("playlist_name"));
                    list.add("cover", info.get("playlist_cover"));
                    list.addProperty("songs_cnts", info.getAsJsonArray("songs_info").size());
                    out.add(list);
                }
                JsonObject playlists = new JsonObject();
                playlists.add("playlists", out);
                ok(ex, playlists);
                return;
            }
            case "collections/add":
            case "collections/del": {
                if (!has(ex, p, "album_id")) return;
                boolean done = path.endsWith("add") ? collections.add(p.get("album_id")) : collections.remove(p.get("album_id"));
                Http.json(ex, 200, done ? Http.status(200, "ok") : Http.status(409, "already so"));
                return;
            }
            case "song_fav": {
                long list = number(ex, p, "playlist_id");
                if (list < 0 || !has(ex, p, "op") || !has(ex, p, "youtube_id")) return;
                Set<String> songs = songFavs.computeIfAbsent((int) list, k -> new HashSet<>());
                boolean done = "1".equals(p.get("op")) ? songs.add(p.get("youtube_id")) : songs.remove(p.get("youtube_id"));
                Http.json(ex, 200, done ? Http.status(200, "ok") : Http.status(409, "already so"));
                return;
            }
            case "song_fav_status": {
                if (!has(ex, p, "youtube_id")) return;
                boolean fav = false;
                for (Set<String> songs : songFavs.values()) fav |= songs.contains(p.get("youtube_id"));
                Map<String, Object> flag = Collections.singletonMap("fav_flag", fav ? 1 : 0);
                Map<String, Object> out = Http.status(200, "ok");
                out.put("data", Collections.singletonList(flag));
                Http.json(ex, 200, out);
                return;
            }
            case "user_playlists": {
                if (!has(ex, p, "user_id")) return;
                JsonElement lists = data.getAsJsonObject("user_playlists").get(p.get("user_id"));
                JsonArray out = new JsonArray();
                for (JsonElement l : lists == null ? new JsonArray() : lists.getAsJsonArray()) {
                    JsonObject list = l.deepCopy().getAsJsonObject();
                    Set<String> songs = songFavs.get(list.get("playlist_id").getAsInt());
                    list.addProperty("songs_cnts", songs == null ? 0 : songs.size());
                    out.add(list);
                }
                JsonObject playlists = new JsonObject();
                playlists.add("playlists", out);
                ok(ex, playlists);
                return;
            }
            case "invite": {
                if (!has(ex, p, "code")) return;
                JsonElement code = data.getAsJsonObject("invites").get(p.get("code"));
                if (code == null) {
                    Http.json(ex, 200, Http.status(404, "no such code"));
                    return;
                }
                JsonObject out = code.deepCopy().getAsJsonObject();
                if (!paidInvites.add(p.get("code"))) out.addProperty("coins_nows_active_count", 0);
                ok(ex, out);
                return;
            }
            case "share": {
                if (!has(ex, p, "type")) return;
                JsonElement share = data.getAsJsonObject("share").get(p.get("type"));
                JsonObject out = new JsonObject();
                out.addProperty("status", share == null ? "404" : "200");
                out.add("data", share);
                Http.json(ex, 200, out);
                return;
            }
            case "lyrics": {
                if (!has(ex, p, "youtube_id")) return;
                JsonElement lyric = data.getAsJsonObject("lyrics").get(p.get("youtube_id"));
                if (lyric == null) {
                    Http.json(ex, 200, Http.status(404, "no lyrics"));
                    return;
                }
                JsonObject out = new JsonObject();
                out.add("lyric", lyric);
                ok(ex, out);
                return;
            }
            case "genius/search": {
                if (!has(ex, p, "q")) return;
                JsonArray hits = new JsonArray();
                JsonArray pages = data.getAsJsonArray("lyrics_pages");
                for (int i = 0; i < pages.size(); i++) {
                    String title = pages.get(i).getAsJsonObject().get("title").getAsString();
                    if (title.toLowerCase(Locale.ROOT).contains(p.get("q").toLowerCase(Locale.ROOT))) {
                        JsonObject result = new JsonObject();
                        result.addProperty("url", Http.origin(ex) + "/app/genius/page?id=" + i);
                        JsonObject hit = new JsonObject();
                        hit.add("result", result);
                        hits.add(hit);
                    }
                }
                JsonObject meta = new JsonObject();
                meta.addProperty("status", 200);
                JsonObject response = new JsonObject();
                response.add("hits", hits);
                JsonObject out = new JsonObject();
                out.add("meta", meta);
                out.add("response", response);
                Http.json(ex, 200, out);
                return;
            }
            case "genius/page": {
                long i = number(ex, p, "id");
                JsonArray pages = data.getAsJsonArray("lyrics_pages");
                if (i < 0) return;
                if (i >= pages.size()) {
                    Http.json(ex, 404, Http.status(404, "no such page"));
                    return;
                }
                JsonObject page = pages.get((int) i).getAsJsonObject();
                String html = "<html><body><h1>" + page.get("title").getAsString() + "</h1><pre>"
                        + page.get("lyrics").getAsString() + "</pre></body></html>";
                Http.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "login": {
                if (!has(ex, p, "tpid")) return;
                String user = users.computeIfAbsent(p.get("tpid"), k -> "user" + (users.size() + 1));
                JsonObject out = new JsonObject();
                out.addProperty("user_id", user);
                out.addProperty("user_is_sync", syncs.containsKey(user) ? "1" : "0");
                ok(ex, out);
                return;
            }
            case "sync":
                if (!has(ex, p, "user_id")) return;
                syncs.put(p.get("user_id"), p);
                Http.json(ex, 200, Http.status(200, "ok"));
                return;
            case "push":
            case "push_fav":
                if (!has(ex, p, "regid")) return;
                pushes.put(p.get("regid"), Http.GSON.toJson(p));
                Http.json(ex, 200, Http.status(200, "ok"));
                return;
            case "feedback":
                long id = number(ex, p, "id");
                if (id < 0) return;
                if (id == 0 || !("1".equals(p.get("feedtype")) || "2".equals(p.get("feedtype")))) {
                    Http.json(ex, 400, Http.status(400, "bad feedback"));
                    return;
                }
                // fall through: kept like a video sync
            case "video_sync":
                if (!has(ex, p, path.equals("feedback") ? "feedtype" : "videos")) return;
                Map<String, String> post = new LinkedHashMap<>(p);
                post.put("path", path);
                posts.add(post);
                Http.json(ex, 200, Http.status(200, "ok"));
                return;
            case "switches":
            case "self_guide":
            case "check_status":
            case "probability":
                Http.json(ex, 200, data.get(path));
                return;
            default:
                Http.json(ex, 404, Http.status(404, "no such call: " + path));
        }
    }

    private static void ok(HttpExchange ex, JsonElement body) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        out.addProperty("msg", "ok");
        out.add("data", body);
        Http.json(ex, 200, out);
    }

    private static boolean has(HttpExchange ex, Map<String, String> p, String name) throws IOException {
        if (p.get(name) == null || p.get(name).isEmpty()) {
            Http.json(ex, 400, Http.status(400, "missing " + name));
            return false;
        }
        return true;
    }

    /** The parameter as a number not below 0, or -1 after answering 400. */
    private static long number(HttpExchange ex, Map<String, String> p, String name) throws IOException {
        try {
            long n = Long.parseLong(p.get(name));
            if (n >= 0) return n;
        } catch (NumberFormatException e) {
            // answered below
        }
        Http.json(ex, 400, Http.status(400, "bad " + name));
        return -1;
    }
}
