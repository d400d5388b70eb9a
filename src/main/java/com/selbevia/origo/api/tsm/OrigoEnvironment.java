package com.selbevia.origo.api.tsm;

import com.assaabloy.mobilekeys.api.tsm.Environment;

import okhttp3.CertificatePinner;
import okhttp3.Request;

/**
 * The credential servers the SDK's own HTTP calls go to: the certificate pins of their hosts and
 * the request every call starts from.
 */
public final class OrigoEnvironment {
    /**
     * Only these environments get pins; hosts of any other environment are not pinned.
     */
    private static final Environment[] ENVIRONMENTS = {Environment.PROD, Environment.INTEGRATION};

    private OrigoEnvironment() {
    }

    /** Pins each server host that has a public key to that key. */
    public static CertificatePinner getCertificatePinner() {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        for (Environment environment : ENVIRONMENTS) {
            // An environment with an empty host or key is left unpinned.
            if (!environment.host().isEmpty() && !environment.publicKey().isEmpty()) {
                builder.add(environment.host(), environment.publicKey());
            }
        }
        return builder.build();
    }

    public static Request.Builder getHttpRequest(String url) {
        // Only the URL is set; an invalid one makes Request.Builder.url throw
        // IllegalArgumentException.
        return new Request.Builder().url(url);
    }
}
