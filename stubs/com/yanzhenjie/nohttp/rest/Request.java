// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project:
// a request over HttpURLConnection. Params go in the query string for GET; a POST sends them as
// multipart/form-data when a file or Binary was added, else as application/x-www-form-urlencoded.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<String[]> headers = new ArrayList<>();
    private final List<String> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private Object cancelSign;
    private CacheMode cacheMode;
    private String cacheKey;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Turns the body of the response into the result. */
    public abstract T parseResponse(Headers headers, byte[] body);

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void add(String key, String value) {
        keys.add(key);
        values.add(value != null ? value : "");
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, long value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, double value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, Binary binary) {
        keys.add(key);
        values.add(binary);
    }

    public void add(String key, File file) {
        add(key, new FileBinary(file));
    }

    /** Files and Binaries become file parts; any other value is sent as its text. */
    public void add(Map<String, ?> params) {
        for (Map.Entry<String, ?> e : params.entrySet()) {
            Object v = e.getValue();
            if (v instanceof File) add(e.getKey(), (File) v);
            else if (v instanceof Binary) add(e.getKey(), (Binary) v);
            else add(e.getKey(), v == null ? null : String.valueOf(v));
        }
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }

    public void setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public void setCacheMode(CacheMode mode) {
        cacheMode = mode;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public void setCacheKey(String key) {
        cacheKey = key;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /** Marks the request cancelled and closes its connection if one is open. */
    public void cancel() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Opens the connection and sends the request; the caller reads the response from it. */
    public HttpURLConnection connect() throws IOException {
        boolean multipart = false;
        for (Object v : values) multipart |= v instanceof Binary;
        String target = url;
        if (method == RequestMethod.GET && !keys.isEmpty()) {
            target += (url.contains("?") ? "&" : "?") + new String(formBody(), StandardCharsets.UTF_8);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        connection = c;
        if (canceled) throw new IOException("Canceled");
        if (c instanceof HttpsURLConnection) {
            if (sslSocketFactory != null) ((HttpsURLConnection) c).setSSLSocketFactory(sslSocketFactory);
            if (hostnameVerifier != null) ((HttpsURLConnection) c).setHostnameVerifier(hostnameVerifier);
        }
        c.setConnectTimeout(10000);
        c.setReadTimeout(30000);
        c.setRequestMethod(method.name());
        for (String[] h : headers) c.addRequestProperty(h[0], h[1]);
        if (method == RequestMethod.POST) {
            String boundary = "----NoHttpBoundary" + System.nanoTime();
            c.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                    : "application/x-www-form-urlencoded; charset=utf-8");
            byte[] body = multipart ? multipartBody(boundary) : formBody();
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        return c;
    }

    private byte[] formBody() throws IOException {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (values.get(i) instanceof Binary) continue;
            if (s.length() > 0) s.append('&');
            s.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) values.get(i), "UTF-8"));
        }
        return s.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] multipartBody(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < keys.size(); i++) {
            Object v = values.get(i);
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(keys.get(i)).append('"');
            if (v instanceof Binary) {
                Binary b = (Binary) v;
                head.append("; filename=\"").append(b.getFileName()).append("\"\r\nContent-Type: ")
                        .append(b.getMimeType());
            }
            out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (v instanceof Binary) ((Binary) v).writeTo(out);
            else out.write(((String) v).getBytes(StandardCharsets.UTF_8));
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
