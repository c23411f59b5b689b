// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project:
// the outcome of a request. It succeeded when the server answered (any status code).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {
    private final Request<T> request;
    private final int responseCode;
    private final Headers headers;
    private final T result;
    private final Exception exception;

    public Response(Request<T> request, int responseCode, Headers headers, T result, Exception exception) {
        this.request = request;
        this.responseCode = responseCode;
        this.headers = headers;
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public int responseCode() {
        return responseCode;
    }

    public Exception getException() {
        return exception;
    }
}
