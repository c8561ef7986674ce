/*
 * Creates TLS socket factories and a shared hostname verifier. HOSTNAME_VERIFIER looks up
 * HttpsURLConnection's default verifier at each check, so any later change to that default
 * applies. createSocketFactory starts a new TLS SSLContext with the given managers and a fresh
 * SecureRandom. Passing null managers, as createDefaultSocketFactory does, makes the JSSE fall
 * back to its installed defaults.
 */
package com.zj.zjsdkplug.internal.log;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslUtils {
    public static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public static SSLSocketFactory createSocketFactory(KeyManager[] keyManagers, TrustManager[] trustManagers) throws Exception {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers, trustManagers, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    public static SSLSocketFactory createDefaultSocketFactory() throws Exception {
        return createSocketFactory(null, null);
    }
}
