// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project:
// a DownloadListener whose methods do nothing until overridden.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

public abstract class SimpleDownloadListener implements DownloadListener {
    @Override
    public void onDownloadError(int what, Exception exception) {
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
    }

    @Override
    public void onProgress(int what, int progress, long fileCount, long speed) {
    }

    @Override
    public void onFinish(int what, String filePath) {
    }

    @Override
    public void onCancel(int what) {
    }
}
