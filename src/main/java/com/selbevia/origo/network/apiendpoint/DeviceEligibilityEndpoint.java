/*
 * Builds the GET call that asks the production server about one device model. The device key is
 * URL-encoded into the query string after a fixed path.
 */
package com.selbevia.origo.network.apiendpoint;

import com.assaabloy.mobilekeys.api.tsm.Environment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Asks the server which ways of opening are verified for a device model.
 */
public class DeviceEligibilityEndpoint extends OrigoApiEndpoint {
    private static final String PATH = "/device-eligibility?device=";

    private final String deviceKey;

    public DeviceEligibilityEndpoint(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    @Override
    public String getUrl() {
        try {
            // Encoding keeps spaces or ampersands in the key from breaking the query; for example,
            // "A B" becomes "A+B".
            return Environment.PROD.url() + PATH + URLEncoder.encode(deviceKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
