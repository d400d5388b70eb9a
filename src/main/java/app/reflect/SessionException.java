package app.reflect;

/**
 * Used internally by this Reader when a problem executing session is detected.
 */
public class SessionException extends RuntimeException {
    public SessionException(String message) {
        super(message);
    }
}
