// Replacement for the NewPipe extractor (org.schabi.newpipe.extractor), which no registry serves:
// written from its callers, only the members they call.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** An audio stream of a video: where it is and its format's id. */
public class AudioStream {
    public final String url;
    public final int format;

    public AudioStream(String url, MediaFormat format) {
        this.url = url;
        this.format = format.id;
    }
}
