package com.norlanex.mdt.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**
     * Posts the body, blocking.
     *
     * @return the answer's body for a 200, else null
     */
    public static byte[] httpPost(String url, byte[] body, String contentType) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 30 s to connect, 60 s to read; the call blocks up to these, so it must run off the
            // main thread.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Any other code, including another 2xx, counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AdLogger.d("http post " + url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // The whole body is read into memory, with no size limit.
            IOUtil.copy(in, bao);
            IOUtil.close(in);
            return bao.toByteArray();
        } catch (Exception e) {
            AdLogger.d("http post error", e);
            return null;
        } finally {
            // disconnect runs on every path, including the non-200 return.
            IOUtil.close(conn);
        }
    }
}
