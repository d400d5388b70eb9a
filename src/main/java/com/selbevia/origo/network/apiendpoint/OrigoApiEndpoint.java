package com.selbevia.origo.network.apiendpoint;

/**
 * One call of the SDK to its server: address, method, body and content type.
 */
public abstract class OrigoApiEndpoint {
    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    public abstract String getUrl();

    public abstract HttpMethod getHttpMethod();

    /**
     * An empty body suits GET and DELETE; endpoints that send data override this.
     */
    public String getBody() {
        return "";
    }

    public String getContentType() {
        // Only matters when the body is not empty.
        return "application/json; charset=utf-8";
    }
}
