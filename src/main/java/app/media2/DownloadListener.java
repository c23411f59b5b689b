package app.media2;

/**
 * Follows the app update download: started, progress in percent, finished (the install starts),
 * or cancelled.
 */
public interface DownloadListener {
    void start();

    void onProgress(int progress);

    void onComplete();

    void onCancel();
}
