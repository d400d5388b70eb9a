package com.assaabloy.mobilekeys.common.invitation;

/**
 * Reads the environment that an invitation code was issued for: its first character, a
 * hexadecimal digit, names the environment's code.
 */
public final class InvitationCode {

    private InvitationCode() {
    }

    /** The environment code, or -1 when the code does not start with a hexadecimal digit. */
    public static int environmentFromCode(String code) {
        if (code == null || code.isEmpty()) {
            return -1;
        }
        // Character.digit gives 0 to 15 for 0-9, a-f and A-F, e.g. "A..." gives 10, and -1 for any
        // other character.
        return Character.digit(code.charAt(0), 16);
    }
}
