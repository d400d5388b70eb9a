package com.selbevia.origo.network.security;

import com.assaabloy.mobilekeys.api.tsm.Environment;

import javax.net.ssl.HostnameVerifier;

/**
 * The hosts the SDK's own HTTP calls may go to: those of its servers.
 */
public final class TrustedHosts {
    /**
     * Only these two environments' hosts pass. A host of any other environment is refused.
     */
    private static final Environment[] ENVIRONMENTS = {Environment.PROD, Environment.INTEGRATION};

    private TrustedHosts() {
    }

    public static boolean isHostnameTrusted(String hostname) {
        // A missing host is never trusted.
        if (hostname == null) {
            return false;
        }
        for (Environment environment : ENVIRONMENTS) {
            // Host names are compared without case, as DNS names are case-insensitive.
            if (hostname.equalsIgnoreCase(environment.host())) {
                return true;
            }
        }
        return false;
    }

    /** Accepts the trusted hosts only. */
    public static HostnameVerifier hostnameVerifier() {
        return OrigoHostnameVerifier.INSTANCE;
    }
}
