/*
 * Builds a TLS 1.2 socket factory once, backed by the platform's default X509 trust manager. It
 * hands out that factory, the same trust manager, and the hostname verifier of TrustedHosts. Any
 * setup failure becomes an IllegalStateException in the constructor.
 */
package com.selbevia.origo.network.tls;

import com.selbevia.origo.network.security.TrustedHosts;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS 1.2 for platforms that do not enable it by default: the platform's trust store with a TLS
 * 1.2 context, and only the SDK's servers as hosts.
 */
public final class TlsConfig {
    /**
     * This eager singleton builds its context when the class is initialized, so a setup failure
     * surfaces as an initialization error on first use.
     */
    public static final TlsConfig INSTANCE = new TlsConfig();

    private final X509TrustManager trustManager;
    private final SSLSocketFactory socketFactory;

    private TlsConfig() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            X509TrustManager platformTrustManager = null;
            // If more than one X509 manager comes back, the last one found is kept.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    platformTrustManager = (X509TrustManager) manager;
                }
            }
            if (platformTrustManager == null) {
                throw new IllegalStateException("No X509 trust manager");
            }
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // takes the default.
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            context.init(null, new TrustManager[]{platformTrustManager}, null);
            this.trustManager = platformTrustManager;
            this.socketFactory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Both the static getter and getTrustManager read from INSTANCE, so the factory and the trust
     * manager come from the same context.
     */
    public static SSLSocketFactory getSocketFactory() {
        return INSTANCE.socketFactory;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return TrustedHosts.hostnameVerifier();
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
