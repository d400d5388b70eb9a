/*
 * Static factory for secure element connections. Both create overloads build the same chain: a
 * SecureElementSession over a SeosFileSystemSession that uses a DefaultNonceProvider, plus a new
 * SeosStateHolder. Every call therefore returns newly built objects. The public static fields are
 * only tested and reassigned by arithmetic checks that do not affect the returned object.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

public final class SecureElementConnectionFactory {

    public static int expected;
    public static int modulus;
    public static int offset;
    public static int threshold;

    static {
        // threshold starts at 52 + 39 = 91.
        SecureElementConnectionFactory.threshold = getValue() + 39;
        SecureElementConnectionFactory.offset = 1;
        SecureElementConnectionFactory.modulus = 2;
    }

    private SecureElementConnectionFactory() {
    }

    public static SecureElementConnection create() {
        final int n = getValue();
        // n is 52, giving 52 * 53 % 2 = 0 with the initial offset, so the branch is skipped.
        if (n * (SecureElementConnectionFactory.offset + n) % SecureElementConnectionFactory.modulus != 0) {
            SecureElementConnectionFactory.offset = getValue();
        }
        return new SecureElementSession(new SeosFileSystemSession(new DefaultNonceProvider()), new SeosStateHolder());
    }

    public static SecureElementConnection create(final String s) {
        // Initially (91 + 1) * 91 % 2 = 0, which matches the default expected value of 0, so
        // nothing is reassigned.
        if ((SecureElementConnectionFactory.threshold + SecureElementConnectionFactory.offset) * SecureElementConnectionFactory.threshold % SecureElementConnectionFactory.modulus != SecureElementConnectionFactory.expected) {
            SecureElementConnectionFactory.threshold = getValue();
            SecureElementConnectionFactory.expected = getValue();
        }
        return new SecureElementSession(new SeosFileSystemSession(new DefaultNonceProvider()), new SeosStateHolder());
    }

    public static int getValue() {
        return 52;
    }
}
