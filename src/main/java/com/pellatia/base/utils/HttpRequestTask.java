/*
 * Runs one HTTP GET or POST on whatever thread executes it and posts the outcome through
 * Const.HANDLER. openConnection sends the request and follows redirects itself. run then undoes
 * transport gzip, optional CT-Encrypt decryption and optional CT-Content-Encoding gzip, in that
 * order. The bytes or error text are stored beside the listener in resultParams, which
 * HttpResultDispatcher receives with a result code.
 */
package com.pellatia.base.utils;

import android.os.Message;
import android.text.TextUtils;

import com.pellatia.base.config.Const;
import com.pellatia.base.utils.crypto.CipherUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Helper class thread executor of do network request.
 *
 */
final class HttpRequestTask implements Runnable {

    /**
     * Passed as msg.obj: "callback" holds the listener, and run adds "data" on success or "error"
     * with the exception message on failure.
     */
    private HashMap<String, Object> resultParams;

    private String url = null;
    private HttpMethod method = HttpMethod.GET;
    private String postBody;
    private String userAgent = null;
    /**
     * The redirect count at which openConnection gives up.
     */
    private final int maxRedirects;

    public HttpRequestTask(String url, HttpRequester.Listener listener, String ua) {
        // With the check in openConnection, at most nine redirects are followed; the tenth throws.
        maxRedirects = 10;
        this.url = url;
        this.userAgent = ua;
        resultParams = new HashMap<String, Object>();
        resultParams.put("callback", listener);
    }

    /**
     * postBody is read only for POST; a null body there throws NullPointerException in
     * openConnection, reported with code 3.
     */
    public HttpRequestTask(String url, HttpRequester.Listener listener, HttpMethod method, String body, String ua) {
        this(url, listener, ua);
        this.method = method;
        this.postBody = body;
    }

    @Override
    public final void run() {
        InputStream in = null;
        HttpURLConnection conn = null;
        // Created before the try so the finally block always has a message to post.
        Message msg = new Message();

        try {
            conn = openConnection(url, method, userAgent);

            in = conn.getInputStream();
            if ("gzip".equals(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            byte[] data = readStream(in);
            in.close();

            // Decryption must sit between the two gzip steps: it takes the bytes left after
            // Content-Encoding gzip is undone, and its output is what CT-Content-Encoding gzip
            // unwraps.
            String encryptType = conn.getHeaderField("CT-Encrypt");
            if (!TextUtils.isEmpty(encryptType)) {
                data = CipherUtil.decrypt(data, Const.commonPwd, encryptType);
                if (data == null) {
                    // Thrown so a failed decryption lands in the NullPointerException catch and is
                    // reported with code 3.
                    throw new NullPointerException("decryptByType result is null");
                }
            }

            String gzipType = conn.getHeaderField("CT-Content-Encoding");
            if ("gzip".equals(gzipType)) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                InputStream gIn = new GZIPInputStream(bais);
                data = readStream(gIn);
                gIn.close();
            }
            // result codes: 0 success, 1 http error, 2 too many redirects, 3 decode failed, 4 other failure
            msg.what = 0;
            resultParams.put("data", data);
            msg.obj = resultParams;
        } catch (HttpErrorException e) {
            msg.what = 1;
            resultParams.put("error", e.getMessage());
            msg.obj = resultParams;
        } catch (RedirectLimitException e) {
            msg.what = 2;
            resultParams.put("error", e.getMessage());
            msg.obj = resultParams;
        } catch (NullPointerException e) {
            msg.what = 3;
            resultParams.put("error", e.getMessage());
            msg.obj = resultParams;
        } catch (Throwable e) {
            msg.what = 4;
            resultParams.put("error", e.getMessage());
            msg.obj = resultParams;
        } finally {
            // Posting in finally sends one message per run; disconnecting afterwards is fine since
            // the body is already in memory.
            Const.HANDLER.post(new HttpResultDispatcher(msg));
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Loops until the response is neither an error nor a 301, 302 or 303, and returns that
     * connection still open for run to read.
     */
    private HttpURLConnection openConnection(String url, HttpMethod method, String ua)
            throws HttpErrorException, RedirectLimitException, IOException {
        int redirectCount = 0;
        boolean redirect;
        HttpURLConnection conn;
        do {
            URL mURL = new URL(url);
            conn = (HttpURLConnection) mURL.openConnection();
            if (conn instanceof HttpsURLConnection) {
                ZCLog.i("HttpRunnable", "handleConnection: https url connection");
                SSLSocketFactory sf = SslHelper.createSocketFactory();
                HttpsURLConnection sslConn = (HttpsURLConnection) conn;
                sslConn.setSSLSocketFactory(sf);
                HostnameVerifier verifier = SslHelper.getHostnameVerifier();
                if (verifier != null) {
                    sslConn.setHostnameVerifier(verifier);
                }
            }

            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("CT-Accept-Encoding", "gzip");
            conn.setRequestProperty("User-Agent", ua);
            conn.setRequestMethod(method.toString());
            conn.setDoInput(true);
            // Automatic redirects are off so the loop can follow and count them itself.
            conn.setInstanceFollowRedirects(false);
            // The body must be written before getResponseCode, which sends the request and reads
            // the reply.
            if (method == HttpMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-type", "application/json");
                OutputStream out = conn.getOutputStream();
                InputStream in = new ByteArrayInputStream(postBody.getBytes());
                byte[] bbuf = new byte[2048];
                int len;
                while ((len = in.read(bbuf)) != -1) {
                    out.write(bbuf, 0, len);
                }
                in.close();
                out.flush();
                out.close();
            }
            int responseCode = conn.getResponseCode();
            // Any 4xx or 5xx code ends the request as code 1 with the status in the message, e.g.
            // "request error code : 404".
            if (responseCode >= 400) {
                conn.disconnect();
                throw new HttpErrorException("request error code : " + String.valueOf(responseCode));
            }
            redirect = (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_SEE_OTHER);

            if (redirect) {
                // This header becomes the URL opened on the next pass.
                url = conn.getHeaderField("Location");
                redirectCount++;
                conn.disconnect();
            }
            // Example: the first redirect makes redirectCount 1; the tenth makes it 10 and throws,
            // reported as code 2.
            if (redirectCount >= maxRedirects) {
                throw new RedirectLimitException("Too many redirects: " + String.valueOf(redirectCount));
            }
        } while (redirect);
        return conn;
    }

    /**
     * Copies the stream to its end in 1 KB chunks and leaves closing it to the caller.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer, 0, 1024)) != -1) {
            bos.write(buffer, 0, len);
            bos.flush();
        }
        return bos.toByteArray();
    }

    final class HttpErrorException extends Exception {
        public HttpErrorException(String s) {
            super(s);
        }
    }

    final class RedirectLimitException extends Exception {
        public RedirectLimitException(String s) {
            super(s);
        }
    }
}
