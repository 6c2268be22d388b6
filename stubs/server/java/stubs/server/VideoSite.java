// Part of the stubs server (stubs/server): the video site under /video/. For each video of its data
// file videos.json it serves an info page with the video's streams (/video/watch?v=ID), the media
// of those streams, a one-second tone in a WAV file the stand-in makes itself
// (/video/media/ID.EXT), and the page of links that DataSource.getPorhubInfo reads
// (/video/view?key=ID).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoSite {
    private static final int RATE = 8000;
    private static final Pattern MEDIA = Pattern.compile("media/(?:phncdn/)?(.+?)(?:_\\d+)?\\.\\w+");
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();

    public static void register(HttpServer http, File dataDir) throws IOException {
        VideoSite site = new VideoSite();
        for (JsonElement v : Http.readJson(new File(dataDir, "videos.json")).getAsJsonObject().getAsJsonArray("videos")) {
            site.videos.put(v.getAsJsonObject().get("id").getAsString(), v.getAsJsonObject());
        }
        http.createContext("/video/", site::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/video/".length());
        Map<String, String> p = Http.params(ex);
        Matcher media = MEDIA.matcher(path);
        String id = media.matches() ? media.group(1) : path.equals("watch") ? p.get("v") : p.get("key");
        JsonObject video = id == null ? null : videos.get(id);
        if (video == null) {
            Http.json(ex, 404, Http.status(404, "no such video"));
        } else if (path.equals("watch")) {
            Http.json(ex, 200, info(Http.origin(ex), video));
        } else if (media.matches()) {
            // Every media path, .m4a and .mp4 alike and with any quality suffix, gets this same
            // WAV tone, where a real video host serves the file its extension names.
            Http.send(ex, 200, "audio/wav", tone(1));
        } else if (path.equals("view")) {
            String link = Http.origin(ex).replace("http:", "https:") + "/video/media/phncdn/" + id;
            String html = "<html><script>var flashvars = {\"mediaDefinitions\":[{\"videoUrl\":\"" + link
                    + "_480.mp4\"},{\"videoUrl\":\"" + link + "_720.mp4\"}]};</script><h1>"
                    + video.get("title").getAsString() + "</h1></html>";
            Http.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            Http.json(ex, 404, Http.status(404, "no such page"));
        }
    }

    private static Map<String, Object> info(String origin, JsonObject video) {
        String id = video.get("id").getAsString();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id);
        out.put("url", origin + "/video/watch?v=" + id);
        out.put("name", video.get("title").getAsString());
        out.put("uploaderName", video.get("uploader").getAsString());
        out.put("duration", video.get("duration").getAsInt());
        out.put("audioStreams", new Object[]{stream(origin + "/video/media/" + id + ".m4a", "M4A", null)});
        out.put("videoStreams", new Object[]{stream(origin + "/video/media/" + id + ".mp4", "MPEG_4", "360p")});
        return out;
    }

    private static Map<String, Object> stream(String url, String format, String resolution) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("url", url);
        s.put("format", format);
        s.put("resolution", resolution);
        return s;
    }

    /** seconds of a 440 Hz tone, 8-bit mono PCM in a WAV file. */
    static byte[] tone(int seconds) {
        int n = RATE * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, 36 + n, 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, RATE, 4);
        le(out, RATE, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write(128 + (int) (100 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }
}
