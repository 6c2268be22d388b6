// Replacement for the NewPipe extractor (org.schabi.newpipe.extractor), which no registry serves:
// written from its callers, only the members they call. getInfo reads a video's info page (the
// JSON of the stubs server's video site: id, name, uploaderName, url, thumbnailUrl, description,
// audioStreams, videoStreams, videoOnlyStreams).
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.schabi.newpipe.extractor.MediaFormat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What is known of a stream: its names, page, thumbnail and media streams. */
public class StreamInfo {
    public String id;
    public String name;
    public String url;
    public String thumbnailUrl;
    private String uploaderName;
    private String description;
    private long startPosition;
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoStreams = new ArrayList<>();
    private final List<VideoStream> videoOnlyStreams = new ArrayList<>();

    public StreamInfo(String id, String url, String name, String uploaderName) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.uploaderName = uploaderName;
    }

    /** Fetches and reads the info page at the url. */
    public static StreamInfo getInfo(String pageUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + pageUrl);
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject page = new JsonParser().parse(in).getAsJsonObject();
                StreamInfo info = new StreamInfo(text(page, "id"), text(page, "url"), text(page, "name"), text(page, "uploaderName"));
                info.thumbnailUrl = text(page, "thumbnailUrl");
                info.description = text(page, "description");
                for (JsonObject s : streams(page, "audioStreams")) {
                    info.audioStreams.add(new AudioStream(text(s, "url"), MediaFormat.valueOf(text(s, "format"))));
                }
                for (JsonObject s : streams(page, "videoStreams")) {
                    info.videoStreams.add(new VideoStream(text(s, "url"), MediaFormat.valueOf(text(s, "format")), text(s, "resolution")));
                }
                for (JsonObject s : streams(page, "videoOnlyStreams")) {
                    info.videoOnlyStreams.add(new VideoStream(text(s, "url"), MediaFormat.valueOf(text(s, "format")), text(s, "resolution")));
                }
                return info;
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<JsonObject> streams(JsonObject page, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = page.getAsJsonArray(key);
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getDescription() {
        return description;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }
}
