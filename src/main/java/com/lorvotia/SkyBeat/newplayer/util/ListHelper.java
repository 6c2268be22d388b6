package com.lorvotia.SkyBeat.newplayer.util;

import android.content.Context;

import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Orders a video's streams by resolution. */
public class ListHelper {
    /** The streams with sound and the video-only ones, by height, lowest first when ascending. */
    public static List<VideoStream> getSortedStreamVideosList(Context context, List<VideoStream> videoStreams,
                                                              List<VideoStream> videoOnlyStreams, boolean ascending) {
        List<VideoStream> all = new ArrayList<>();
        if (videoStreams != null) all.addAll(videoStreams);
        if (videoOnlyStreams != null) all.addAll(videoOnlyStreams);
        // The sign flips the comparison, so descending puts the highest first.
        final int sign = ascending ? 1 : -1;
        // The sort is stable, so streams of equal height keep their order, with the ones that have
        // sound first.
        Collections.sort(all, new Comparator<VideoStream>() {
            @Override
            public int compare(VideoStream a, VideoStream b) {
                return sign * (height(a) - height(b));
            }
        });
        return all;
    }

    private static int height(VideoStream stream) {
        // Keeps the leading digits: "720p60" gives 720 and "1080p" gives 1080. Null, or a
        // resolution not starting with a digit, gives 0.
        String digits = stream.resolution == null ? "" : stream.resolution.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
