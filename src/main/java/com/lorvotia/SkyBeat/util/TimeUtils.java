package com.lorvotia.SkyBeat.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * The day of a time in milliseconds, e.g. "2019-03-04", so two times compare by calendar day.
     */
    public static String getNoticeTime(long time) {
        // Locale.US keeps Western digits whatever the device language. The device time zone
        // decides the day. A new formatter per call means no SimpleDateFormat is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
