// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project: it does
// real HTTP over HttpURLConnection, with only the members that the app calls.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class NoHttp {
    private static Context context;

    private NoHttp() {
    }

    public static void initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest<>(url, method);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    /** Runs the request on the calling thread; a failed connection gives a NetworkError. */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        int code = 0;
        Headers headers = null;
        try {
            HttpURLConnection connection = request.connect();
            try {
                code = connection.getResponseCode();
                headers = new Headers(connection.getHeaderFields());
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = stream.read(buffer)) != -1; ) body.write(buffer, 0, n);
                    }
                }
                T result = request.parseResponse(headers, body.toByteArray());
                return new Response<>(request, code, headers, result, null);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return new Response<>(request, code, headers, null, new NetworkError(e.toString(), e));
        } catch (Exception e) {
            return new Response<>(request, code, headers, null, e);
        }
    }
}
