package com.assaabloy.mobilekeys.api.tsm;

import java.net.URI;

/**
 * A credential server the endpoint can be set up with: its address, the public key its
 * certificate is pinned to, its code in invitation codes and its display name.
 */
public class Environment {
    /** The address of the production and integration servers is a setting (see {@link #PROD}). */
    public static final String SERVER_URL_PROPERTY = "mobilekeys.server.url";
    public static final String SERVER_PUBLIC_KEY_PROPERTY = "mobilekeys.server.publickey";

    /**
     * Empty address and key, and code -1, which no invitation code yields, since its hexadecimal
     * digit gives 0 to 15.
     */
    public static final Environment NONE = new Environment("", "", -1, "NONE");
    /**
     * PROD and INTEGRATION read the same two system properties when the class loads, so they share
     * address and key, and a property set later does not reach them. Codes 0 and 5 match
     * invitation codes starting with 0 and 5.
     */
    public static final Environment PROD = new Environment(serverUrl(), serverPublicKey(), 0, "PROD");
    public static final Environment INTEGRATION = new Environment(serverUrl(), serverPublicKey(), 5, "INTEGRATION");

    private final String url;
    private final String publicKey;
    private final int code;
    private final String displayName;

    public Environment(String url, String publicKey, int code, String displayName) {
        this.url = url;
        this.publicKey = publicKey;
        this.code = code;
        this.displayName = displayName;
    }

    /**
     * Code -1: such an environment matches no invitation code.
     */
    public Environment(String url, String publicKey, String displayName) {
        this(url, publicKey, -1, displayName);
    }

    public String url() {
        return url;
    }

    public String host() {
        try {
            // A URI without a host and one that fails to parse both give an empty host instead of
            // null or an exception.
            String host = new URI(url).getHost();
            return host != null ? host : "";
        } catch (Exception e) {
            return "";
        }
    }

    public String publicKey() {
        return publicKey;
    }

    public int code() {
        return code;
    }

    public String displayName() {
        return displayName;
    }

    @Override
    public String toString() {
        // Example: PROD prints as "PROD (0)".
        return displayName + " (" + code + ")";
    }

    private static String serverUrl() {
        // Empty when the property is not set.
        return System.getProperty(SERVER_URL_PROPERTY, "");
    }

    private static String serverPublicKey() {
        return System.getProperty(SERVER_PUBLIC_KEY_PROPERTY, "");
    }
}
