/*
 * Turns strings into lowercase hex digests and bytes into strings, with every charset and
 * algorithm name rebuilt at call time by one of two private decoders. digestHex encodes its input
 * with a charset named by decryptString, hashes it with a MessageDigest named by cipherString,
 * then hex-encodes the result through HexUtils and lowercases it, wrapping any exception in a
 * RuntimeException. decodeBytes and decodeBytesAlt only choose the charset and build the String.
 * Both decoders keep their loop state in shared static objects and run under that object's lock,
 * while each public method also steps the nextIndex/savedIndex counters modulo 128.
 */
package com.selbevia.origo.util

import android.graphics.drawable.Drawable
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.cipher.state.BlockCipherState
import com.cipher.state.StreamCipherState
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

object EncodingUtils {
    @JvmStatic
    fun digestHex(input: String): String {
        val digester = nextIndex + 61
        savedIndex = digester % 128
        val result = try {
            val inputBytes = input.toByteArray(Charset.forName(decryptString(IntArray(0), (ViewConfiguration.getWindowTouchSlop() shr 8) + 5).intern()))
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
            // The first argument is char 7465 moved by the sign of the scroll friction (-1, 0 or
            // 1), and add is 54112488 minus the top byte of the maximum drawing-cache size.
            val digest = MessageDigest.getInstance(cipherString((frictionSign + 7465).toChar(), "", 54112488 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), "", "").intern())
            val hashBytes = digest.digest(inputBytes)
            val hex: String = HexUtils.toHex(hashBytes)
            hex.lowercase(Locale.getDefault())
        } catch (x: Exception) {
            throw RuntimeException(x)
        }
        val after = nextIndex + 87
        savedIndex = after % 128
        return result
    }

    @JvmStatic
    fun decodeBytes(bytes: ByteArray): String {
        // resolveOpacity returns its argument when both arguments are equal, so the requested
        // length here is 9.
        val text = String(bytes, Charset.forName(decryptString(IntArray(0), Drawable.resolveOpacity(0, 0) + 9).intern()))
        val factor = nextIndex + 33
        savedIndex = factor % 128
        if (factor % 2 == 0) {
            return text
        }
        val x = 68 / 0
        return text
    }

    @JvmStatic
    fun decodeBytesAlt(bytes: ByteArray): String {
        // Any jump-tap timeout below 65536 shifts down to 0, giving a requested length of 5.
        val text = String(
            bytes,
            Charset.forName(decryptString(IntArray(0), 5 - (ViewConfiguration.getJumpTapTimeout() shr 16)).intern())
        )
        val counter = savedIndex + 13
        nextIndex = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return text
    }

    private var savedIndex = 0

    // Feistel-style decoding of packed string data, two ints per block
    private fun decryptString(encodedData: IntArray, length: Int): String {
        synchronized(BlockCipherState.lock) {
            val block = CharArray(4)
            val output = CharArray(encodedData.size shl 1)
            // The key array is cloned so that whatever mixKeys does to it on each block never
            // reaches cipherKeys. encodedData needs an even size, since each step reads two ints.
            val keys = cipherKeys.clone()
            BlockCipherState.index = 0
            while (BlockCipherState.index < encodedData.size) {
                block[0] = (encodedData[BlockCipherState.index] shr 16).toChar()
                block[1] = encodedData[BlockCipherState.index].toChar()
                block[2] = (encodedData[BlockCipherState.index + 1] shr 16).toChar()
                block[3] = encodedData[BlockCipherState.index + 1].toChar()
                BlockCipherState.left = (block[0].code shl 16) + block[1].code
                BlockCipherState.right = (block[2].code shl 16) + block[3].code
                BlockCipherState.mixKeys(keys)
                // There are sixteen Feistel rounds: xor the left half with a round key, pass it
                // through roundFunction, xor the result into the right half, then swap the halves.
                for (round in 0..15) {
                    BlockCipherState.left = BlockCipherState.left xor keys[round]
                    BlockCipherState.right = BlockCipherState.roundFunction(
                        BlockCipherState.left
                    ) xor BlockCipherState.right
                    val swap = BlockCipherState.left
                    BlockCipherState.left = BlockCipherState.right
                    BlockCipherState.right = swap
                }
                // This undoes the final swap and whitens the halves with keys[16] and keys[17], so
                // the key array needs at least 18 entries.
                val swap = BlockCipherState.left
                BlockCipherState.left = BlockCipherState.right
                BlockCipherState.right = swap
                BlockCipherState.right = swap xor keys[16]
                BlockCipherState.left =
                    BlockCipherState.left xor keys[17]
                block[0] = (BlockCipherState.left ushr 16).toChar()
                block[1] = BlockCipherState.left.toChar()
                block[2] = (BlockCipherState.right ushr 16).toChar()
                block[3] = BlockCipherState.right.toChar()
                BlockCipherState.mixKeys(keys)
                output[BlockCipherState.index shl 1] = block[0]
                output[(BlockCipherState.index shl 1) + 1] = block[1]
                output[(BlockCipherState.index shl 1) + 2] = block[2]
                output[(BlockCipherState.index shl 1) + 3] = block[3]
                BlockCipherState.index += 2
            }
            // Each block yields four chars, so output holds twice encodedData.size chars. length
            // truncates it and must not exceed that size.
            return String(output, 0, length)
        }
    }

    // Keyed stream decoding of a char sequence
    private fun cipherString(ch: Char, input: String?, add: Int, keyBString: String?, keyAString: String?): String {
        val keyAChars = keyAString?.toCharArray()
        val keyString = keyBString?.toCharArray()
        val source = input?.toCharArray()
        synchronized(StreamCipherState.lock) {
            // Both keys need at least four chars. stateA[0] is mixed with ch and stateB[2] is
            // raised by add before streaming begins.
            val stateA = keyAChars!!.clone()
            val stateB = keyString!!.clone()
            stateA[0] = (ch.code xor stateA[0].code).toChar()
            stateB[2] = (stateB[2].code + add).toChar()
            val length = source!!.size
            val output = CharArray(length)
            StreamCipherState.index = 0
            while (StreamCipherState.index < length) {
                val nextSlot = (StreamCipherState.index + 2) % 4
                val lastSlot = (StreamCipherState.index + 3) % 4
                // Each step writes slot (i+3)%4 of both states: stateA gets (stateA[i%4]*32718 +
                // stateB[(i+2)%4]) mod 65535, and stateB gets the quotient carry. For i = 0 it
                // reads stateA[0] and stateB[2] and writes slot 3.
                StreamCipherState.nextChar =
                    ((stateA[StreamCipherState.index % 4].code * 32718 + stateB[nextSlot].code) % 65535).toChar()
                stateB[lastSlot] = ((stateA[lastSlot].code * 32718 + stateB[nextSlot].code) / 65535).toChar()
                stateA[lastSlot] = StreamCipherState.nextChar
                // The newly written stateA char is xored with the source char and with the three
                // decodeKey constants.
                output[StreamCipherState.index] =
                    ((stateA[lastSlot].code xor source[StreamCipherState.index].code) xor decodeKeyLong.toInt() xor decodeKeyInt xor decodeKeyChar.code).toChar()
                StreamCipherState.index++
            }
            return String(output)
        }
    }

    private var nextIndex = 1
    private var cipherKeys = IntArray(0)
    private val decodeKeyChar = '\u3e0f'
    private val decodeKeyLong: Long = 0
    private val decodeKeyInt = 0
}
