// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project:
// a request whose result is the body as text, in the charset of the Content-Type (UTF-8 if none).
// It takes a type parameter because the app's callers declare it as StringRequest<T>.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringRequest<T> extends Request<T> {
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE);

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseResponse(Headers headers, byte[] body) {
        Charset charset = Charset.forName("UTF-8");
        for (String name : headers.keySet()) {
            List<String> values = headers.get(name);
            if (name.equalsIgnoreCase("Content-Type") && values != null && !values.isEmpty()) {
                Matcher m = CHARSET.matcher(values.get(0));
                if (m.find() && Charset.isSupported(m.group(1))) charset = Charset.forName(m.group(1));
            }
        }
        return (T) new String(body, charset);
    }
}
