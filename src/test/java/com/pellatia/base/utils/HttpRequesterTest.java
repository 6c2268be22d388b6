package com.pellatia.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    private HttpServer server;
    private String base;
    private String posted;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/hop/")) {
                    // /hop/n redirects to /hop/n-1 and /hop/0 to /hello, so /hop/n makes n+1
                    // redirects: /hop/8 makes 9 and succeeds, /hop/9 makes 10 and fails.
                    int n = Integer.parseInt(path.substring(5));
                    ex.getResponseHeaders().set("Location", base + (n == 0 ? "/hello" : "/hop/" + (n - 1)));
                    send(ex, 302, new byte[0]);
                } else if (path.equals("/echo")) {
                    // Records the method and body so the test can check what the server received,
                    // not only what it sent back.
                    posted = ex.getRequestMethod() + " " + new String(readAll(ex.getRequestBody()), "UTF-8");
                    send(ex, 200, posted.getBytes("UTF-8"));
                } else if (path.equals("/gzip")) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    GZIPOutputStream gz = new GZIPOutputStream(bos);
                    gz.write("zipped".getBytes("UTF-8"));
                    gz.close();
                    // The header tells the client to unzip; the body is the compressed bytes.
                    ex.getResponseHeaders().set("Content-Encoding", "gzip");
                    send(ex, 200, bos.toByteArray());
                } else if (path.equals("/secret")) {
                    // The header names the cipher the client must decrypt with, using
                    // Const.commonPwd as the password.
                    ex.getResponseHeaders().set("CT-Encrypt", "AES/ECB/PKCS5Padding");
                    send(ex, 200, encrypt("secret", "pwd"));
                } else if (path.equals("/hello")) {
                    send(ex, 200, "hello".getBytes("UTF-8"));
                } else {
                    send(ex, 404, new byte[0]);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        // In HttpServer a length of 0 means chunked encoding, so an empty body must be sent as -1.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] encrypt(String text, String pwd) throws IOException {
        try {
            // The key is the first 16 bytes of the 32-byte SHA-256 digest of the password, giving
            // an AES-128 key.
            byte[] key = java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("SHA-256").digest(pwd.getBytes("UTF-8")), 16);
            // With PKCS5 padding, the 6 bytes of "secret" encrypt to one 16-byte block.
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
            return cipher.doFinal(text.getBytes("UTF-8"));
        } catch (java.security.GeneralSecurityException e) {
            // Wrapped so the handler can throw it within its IOException signature.
            throw new IOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Records the one result a request hands back on the main thread. */
    private static class Result implements HttpRequester.Listener {
        String data;
        String error;
        boolean done;

        @Override
        public void onGetDataSucceed(byte[] bytes) {
            // Uses the platform default charset; the test bodies are ASCII, so any common default
            // decodes them alike.
            data = new String(bytes);
            done = true;
        }

        @Override
        public void onGetDataFailed(String e) {
            error = e;
            done = true;
        }

        /**
         * Polls up to 200 times 25 ms, about 5 seconds, running the main looper each time, since
         * results arrive on the main thread.
         */
        Result await() throws InterruptedException {
            for (int i = 0; i < 200 && !done; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no result", done);
            return this;
        }
    }

    private Result get(String path) throws InterruptedException {
        Result r = new Result();
        HttpRequester.get(base + path, r, "test-agent");
        return r.await();
    }

    @Test
    public void getPostGzipAndRedirectsDeliverTheBody() throws Exception {
        assertEquals("hello", get("/hello").data);
        assertEquals("zipped", get("/gzip").data);
        assertEquals("hello", get("/hop/8").data);

        Result post = new Result();
        HttpRequester.post(base + "/echo", "{\"a\":1}", post, "test-agent");
        assertEquals("POST {\"a\":1}", post.await().data);
        // Confirms the server, not only the echo, saw the method and body.
        assertEquals("POST {\"a\":1}", posted);
    }

    @Test
    public void errorStatusAndRedirectLimitReachTheFailure() throws Exception {
        Result missing = get("/missing");
        assertNull(missing.data);
        assertEquals("request error code : 404", missing.error);
        assertEquals("Too many redirects: 10", get("/hop/9").error);
    }

    @Test
    public void encryptedBodyNeedsThePassword() throws Exception {
        // With the empty password, decryption fails and the request reports an error.
        assertEquals("decryptByType result is null", get("/secret").error);
        com.pellatia.base.config.Const.commonPwd = "pwd";
        try {
            assertEquals("secret", get("/secret").data);
        } finally {
            // commonPwd is static, so it is restored even when the assertion fails, or later tests
            // would decrypt with "pwd".
            com.pellatia.base.config.Const.commonPwd = "";
        }
    }
}
