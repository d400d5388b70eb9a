/*
 * Wraps a string so that toString returns it unchanged, and keeps a companion decoder that turns
 * an encoded string back into text. The decoder walks the input two characters at a time, maps
 * each pair through a square character table whose side is tableWidth, then XORs every output
 * character with a fixed mask. All of its loop indices and pair values live in the shared
 * PairDecoderState, so they are only touched while that object's lock is held.
 */
package com.selbevia.origo.api.logger

import com.strings.decoding.PairDecoderState

class LogText(private val value: String) {
    override fun toString(): String {
        // Opaque predicate; the division branch throws ArithmeticException
        val next = opaqueSeed + 97
        // With opaqueSeed at 1, next is 98, which is even, so the test yields 1, the branch is
        // skipped and the wrapped value is returned.
        opaqueState = next % 128
        if ((if (next % 2 != 0) 0 else 1) != 1) {
            20 / 0
            return value
        }
        return value
    }

    companion object {
        private var opaqueSeed = 1
        private var opaqueState = 0
        private var cipherTable = charArrayOf()
        /**
         * The code of this char is the table width, so a table cell is found as row * width +
         * column and the table needs width * width entries.
         */
        private var tableWidth = '\u0002'

        // Decodes character pairs through the cipher table, then XOR-masks every character
        private fun decode(encoded: String, shift: Byte, length: Int): String {
            val chars: CharArray = encoded.toCharArray()
            // The output is sized by length, not by the encoded text, so encoded must hold at
            // least length characters.
            val decoded = CharArray(length)
            var position = 0
            return synchronized(PairDecoderState.lock) {
                val table = cipherTable
                val width = tableWidth.code
                val pairedLength: Int
                // An odd length leaves the last character without a partner; it only has shift
                // subtracted, e.g. length 5 pairs indices 0–3 and shifts index 4 alone.
                if (length % 2 != 0) {
                    pairedLength = length - 1
                    decoded[pairedLength] = (chars[pairedLength].code - shift).toChar()
                } else {
                    pairedLength = length
                }
                if (pairedLength > 1) {
                    PairDecoderState.index = 0
                    while (PairDecoderState.index < pairedLength) {
                        PairDecoderState.first = chars[PairDecoderState.index]
                        PairDecoderState.second = chars[PairDecoderState.index + 1]
                        // Two equal characters skip the table and are each shifted down by shift.
                        if (PairDecoderState.first == PairDecoderState.second) {
                            decoded[PairDecoderState.index] = (PairDecoderState.first.code - shift).toChar()
                            decoded[PairDecoderState.index + 1] = (PairDecoderState.second.code - shift).toChar()
                        } else {
                            // Each code is split into a table row and column; with width 2, code 5
                            // gives row 2 and column 1.
                            PairDecoderState.firstRow = PairDecoderState.first.code / width
                            PairDecoderState.firstColumn = PairDecoderState.first.code % width
                            PairDecoderState.secondRow = PairDecoderState.second.code / width
                            PairDecoderState.secondColumn = PairDecoderState.second.code % width
                            if (PairDecoderState.firstColumn == PairDecoderState.secondColumn) {
                                // Same column: both move up one row, and adding width - 1 before
                                // the modulo wraps row 0 to the last row without going negative.
                                PairDecoderState.firstRow = (PairDecoderState.firstRow + width - 1) % width
                                PairDecoderState.secondRow = (PairDecoderState.secondRow + width - 1) % width
                                val firstIndex = PairDecoderState.firstRow * width + PairDecoderState.firstColumn
                                val secondIndex = PairDecoderState.secondRow * width + PairDecoderState.secondColumn
                                decoded[PairDecoderState.index] = table[firstIndex]
                                decoded[PairDecoderState.index + 1] = table[secondIndex]
                            } else if (PairDecoderState.firstRow == PairDecoderState.secondRow) {
                                // Same row: both move one column left, wrapping the same way.
                                PairDecoderState.firstColumn = (PairDecoderState.firstColumn + width - 1) % width
                                PairDecoderState.secondColumn = (PairDecoderState.secondColumn + width - 1) % width
                                val firstIndex = PairDecoderState.firstRow * width + PairDecoderState.firstColumn
                                val secondIndex = PairDecoderState.secondRow * width + PairDecoderState.secondColumn
                                decoded[PairDecoderState.index] = table[firstIndex]
                                decoded[PairDecoderState.index + 1] = table[secondIndex]
                            } else {
                                // Different row and column: each keeps its row and takes the
                                // other's column.
                                val firstIndex = PairDecoderState.firstRow * width + PairDecoderState.secondColumn
                                val secondIndex = PairDecoderState.secondRow * width + PairDecoderState.firstColumn
                                decoded[PairDecoderState.index] = table[firstIndex]
                                decoded[PairDecoderState.index + 1] = table[secondIndex]
                            }
                        }
                        PairDecoderState.index += 2
                    }
                }

                // The mask runs after pairing over all length characters, including the unpaired
                // last one.
                while (position < length) {
                    decoded[position] = (decoded[position].code xor 0x359a).toChar()
                    position++
                }
                String(decoded)
            }
        }
    }
}
