/*
 * Gives Java callers static methods, through @JvmStatic, under many object and method names. Every
 * decode method here passes its text and keys unchanged to StringDecoder.decode, so the names
 * differ only in what call sites use, not in what they return for the same input.
 */
package app.reflect

// The other decoder entry points that the call sites name; each hands its text to the decoder
// (or, for StringEncoder, the forward transform) already in the tree.

object StringDecoder2 {
    /**
     * The vararg keys are spread back with *, so StringDecoder.decode receives the same key
     * characters in the same order, whatever their count.
     */
    @JvmStatic fun decode(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
    @JvmStatic fun decodeWithAltTable(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
    @JvmStatic fun decodeWithTwoKeys(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
    @JvmStatic fun decodeWithThreeKeys(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
    @JvmStatic fun decodeThreeKeys(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
}

object StringCipher {
    /**
     * Works the same way as StringDecoder2: no method reads its own name or adds to the keys.
     */
    @JvmStatic fun decode(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
    @JvmStatic fun decodeExtended(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
    @JvmStatic fun decodePair(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
    @JvmStatic fun decodeTriple(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
    @JvmStatic fun decodeWithTwoKeys(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
    @JvmStatic fun decodeWithThreeKeys(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
}

object StringCodec {
    @JvmStatic fun decodeWithTwoKeys(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
    @JvmStatic fun decodeWithThreeKeys(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
}

object Decoder3 {
    @JvmStatic fun decodeString(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
    @JvmStatic fun convert(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
}

object TextDecoder {
    @JvmStatic fun decodeWithThreeKeys(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
}

/**
 * Two more names for the same forwarding call.
 */
object u3bau3bau3bau3bau3bau3b9u3b9 {
    @JvmStatic fun Р0420Р0420Р04200420(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
    @JvmStatic fun Р04200420РР04200420(text: String, vararg keys: Char): String = StringDecoder.decode(text, *keys)
}

object StringEncoder {
    /**
     * Uses only the first two key characters and hands them to a new ByteBlockReader's shiftChars.
     * Fewer than two keys throws ArrayIndexOutOfBoundsException, and any keys past the second are
     * ignored.
     */
    @JvmStatic fun encodeWithAltTable(text: String, vararg keys: Char): String = ByteBlockReader().shiftChars(text, keys[0], keys[1])
}
