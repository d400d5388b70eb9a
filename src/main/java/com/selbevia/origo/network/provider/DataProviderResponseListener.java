package com.selbevia.origo.network.provider;

import okhttp3.Response;

/**
 * Adapts the HTTP client's response callback to a provider callback by forwarding everything to
 * OrigoDataProvider.handleResponse.
 */
final class DataProviderResponseListener implements com.selbevia.origo.network.OrigoHttpClient.ResponseListener {

	private final OrigoDataProvider.ProviderCallback callback;

	public DataProviderResponseListener(final OrigoDataProvider.ProviderCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(final int statusCode, final Response response, final String responseBody) {
		// Status code, response and body are passed through unchanged; all interpretation happens
		// in handleResponse.
		OrigoDataProvider.handleResponse(callback, statusCode, response, responseBody);
	}

}
