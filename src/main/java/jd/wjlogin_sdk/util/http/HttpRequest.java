/*
 * Sends one HTTP request on a new daemon thread and posts its outcome to the main looper. Callers
 * set the mode, flags and body before send(), because execute() reads those fields from the worker
 * thread; only the two listeners are volatile, and they are read when the posted callback runs. A
 * status other than 200, or any exception, ends in fail() with one fixed message. A 200 answer is
 * read in full and, in exchange mode only, is decoded as UTF-8 and passed to succeed().
 */
package jd.wjlogin_sdk.util.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import jd.wjlogin_sdk.util.callback.ErrorCallback;
import jd.wjlogin_sdk.util.callback.StringCallback;

/**
 * One request to the login service, sent on its own thread. The text body goes out as UTF-8; the
 * answer (mode 2) or the failure is handed to the listeners on the main thread, so listeners set
 * right after send() still get it.
 */
public class HttpRequest {

    /**
     * Any method value other than METHOD_GET is sent as POST.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    /** Reports: the answer is not wanted. */
    public static final int MODE_REPORT = 1;
    /** Exchanges: the answer text goes to the response listener. */
    public static final int MODE_EXCHANGE = 2;

    /**
     * Every failure path reports this same text, so a listener cannot tell a timeout from a bad
     * status.
     */
    private static final String NETWORK_ERROR = "网络请求失败，请检查您的网络设置!";

    private final int method;
    private final String url;
    /**
     * Report is the default, so without setMode(MODE_EXCHANGE) the response listener is never
     * called.
     */
    private int mode = MODE_REPORT;
    private boolean encrypted;
    private boolean secure;
    private String body;
    private volatile StringCallback responseListener;
    private volatile ErrorCallback errorListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpRequest(int method, String url, Context context) {
        this.method = method;
        this.url = url;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The body is a sealed packet (SignatureUtil); marked so with the X-Wjlogin-Sealed header. */
    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /** Nothing of the exchange may be cached, and redirects are not followed. */
    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setResponseListener(StringCallback listener) {
        this.responseListener = listener;
    }

    public void setErrorListener(ErrorCallback listener) {
        this.errorListener = listener;
    }

    public void send() {
        // Each call starts its own thread, so calling send twice sends the request twice.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, "wjlogin-http");
        t.setDaemon(true);
        t.start();
    }

    private void execute() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A connect that takes over 15 s, or a read that stalls for over 20 s, throws and so
            // ends in the network error.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod(method == METHOD_GET ? "GET" : "POST");
            conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            if (encrypted)
                conn.setRequestProperty("X-Wjlogin-Sealed", "1");
            // With redirects off, a 3xx answer is not 200, so it is reported as a failure.
            if (secure) {
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestProperty("Cache-Control", "no-store");
            }
            // A GET never writes a body, and a POST with a null body sends none.
            if (method != METHOD_GET && body != null) {
                byte[] out = body.getBytes("UTF-8");
                conn.setDoOutput(true);
                // The length counts the encoded bytes, not the string's characters: a CJK
                // character such as 张 is three bytes in UTF-8.
                conn.setFixedLengthStreamingMode(out.length);
                OutputStream os = conn.getOutputStream();
                os.write(out);
                os.close();
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                fail(NETWORK_ERROR);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0)
                answer.write(buf, 0, n);
            in.close();
            // In report mode the answer is read and then dropped, and no listener hears of the
            // success.
            if (mode == MODE_EXCHANGE)
                succeed(new String(answer.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            fail(NETWORK_ERROR);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    private void succeed(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read only when this runs on the main thread, so one set after
                // send() but before delivery still gets the text; with no listener set, the text
                // is dropped.
                StringCallback l = responseListener;
                if (l != null)
                    l.onSuccess(text);
            }
        });
    }

    private void fail(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ErrorCallback l = errorListener;
                if (l != null)
                    l.onError(message);
            }
        });
    }
}
