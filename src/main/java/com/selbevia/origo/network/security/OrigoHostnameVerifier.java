package com.selbevia.origo.network.security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host only when TrustedHosts.isHostnameTrusted allows it; the SSL session is never
 * consulted, so the result depends on the name alone.
 */
final class OrigoHostnameVerifier implements HostnameVerifier {

	public static final OrigoHostnameVerifier INSTANCE = new OrigoHostnameVerifier();

	public OrigoHostnameVerifier() {
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return TrustedHosts.isHostnameTrusted(hostname);
	}

}
