// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project:
// the error of a request whose connection failed.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
