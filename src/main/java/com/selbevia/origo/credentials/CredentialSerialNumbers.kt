/*
 * Gathers one credential serial number per mobile key known to the keys API, in list order,
 * putting an empty string where a key has none. A failure while listing or reading keys is printed
 * and the entries collected so far are returned. A private decoder reads codes back to front
 * through a character table under ReverseDecoderState's lock, choosing between byte, char and int
 * input by two flags.
 */
package com.selbevia.origo.credentials

import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.strings.decoding.ReverseDecoderState

object CredentialSerialNumbers {

    private var opaqueState = 1
    private var charOffset = 121
    private var opaqueSeed = 0
    private var cipherTable = charArrayOf()
    private var decodeChars = true
    private var decodeBytes = true

    @JvmStatic
    fun listCredentialSerialNumbers(): List<String> {
        val serialNumbers = ArrayList<String>()
        try {
            val keys: List<OrigoMobileKey> = OrigoMobileKeysApi.getInstance().mobileKeys.listMobileKeys()

            val size = keys.size
            for (i in 0 until size) {
                val next = opaqueSeed + 107
                // opaqueState is only updated here and does not affect the returned list.
                opaqueState = next % 128
                var credentialSerialNumber: String? = keys[i].additionalMetadata.credentialSerialNumber
                // Substituting an empty string keeps one entry per key, so positions line up with
                // keys.
                if (credentialSerialNumber == null) {
                    credentialSerialNumber = ""
                    val fallback = opaqueSeed + 25
                    opaqueState = fallback % 128
                }
                serialNumbers.add(credentialSerialNumber)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return serialNumbers
    }

    // Decodes bytes, chars or int codes, read back to front, through the cipher table
    private fun decode(codes: IntArray?, charText: String?, byteText: String?, shift: Int): String {
        // ISO-8859-1 gives one byte per char, and since bytes are signed, the table index is the
        // byte plus shift.
        val bytes = byteText?.toByteArray(charset = Charsets.ISO_8859_1)
        val chars = charText?.toCharArray()
        return synchronized(ReverseDecoderState.lock) {
            val table = cipherTable
            val offset = charOffset
            // Byte input is tried first, then chars, then int codes; the chosen input must be
            // non-null or the !! throws.
            if (decodeBytes) {
                ReverseDecoderState.length = bytes!!.size
                val decoded = CharArray(ReverseDecoderState.length)
                ReverseDecoderState.index = 0
                while (ReverseDecoderState.index < ReverseDecoderState.length) {
                    // Output index i reads input index length - 1 - i, so with length 3, output 0
                    // comes from input 2.
                    decoded[ReverseDecoderState.index] = (table[bytes[ReverseDecoderState.length - 1 - ReverseDecoderState.index] + shift].code - offset).toChar()
                    ReverseDecoderState.index++
                }
                // Because synchronized is inline, this returns from decode itself and releases the
                // lock.
                return String(decoded)
            }
            if (decodeChars) {
                ReverseDecoderState.length = chars!!.size
                val decoded = CharArray(ReverseDecoderState.length)
                ReverseDecoderState.index = 0
                while (ReverseDecoderState.index < ReverseDecoderState.length) {
                    // The char and int paths subtract shift, while the byte path adds it.
                    decoded[ReverseDecoderState.index] = (table[chars[ReverseDecoderState.length - 1 - ReverseDecoderState.index].code - shift].code - offset).toChar()
                    ReverseDecoderState.index++
                }
                return String(decoded)
            }
            ReverseDecoderState.length = codes!!.size
            val decoded = CharArray(ReverseDecoderState.length)
            ReverseDecoderState.index = 0
            while (ReverseDecoderState.index < ReverseDecoderState.length) {
                decoded[ReverseDecoderState.index] = (table[codes[ReverseDecoderState.length - 1 - ReverseDecoderState.index] - shift].code - offset).toChar()
                ReverseDecoderState.index++
            }
            String(decoded)
        }
    }

}
