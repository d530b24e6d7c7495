/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: a small working
 * replacement of only the members this app calls.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request on a background thread with HttpURLConnection and calls back on the main
 * looper: GET sends the parameters in the query string, POST as a UTF-8 form body. A failed
 * connection or an HTTP error status calls onFailure.
 */
public class HttpUtils {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "xutils-http");
        thread.setDaemon(true);
        return thread;
    });

    private static final int TIMEOUT = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing in this stub, whereas the send method of xUtils 2 returns an HttpHandler
     * through which the caller can cancel the request.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        EXECUTOR.execute(() -> {
            try {
                String query = params.getQueryString();
                URL target = new URL(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
                HttpURLConnection connection = (HttpURLConnection) target.openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                connection.setRequestMethod(method.name());
                if (method == HttpRequest.HttpMethod.POST) {
                    byte[] body = params.getBodyForm().getBytes("UTF-8");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int status = connection.getResponseCode();
                if (status >= 400) {
                    throw new IOException("HTTP " + status);
                }
                final ResponseInfo<String> info = new ResponseInfo<String>(readText(connection.getInputStream()));
                handler.post(() -> callBack.onSuccess(info));
            } catch (final IOException e) {
                final HttpException error = new HttpException(e.getMessage(), e);
                handler.post(() -> callBack.onFailure(error, e.getMessage()));
            }
        });
    }

    static byte[] readBytes(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String readText(InputStream in) throws IOException {
        return new String(readBytes(in), "UTF-8");
    }
}
