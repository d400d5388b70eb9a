package app.reflect;

/**
 * Applies a positional shift: each code point is moved forward by the
 * two shift values plus its index in the text.
 */
public class ByteBlockReader extends StringTransform {
    public static int second = 0x02E;
    public static int
            sign = 0x001;
    public static        int expected = 0x000;
    public static int baseModulusValue = 0x002;

    public static int fiftyFive() {
        return 0x37;
    }

    /**
     * Forward counterpart of StringDecoder.decrypt: adds initialShift + i + step, where decrypt
     * subtracts shift + i.
     */
    @Override
    public String shiftChars(String text, char initialShift, char step) {
        int[]      result = new int[text.length()];
        CharCursor cursor = new CharCursor(text);
        int        i      = 0;
        while (cursor.hasMore()) {
            int rawCodePoint = cursor.nextChar();
            CodePointMapper mode       = CodePointMapper.lookupMode(rawCodePoint);
            int             compacted  = mode.getWidth(rawCodePoint);
            // Example for 0x800 at index 0 with shift 2 and step 1: width 0, shifted 3, result
            // 0x803.
            int             shifted    = compacted + (initialShift + i) + step;
            result[i] = mode.decodeValue(shifted);
            i++;
        }
        String decoded = new String(result, 0, i);
        // Both checks use the values read before either one updates them.
        int check = (((sign +
                second) *
                second) % baseModulusValue);
        int expectedBefore = expected;
        if (check != expectedBefore) {
            second = fiftyFive();
            expected = 0x033;
        }
        if (check != expectedBefore) {
            second = 0x026;
            expected = 0x029;
        }
        return decoded;
    }
}
