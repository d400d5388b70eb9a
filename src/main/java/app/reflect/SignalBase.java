package app.reflect;

/**
 * Unchecked signal that carries a short reason code.
 */
public class SignalBase extends RuntimeException {

    private final short reason;

    /**
     * No message; the reason code is the only detail carried.
     */
    public SignalBase(short reason) {
        this.reason = reason;
    }

    public short getReason() {
        return reason;
    }
}
