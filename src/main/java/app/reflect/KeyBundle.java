/*
 * KeyDataSource value object with two shapes: one built from a key list and a secret, the other
 * from raw bytes plus Params with an empty key list and secret. The key list and secret go through
 * ArrayUtils.copy both when stored and when returned. The bytes and params are stored and returned
 * as the references given. The public static counters are tested and reassigned by arithmetic
 * checks that leave every return value unchanged.
 */
package app.reflect;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;

public class KeyBundle implements KeyDataSource {

    public static int marker;
    public static int offset;
    public static int modulus;
    public static int expected;

    private byte[][] keys;
    private byte[] secret;
    private byte[] bytes;
    private KeyDataSource.Params params;

    static {
        KeyBundle.marker = 69;
        KeyBundle.offset = 1;
        KeyBundle.modulus = 2;
    }

    public KeyBundle(final byte[][] array, final byte[] array2) {
        // The fields start as empty arrays and are then replaced by the copies of the arguments.
        this.keys = new byte[0][0];
        this.secret = new byte[0];
        this.keys = ArrayUtils.copy(array);
        this.secret = ArrayUtils.copy(array2);
    }

    /**
     * Key data source bundle.
     */
    public KeyBundle(final byte[] bytes, final KeyDataSource.Params params) {
        // Delegates with an empty key list and secret, so hasKeys and hasSecret return false for
        // this shape.
        this(new byte[0][0], new byte[0]);
        // Stored as passed, so later changes to the caller's array show through getBytes.
        this.bytes = bytes;
        this.params = params;
    }

    @Override
    public byte[] getBytes() {
        return this.bytes;
    }

    @Override
    public KeyDataSource.Params getParams() {
        return this.params;
    }

    public static KeyBundle createEmpty() {

        final KeyBundle keyBundle = new KeyBundle(new byte[0][0], new byte[0]);
        // With the initial marker 69 and offset 1 this computes 69 * 70 % 2 = 0, so the branch is
        // skipped.
        if (KeyBundle.marker * (KeyBundle.offset + KeyBundle.marker) % KeyBundle.modulus != 0) {
            KeyBundle.marker = getConstantThree();
            KeyBundle.offset = getConstantThree();
        }
        return keyBundle;
    }

    public static int getConstantThree() {
        return 3;
    }

    public byte[][] getKeys() {
        if (getConstantThree() * (KeyBundle.offset + getConstantThree()) % KeyBundle.modulus != 0) {
            KeyBundle.marker = getConstantThree();
            KeyBundle.offset = getConstantThree();
        }
        return ArrayUtils.copy(this.keys);
    }

    public byte[] getSecret() {
        final byte[] copy = ArrayUtils.copy(this.secret);
        if (KeyBundle.marker * (KeyBundle.offset + KeyBundle.marker) % KeyBundle.modulus != KeyBundle.expected) {
            KeyBundle.marker = 76;
            KeyBundle.expected = getConstantThree();
        }
        return copy;
    }

    public boolean hasKeys() {
        // False for both a null and a zero-length key list.
        return this.keys != null && this.keys.length > 0;
    }

    public boolean hasSecret() {
        final boolean b = this.secret != null && this.secret.length > 0;
        if (b && KeyBundle.marker * (KeyBundle.offset + KeyBundle.marker) % KeyBundle.modulus != 0) {
            KeyBundle.marker = 72;
            KeyBundle.expected = getConstantThree();
        }
        return b;
    }
}
