/*
 * Formats a Date with a SimpleDateFormat whose pattern is rebuilt at call time by decrypt from the
 * private char table encoded. decrypt copies a slice of that table, chosen by its parameter array,
 * and then runs up to four optional passes over it: a running-difference decode driven by message
 * bytes, a left rotation, a reversal and a downward shift. All passes share the counter
 * ShuffleCipherState.index, so the whole rebuild holds ShuffleCipherState.lock. formatDate also
 * steps the nextIndex/savedIndex counter pair, keeping the stored value in 0..127.
 */
package com.selbevia.origo.util

import com.cipher.state.ShuffleCipherState
import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    @JvmStatic
    fun formatDate(date: Date): String {
        val format: String = SimpleDateFormat(decrypt(IntArray(0), false, "").intern()).format(date)
        // The sum is reduced modulo 128 before it is stored, so with nextIndex at 0 savedIndex
        // becomes 79.
        val next = nextIndex + 79
        savedIndex = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return format
    }

    private var savedIndex = 1

    // Rebuilds a string from the encoded char table: delta decoding, rotation, optional reversal, shift
    private fun decrypt(parameters: IntArray, reverse: Boolean, message: String?): String {
        try {
            val flagBytes = (message as java.lang.String?)?.getBytes("")
            // The lock is needed because ShuffleCipherState.index is a shared loop counter, and
            // each pass below resets it to 0 before using it.
            synchronized(ShuffleCipherState.lock) {
                // parameters must hold at least four ints: the offset into encoded, the slice
                // length, the shift and the rotation. arraycopy throws if offset plus length runs
                // past the end of encoded.
                val offset = parameters[0]
                val length = parameters[1]
                val shift = parameters[2]
                val rotation = parameters[3]
                val source = encoded
                var chars = CharArray(length)
                System.arraycopy(source, offset, chars, 0, length)
                if (flagBytes != null) {
                    val decoded = CharArray(length)
                    ShuffleCipherState.index = 0
                    var previous = '\u0000'
                    while (ShuffleCipherState.index < length) {
                        if (flagBytes[ShuffleCipherState.index] == 1.toByte()) {
                            // Each char is doubled, plus one when its flag byte is 1, minus the
                            // previously decoded char. For example, a first char of code 65 with
                            // flag 0 gives 130. The message must supply at least length bytes.
                            decoded[ShuffleCipherState.index] =
                                ((chars[ShuffleCipherState.index].code shl 1) + 1 - previous.code).toChar()
                        } else {
                            decoded[ShuffleCipherState.index] =
                                ((chars[ShuffleCipherState.index].code shl 1) - previous.code).toChar()
                        }
                        previous = decoded[ShuffleCipherState.index]
                        ShuffleCipherState.index++
                    }
                    chars = decoded
                }
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    // This is a left rotation by rotation places: with length 5 and rotation 2,
                    // abcde becomes cdeab.
                    val tail = length - rotation
                    System.arraycopy(copy, 0, chars, tail, rotation)
                    System.arraycopy(copy, rotation, chars, 0, tail)
                }
                if (reverse) {
                    val reversed = CharArray(length)
                    ShuffleCipherState.index = 0
                    while (ShuffleCipherState.index < length) {
                        reversed[ShuffleCipherState.index] = chars[length - ShuffleCipherState.index - 1]
                        ShuffleCipherState.index++
                    }
                    chars = reversed
                }
                if (shift > 0) {
                    ShuffleCipherState.index = 0
                    while (ShuffleCipherState.index < length) {
                        chars[ShuffleCipherState.index] =
                            (chars[ShuffleCipherState.index].code - parameters[2]).toChar()
                        ShuffleCipherState.index++
                    }
                }
                return String(chars)
            }
        } catch (th: Throwable) {
            throw th
        }
    }

    private var nextIndex = 0
    private var encoded = CharArray(0)
}
