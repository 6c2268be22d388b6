// Replacement for the NewPipe extractor (org.schabi.newpipe.extractor), which no registry serves:
// written from its callers, only the members they call.
package org.schabi.newpipe.extractor;

/** A stream's container format: its id, file suffix and mime type. */
public enum MediaFormat {
    MPEG_4(0x0, "mp4", "video/mp4"),
    M4A(0x100, "m4a", "audio/mp4"),
    MP3(0x300, "mp3", "audio/mpeg");

    public final int id;
    public final String suffix;
    public final String mimeType;

    MediaFormat(int id, String suffix, String mimeType) {
        this.id = id;
        this.suffix = suffix;
        this.mimeType = mimeType;
    }

    public static String getSuffixById(int id) {
        for (MediaFormat format : values()) {
            if (format.id == id) {
                return format.suffix;
            }
        }
        return null;
    }

    public static String getMimeById(int id) {
        for (MediaFormat format : values()) {
            if (format.id == id) {
                return format.mimeType;
            }
        }
        return null;
    }
}
