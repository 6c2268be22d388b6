// Replacement for the NewPipe extractor (org.schabi.newpipe.extractor), which no registry serves:
// written from its callers, only the members they call.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** A stream of a video: where it is, its format's id and its resolution. */
public class VideoStream {
    public final String url;
    public final int format;
    public final String resolution;

    public VideoStream(String url, MediaFormat format, String resolution) {
        this.url = url;
        this.format = format.id;
        this.resolution = resolution;
    }
}
