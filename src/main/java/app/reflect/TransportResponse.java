/*
 * Holds an HTTP status code and body. Success means exactly 200, 201, 202 or 204, so other 2xx
 * codes, such as 206, count as failures.
 */
package app.reflect;

public class TransportResponse {
    private final int statusCode;
    private final String body;

    public TransportResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public static boolean isSuccessCode(int code) {
        return code == 200 || code == 201 || code == 202 || code == 204;
    }

    public boolean isSuccess() {
        return isSuccessCode(statusCode);
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * A null or empty body both count as having no body.
     */
    public boolean hasBody() {
        return body != null && !body.isEmpty();
    }
}
