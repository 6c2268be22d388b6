package com.pellatia.base.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL connection helper class for Https Network request.
 *
 */
public final class SslHelper {

    // Delegates to the platform's default host name check
    private static final HostnameVerifier hostVerifier = new HostnameVerifier() {
        @Override
        public final boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public static SSLSocketFactory createSocketFactory() {
        // Returns the platform default factory, so certificates are checked against the system
        // trust store.
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public static HostnameVerifier getHostnameVerifier() {
        return hostVerifier;
    }
}
