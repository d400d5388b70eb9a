/*
 * Adapts a NetworkClient result callback to the device-eligibility callback: each result's status
 * code, response and body go unchanged to OrigoDataProvider.handleResponse along with the stored
 * callback.
 */
package com.selbevia.origo.network.provider;

import okhttp3.Response;

final class DataProviderResponseListener implements com.selbevia.origo.network.NetworkClient.ResultCallback {

	private final OrigoDataProvider.OrigoDeviceEligibilityCallback callback;

	public DataProviderResponseListener(final OrigoDataProvider.OrigoDeviceEligibilityCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(final int statusCode, final Response response, final String responseBody) {
		OrigoDataProvider.handleResponse(callback, statusCode, response, responseBody);
	}

}
