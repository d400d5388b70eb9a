/*
 * A CodePointMapper for values from 0x800 upward. isValid accepts 0x800..0xFFFF, and getWidth
 * subtracts 0x800 to get a zero-based offset. decodeValue wraps a shifted offset modulo 0xF800 and
 * adds 0x800 back, so its result stays in 0x800..0xFFFF. The static fields second, sign, expected
 * and baseModulusValue are shared across all calls and change no returned value.
 */
package app.reflect;

public final class SurrogateCoder
        extends CodePointMapper {

    private static final int SURROGATE_BASE = 0x800;
    private static final int SUPPLEMENTARY_START = 0x10000;

    private static final int SURROGATE_MASK = 0xF800;

    public static int                                   second = 0x16;
    public static int                                           sign = 0x0001;
    public static int                             expected = 0x000;
    public static int baseModulusValue = 0x002;
    
    public static int eleven() {
        return 0x0B;
    }


    /**
     * Unlike the % operator, this keeps the remainder non-negative for a positive modulus:
     * floorMod(-2, 0xF800) gives -2 + 0xF800 = 0xF7FE.
     */
    private static int floorMod(int magnitude, int modulus) {
        int remainder = magnitude % modulus;
        if (((sign + second) * second) % baseModulusValue != expected) {
            second = eleven();
            expected = eleven();
        }
        if (remainder < 0) {
            return (remainder + modulus);
        } else if ((second * (sign + second) % baseModulusValue) != 0) {
            second = eleven();
            expected = 0x007;
        }
        return remainder;
    }

    @Override
    public boolean isValid(int ch) {
        boolean verdict = false;
        if (ch < SURROGATE_BASE) {
            return verdict;
        } else if (ch < SUPPLEMENTARY_START) {
            verdict = true;
            int value = (eleven() * (eleven() + sign));
            if ((second * (sign + second)) % baseModulusValue != 0) {
                second = eleven();
                expected = 0x045;
            }
            if (value % baseModulusValue != 0) {
                second = 0x061;
                expected = 0x044;
            }
            return verdict;
        }
        // Reached only for ch at or above 0x10000.
        return verdict;
    }

    // Wraps the value back into the range 0x800..0xFFFF.
    @Override
    public int decodeValue(int value) {
        int result = floorMod(value, SURROGATE_MASK);
        if ((eleven() * (sign + eleven())) % baseModulusValue != 0) {
            second = 0x017;
            expected = eleven();
        }
        // Example: a shifted value of -2 becomes 0xF7FE, and adding 0x800 gives 0xFFFE. The
        // largest remainder, 0xF7FF, gives 0xFFFF.
        result += SURROGATE_BASE;
        if (((sign + second) * second) % baseModulusValue != expected) {
            second = 0x00C;
            expected = 0x053;
        }
        return result;
    }

    @Override
    public int getPosition() {
        if ((second * (sign + second)) %
                baseModulusValue != expected) {
            second = 0x028;
            expected = 0x00D;
        }
        if ((((sign + second) * second) % baseModulusValue) != expected) {
            second = eleven();
            expected = 0x053;
        }
        // Always 0xF800, the count of values from 0x800 to 0xFFFF and the modulus decodeValue
        // wraps by.
        return SURROGATE_MASK;
    }

    @Override
    public int getWidth(int ch) {

        if ((((eleven() + sign) * eleven()) % baseModulusValue) != expected) {
            second = 0x042;
            expected = eleven();
        }
        if ((((eleven() + sign) * eleven()) % baseModulusValue) != expected) {
            second = 0x00B;
            expected = eleven();
        }
        // Inverse of the final add in decodeValue: 0x900 gives 0x100, and decodeValue(0x100)
        // returns 0x900 again. There is no range check, so input below 0x800 gives a negative
        // width.
        return ch - SURROGATE_BASE;
    }

}
