// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project:
// runs requests on up to threadPoolSize worker threads and calls the listener on the main thread
// (onStart, then onSucceed or onFailed, then onFinish). A cancelled request gets no more callbacks.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestQueue {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> requests = new ArrayList<>();
    private final ThreadPoolExecutor executor;

    public RequestQueue(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), r -> {
                    Thread t = new Thread(r, "NoHttp-RequestQueue");
                    t.setDaemon(true);
                    return t;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        synchronized (requests) {
            requests.add(request);
        }
        executor.execute(() -> {
            try {
                if (request.isCanceled()) return;
                post(request, () -> listener.onStart(what));
                final Response<T> response = NoHttp.startRequestSync(request);
                post(request, () -> {
                    if (response.isSucceed()) listener.onSucceed(what, response);
                    else listener.onFailed(what, response);
                    listener.onFinish(what);
                });
            } finally {
                synchronized (requests) {
                    requests.remove(request);
                }
            }
        });
    }

    private void post(final Request<?> request, final Runnable callback) {
        mainHandler.post(() -> {
            if (!request.isCanceled()) callback.run();
        });
    }

    public void cancelBySign(Object sign) {
        synchronized (requests) {
            for (Request<?> r : requests) {
                if (sign != null && sign.equals(r.getCancelSign())) r.cancel();
            }
        }
    }

    public void cancelAll() {
        synchronized (requests) {
            for (Request<?> r : requests) r.cancel();
        }
    }

    public void stop() {
        cancelAll();
        executor.shutdownNow();
    }
}
