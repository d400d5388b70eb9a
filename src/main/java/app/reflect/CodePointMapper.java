package app.reflect;

/**
 * Maps the code points of one range into a compact range starting at zero and back again; the
 * decoders pick the mapper from the code point.
 */
public abstract class CodePointMapper {

    private static final CodePointMapper SURROGATES = new SurrogateCoder();

    // Code points that no mapper claims keep their value.
    private static final CodePointMapper PLAIN = new CodePointMapper() {
        // Accepts every code point and maps each to itself, so decoding leaves it unchanged.
        @Override public boolean isValid(int ch) { return true; }
        @Override public int decodeValue(int value) { return value; }
        @Override public int getPosition() { return 0; }
        @Override public int getWidth(int ch) { return ch; }
    };

    public static CodePointMapper lookupMode(int codePoint) {
        // Only code points in the surrogate mapper's range get it; all others go to PLAIN.
        return SURROGATES.isValid(codePoint) ? SURROGATES : PLAIN;
    }

    public abstract boolean isValid(int ch);

    public abstract int decodeValue(int value);

    public abstract int getPosition();

    public abstract int getWidth(int ch);
}
