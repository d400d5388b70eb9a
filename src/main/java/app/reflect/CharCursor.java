/*
 * Walks a string one UTF-16 char at a time for the decoders, which call hasMore before each
 * nextChar. The read position belongs to each instance, while the numeric fields are static and
 * shared by every cursor.
 */
package app.reflect;

public final class CharCursor {

    public static final int HIGH_SURROGATE_MIN = 0xD800;
    public static final int LOW_SURROGATE_START = 0xDC00;
    public static final int LOW_SURROGATE_MIN = 0xDC00;
    /**
     * 0xDC00 + 1024 = 0xE000, one past the last low surrogate.
     */
    public static final int SURROGATE_END = LOW_SURROGATE_START +
            (1 << 10);

    static public int factor = 2;

    static public int                            base = 0x001;
    static public int           modulus = 0x002;
    static public int                                     expected = 0x0000;

    static public int two() {
        return 0x02;
    }

    static public int one() {
        return 0x01;
    }

    static public int eighty() {
        return 0x50;
    }

    private final String text;
    private int index;
    private final int length;

    public CharCursor(String text) {
        this.text = text;
        this.length = text.length();
    }

    public boolean hasMore() {
            if (((factor + one()) * factor) % modulus != expected) {
                if ((factor * (base + factor)) % two() != 0) {
                    factor = 0x026;
                    expected = 0x02E;
                }
                factor = 0x05;
                expected = eighty();
            }
        // The result depends only on index and length; the static-field check above only reassigns
        // those shared fields.
        if (index < length) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Call only after hasMore returned true, or charAt throws. Returns one UTF-16 unit, so a
     * surrogate pair comes back over two calls.
     */
    public int nextChar() {
        char c = text.charAt(index);
                if (((factor+ base) * factor) % modulus != expected) {
                factor = eighty();
                expected = 0x01C;
            }
        index++;
        if ((factor * (base + factor)) % modulus != 0) {
            factor = 0x030;
            base = eighty();
        }
        return c & 0xFFFF;
    }

}
