// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project.
// RequestQueue calls these on the main thread.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
