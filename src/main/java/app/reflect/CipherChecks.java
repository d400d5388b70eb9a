package app.reflect;

/**
 * Aborts the applet's processing with an ISO 7816 status word.
 */
public final class CipherChecks {

    private CipherChecks() {
    }

    public static void fail(short statusWord) {
        // Masked to 16 bits, so (short) 0x9000 prints as "9000" rather than a sign-extended value.
        throw new SessionException(String.format("%04X", statusWord & 0xFFFF));
    }
}
