/*
 * Builds a TLS SSLContext whose trust and key managers both come from one X.509 certificate read
 * from the app assets. The certificate goes into an empty in-memory PKCS12 key store under the
 * alias trust, and that store initialises both factories with their platform default algorithms.
 */
package cn.fenberex.ridiamonds.utils;

import android.annotation.SuppressLint;

import cn.fenberex.ridiamonds.Application;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLContextUtil {
    @SuppressLint("TrulyRandom")
    public static SSLContext getSSLContext()
    {
        SSLContext sslContext = null;

        try
        {
            sslContext = SSLContext.getInstance("TLS");
            InputStream in = Application.getInstance().getAssets().open("srca.cer");
            Certificate caCert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(in);
            KeyStore caKs = KeyStore.getInstance("PKCS12");
            // Loading with null input creates an empty store that exists only in memory.
            caKs.load(null, null);
            caKs.setCertificateEntry("trust", caCert);

            KeyManagerFactory kmf = KeyManagerFactory
                    .getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(caKs, null);

            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(caKs);
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(),
                    new SecureRandom());
        } catch (Exception e)
        {
            // Any failure, such as a missing asset or an unreadable certificate, is only printed;
            // the method then returns null or a context created by getInstance whose init never
            // completed.
            e.printStackTrace();
        }
        return sslContext;
    }
}
