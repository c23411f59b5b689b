// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project:
// downloads on the calling thread into fileFolder/fileName (through a ".nohttp" part file, which a
// ranged request resumes) and reports to the listener on that thread.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public enum SyncDownloadExecutor {
    INSTANCE;

    public void execute(int what, DownloadRequest request, DownloadListener listener) {
        File file = new File(request.fileFolder, request.fileName);
        File part = new File(request.fileFolder, request.fileName + ".nohttp");
        if (file.exists()) {
            if (!request.isDeleteOld) {
                listener.onFinish(what, file.getAbsolutePath());
                return;
            }
            file.delete();
        }
        long rangeSize = request.isRange && part.exists() ? part.length() : 0;
        if (rangeSize > 0) request.addHeader("Range", "bytes=" + rangeSize + "-");
        HttpURLConnection connection = null;
        try {
            if (request.isCanceled()) throw new IOException("Canceled");
            connection = request.connect();
            int code = connection.getResponseCode();
            if (code >= 400) {
                listener.onDownloadError(what, new Exception("Server responded " + code));
                return;
            }
            boolean resume = code == 206 && rangeSize > 0;
            if (!resume) rangeSize = 0;
            long length = connection.getContentLengthLong();
            long allCount = length < 0 ? 0 : length + rangeSize;
            listener.onStart(what, resume, rangeSize, new Headers(connection.getHeaderFields()), allCount);
            File dir = part.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            long count = rangeSize;
            long start = System.currentTimeMillis();
            long lastTime = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, resume)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    count += n;
                    int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                    long now = System.currentTimeMillis();
                    if (progress != lastProgress || now - lastTime >= 500) {
                        listener.onProgress(what, progress, count, (count - rangeSize) * 1000 / Math.max(1, now - start));
                        lastProgress = progress;
                        lastTime = now;
                    }
                }
            }
            if (!part.renameTo(file)) throw new IOException("Cannot move " + part + " to " + file);
            listener.onFinish(what, file.getAbsolutePath());
        } catch (IOException e) {
            if (request.isCanceled()) listener.onCancel(what);
            else listener.onDownloadError(what, new NetworkError(e.toString(), e));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
