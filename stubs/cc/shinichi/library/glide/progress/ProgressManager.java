// Stand-in for BigImageViewPager's ProgressManager (cc.shinichi.library), which no registry
// serves: the OkHttp client that Glide's image loads go through (the library adds a progress
// listener to it; the stand-in preview shows no load progress).
package cc.shinichi.library.glide.progress;

import okhttp3.OkHttpClient;

public final class ProgressManager {
    private static OkHttpClient client;

    private ProgressManager() {
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient.Builder().build();
        return client;
    }
}
