package com.selbevia.origo.network.security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host only when TrustedHosts.isHostnameTrusted allows it and the default verifier
 * matches the SSL session certificate to the name.
 */
final class OrigoHostnameVerifier implements HostnameVerifier {

	public static final OrigoHostnameVerifier INSTANCE = new OrigoHostnameVerifier();

	public OrigoHostnameVerifier() {
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return TrustedHosts.isHostnameTrusted(hostname)
				&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
