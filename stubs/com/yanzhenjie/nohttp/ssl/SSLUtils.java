// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project:
// the platform's default TLS settings.
package com.yanzhenjie.nohttp.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class SSLUtils {
    private SSLUtils() {
    }

    public static SSLSocketFactory defaultSSLSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public static HostnameVerifier defaultHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
