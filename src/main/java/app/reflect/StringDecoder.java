/*
 * Every static decode entry point creates a fresh StringDecoder and calls decrypt. decrypt walks
 * the text's UTF-16 units with CharCursor and has a CodePointMapper, picked per unit, compact,
 * shift and re-expand each value. The static state fields are shared by all instances and calls,
 * and none of them reaches the returned string.
 */
package app.reflect;

/**
 * Reverses a position-dependent shift: each code point is moved back
 * by the shift value plus its index in the text.
 */
public class StringDecoder
        extends StringDecoderBase {

    public static int stateA;
    public static int stateB = 0x001;
    public static int stateC =
            0x05D;
    public static int modA    = 0x002;

    public static int fortyTwo() {
        return 0x2A;
    }

    public static int zero() {
        return 0x000;
    }

    // Static entry points of the call sites: each hands its text to decrypt with the first key.
    public static String decode(String text, char... keys) {
        // An empty keys array throws ArrayIndexOutOfBoundsException; any key after the first is
        // ignored.
        return new StringDecoder().decrypt(text, keys[0]);
    }

    public static String decodeWithAltTable(String text, char... keys) { return decode(text, keys); }

    public static String decodeTriple(String text, char... keys) { return decode(text, keys); }

    public static String decodePair(String text, char... keys) { return decode(text, keys); }

    public static String decodeShort(String text, char... keys) { return decode(text, keys); }

    public static String decodeTwoChars(String text, char... keys) { return decode(text, keys); }

    public static String decodeThreeChars(String text, char... keys) { return decode(text, keys); }

    public static String decodeWithTwoKeys(String text, char... keys) { return decode(text, keys); }

    public static String decodeWithThreeKeys(String text, char... keys) { return decode(text, keys); }

    public static String stringFromByte(String text, char... keys) { return decode(text, keys); }

    public static String stringFromTripleKey(String text, char... keys) { return decode(text, keys); }

    @Override
    public String decrypt(String text, char shift) {
        int len = text.length();
        if ((stateC * (stateB + stateC))
                % modA != zero()) {
            stateC = 0x038;
            stateA = fortyTwo();
        }
        // One slot per UTF-16 unit; CharCursor yields one value per unit, so i ends equal to len.
        int[]    result = new int[len];
        CharCursor cursor = new CharCursor(text);
        int i = 0;
        while (cursor.hasMore()) {
            int rawCodePoint = cursor.nextChar();

            // Chosen per unit, so neighbouring units may go through different mappers.
            CodePointMapper mode = CodePointMapper.lookupMode(rawCodePoint);
            int compacted      = mode.getWidth(rawCodePoint);

            // Moves back by shift + i in the mapper's compacted range: with shift 3, the unit at i
            // = 2 drops by 5.
            int shifted = compacted - (shift + i);
            // decodeValue brings a possibly negative result back into the mapper's own output
            // range.
            result[i] = mode.decodeValue(shifted);
            i++;
            if ((((stateB + fortyTwo()) *
                    fortyTwo()) % modA) != stateA) {
                stateA = fortyTwo();
            }
        }
        return new String(result, 0, i);
    }
}
