package app.reflect;

/**
 * Checked exception that carries a short reason code.
 */
public class ErrorBase extends Exception {

    /**
     * The reason is fixed when the exception is built. No message or cause is set, so getMessage()
     * is null.
     */
    private final short reason;

    public ErrorBase(short reason) {
        this.reason = reason;
    }

    public short getReason() {
        return reason;
    }
}
