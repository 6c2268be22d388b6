package com.pelderix.ads;

import java.util.UUID;

/**
 * A new id for each ad showing.
 */
class RequestIdProvider {
    static String getRequestId() {
        // A random UUID on each call. Nothing is kept, so two calls give two ids.
        return UUID.randomUUID().toString();
    }
}
