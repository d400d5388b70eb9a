/*
 * Builds a reader connection configuration through a Builder and exposes it through
 * ReaderConnectionController, and formats log lines and timestamps. The Builder reads the NFC key
 * and files path when it is created, and changes settings only through fixed-value setters.
 * build() checks those settings only once setStartUpComplete() has been called. The controller
 * keeps the Builder itself, so getBuilder() returns live settings. DefaultLogFormatter keeps a
 * Date and date formats per thread, and fills a format pattern with the time, process id, thread
 * id and three caller strings.
 */
package com.selbevia.origo.api.logger

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.a.d.ArrayDecodeState
import com.a.d.XorDecodeState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The constructor is private, so Builder.build() is the only way to create an instance, and only
 * after its checks have passed.
 */
class ReaderConnectionController private constructor(private val builder: Builder) {

    class Builder(context: Context) {
        private var nfcKey: String? = null
        private val appContext: Context

        private var rssiSensitivity: Int = 0

        private var twistAndGo: TwistAndGo? = TwistAndGoImpl()

        private var sensitivity: LogFormatter? = null

        private var twistValue: Int = 1
        private var tapValue: Int = 3
        private var seamlessValue: Long = 15728640
        /**
         * Decoded once for each Builder and returned as is by getSeamlessString().
         */
        private var seamlessString: String? = decodeString(intArrayOf(), false, "")

        private var startUpComplete: Boolean = false

        private var filesPath: String? = null

        init {
            // The key is read once here, and build() reads it again if it is null or empty at that
            // point.
            this.nfcKey = NfcKeyProvider.nfcKey(context)
            appContext = context.applicationContext

            // The path is the app files directory followed by a decoded suffix, and it is fixed
            // once the Builder is created.
            val sb = StringBuilder()
            sb.append(context.filesDir.toString())
            sb.append(decodeString(intArrayOf(), false, ""))
            filesPath = sb.toString()
        }

        fun getAppContext(): Context {
            return appContext
        }

        fun getTwistAndGo(): TwistAndGo? {
            return twistAndGo
        }

        fun getSensitivity(): LogFormatter? {
            return sensitivity
        }

        fun getNfcKey(): String? {
            return nfcKey
        }

        fun getRssiSensitivity(): Int {
            return 0
        }

        fun isStartUpComplete(): Boolean {
            return startUpComplete
        }

        fun getTwistValue(): Int {
            return twistValue
        }

        fun getTapValue(): Int {
            return tapValue
        }

        fun getSeamlessValue(): Long {
            return seamlessValue
        }

        fun getSeamlessString(): String? {
            return seamlessString
        }

        fun getFilesPath(): String? {
            return filesPath
        }

        fun setRssiSensitivity(): Builder {
            this.rssiSensitivity = 0
            return this
        }

        /**
         * Without this call, build() skips every check below and never installs a default
         * formatter.
         */
        fun setStartUpComplete(): Builder {
            startUpComplete = true
            return this
        }

        fun setTwistValueOne(): Builder {
            this.twistValue = 1
            return this
        }

        // Leaves the builder unchanged.
        fun keepDefaults(): Builder {
            return this
        }

        fun setSeamlessDefault(): Builder {
            this.seamlessValue = 15728640L
            return this
        }

        fun build(): ReaderConnectionController {

            var z: Boolean

            // An empty key is treated the same as null, so the provider is asked a second time
            // before the controller is built.
            if (nfcKey.isNullOrEmpty()) {
                nfcKey = NfcKeyProvider.nfcKey(appContext)
            }

            if (startUpComplete) {

                // A formatter is set only here, so getSensitivity() stays null if startup was
                // never completed.
                if (sensitivity == null) {
                    sensitivity = DefaultLogFormatter()
                }

                // Only negative twist values are rejected. Values 0, 3 and above take neither
                // branch below and pass without any check.
                if (twistValue < 0) {
                    z = false
                } else {
                    z = true
                }
                if (!z) {

                    val sb = StringBuilder()
                    sb.append(decodeString(intArrayOf(), false, ""))
                    sb.append(getTwistValue())
                    throw IllegalArgumentException(sb.toString())
                } else if (twistValue != 1) {

                    // Mode 2 needs a positive seamlessValue. For example, 0 or -1 throws, while
                    // the default 15728640 passes.
                    if (twistValue == 2) {
                        if (seamlessValue <= 0) {
                            throw IllegalArgumentException(decodeString(intArrayOf(), false, ""))
                        }

                    }
                } else {

                    // Here z is still true from the check above, so only a tapValue of 0 or less
                    // fails. The default of 3 passes.
                    if (tapValue <= 0) {
                        z = false
                    }
                    if (!z) {
                        throw IllegalArgumentException(
                            decodeString(
                                intArrayOf(),
                                true,
                                ""
                            )
                        )
                    }
                }
            }
            // The Builder is handed over itself, not copied, so later setter calls on it are seen
            // through getBuilder().
            return ReaderConnectionController(this)
        }

        companion object {
            private val encodedChars = charArrayOf()

            // Rebuilds an obfuscated string from a slice of encodedChars: optional
            // byte-driven doubling, rotation, reversal and a constant shift.
            private fun decodeString(iss: IntArray, z: Boolean, s: String?): String {
                // The bytes of s drive the doubling step below. When s is null, that step is
                // skipped.
                val bArr = s?.toByteArray(charset(""))
                // Every decode holds a shared lock, so calls from different threads run one at a
                // time.
                synchronized(ArrayDecodeState.lock) {
                    val offset = iss[0]
                    val length = iss[1]
                    val shift = iss[2]
                    val rotation = iss[3]
                    var chars = CharArray(length)
                    // The slice from offset to offset plus length must lie inside encodedChars, or
                    // arraycopy throws.
                    System.arraycopy(encodedChars, offset, chars, 0, length)
                    if (bArr != null) {
                        val doubled = CharArray(length)
                        var previous = '\u0000'
                        for (i in 0 until length) {
                            if (bArr[i] == 1.toByte()) {
                                // Each output char is twice its input plus the byte bit, minus the
                                // previous output. For example, 'a' (97) with bit 0 and previous 0
                                // gives 194. The next char then subtracts 194.
                                doubled[i] = ((chars[i].code shl 1) + 1 - previous.code).toChar()
                            } else {
                                doubled[i] = ((chars[i].code shl 1) - previous.code).toChar()
                            }
                            previous = doubled[i]
                        }
                        chars = doubled
                    }
                    // This rotates left by rotation places. With length 5 and rotation 2, "abcde"
                    // becomes "cdeab".
                    if (rotation > 0) {
                        val copy = CharArray(length)
                        System.arraycopy(chars, 0, copy, 0, length)
                        System.arraycopy(copy, 0, chars, length - rotation, rotation)
                        System.arraycopy(copy, rotation, chars, 0, length - rotation)
                    }
                    // Reversal comes after rotation, so a flag of true reads the rotated result
                    // from the end.
                    if (z) {
                        val reversed = CharArray(length)
                        for (i in 0 until length) {
                            reversed[i] = chars[length - i - 1]
                        }
                        chars = reversed
                    }
                    // Every char code is lowered by the same shift. A shift of 0 or less leaves
                    // the chars unchanged.
                    if (shift > 0) {
                        for (i in 0 until length) {
                            chars[i] = (chars[i].code - iss[2]).toChar()
                        }
                    }
                    return String(chars)
                }
            }
        }
    }

    class TwistAndGoImpl : TwistAndGo

    class DefaultLogFormatter : LogFormatter {
        /**
         * SimpleDateFormat is not thread-safe, so each thread gets its own instance through
         * ThreadLocal.
         */
        private val nfcFormat: ThreadLocal<SimpleDateFormat> = nfcFormatThreadLocal()

        private val fallbackFormat: ThreadLocal<SimpleDateFormat> = fallbackFormatThreadLocal()

        /**
         * A single Date is reused per thread: each call sets its time and then formats it on that
         * same thread.
         */
        private val dateHolder: ThreadLocal<Date> = DateThreadLocal()
        /**
         * The pattern is decoded once per formatter, from offsets, lengths and a key char computed
         * from platform values at runtime.
         */
        private val pattern: String = decodeTimestampPattern(
            ViewConfiguration.getDoubleTapTimeout().shr(16),
            ViewConfiguration.getWindowTouchSlop().shr(8) + 18,
            (View.resolveSize(0, 0) + 18191).toChar()
        )

        override fun formatLine(time: Long, first: String?, second: String?, third: String?): String {
            // The time must be set before formatting, because the per-thread Date still holds the
            // last call's value.
            this.dateHolder.get().time = time
            val simpleDateFormatV = this.nfcFormat.get().format(this.dateHolder.get())
            val myPid = android.os.Process.myPid()
            val myTid = android.os.Process.myTid()
            // Arguments are passed in the order formatted date, pid, tid, first, second and third.
            // Locale.ENGLISH keeps digit formatting the same on every device.
            return String.format(Locale.ENGLISH, pattern, simpleDateFormatV, myPid, myTid, first, second, third)
        }

        override fun formatTimestamp(time: Long): String {
            dateHolder.get().time = time

            // The result is the fallback-formatted date followed by a suffix. The suffix is
            // decoded again on every call, not cached.
            return fallbackFormat.get()
                .format(dateHolder.get()) + decodeTimestampPattern(
                ViewConfiguration.getPressedStateDuration().shr(16) + 47,
                4 - TextUtils.getCapsMode("", 0, 0),
                (ViewConfiguration.getScrollDefaultDelay().shr(16) + 40934).toChar()
            )
        }

        companion object {
            private val encodedChars = charArrayOf()
            private const val DECODE_KEY = 8911595835655246974L

            // XORs each stored char with its position times the key and with xorChar.
            private fun decodeTimestampPattern(offset: Int, length: Int, xorChar: Char): String {
                synchronized(XorDecodeState.lock) {
                    val chars = CharArray(length)
                    for (i in 0 until length) {
                        // The offset plus length must stay within encodedChars, or indexing
                        // throws.
                        val encoded = encodedChars[i + offset].code.toLong()
                        // The product is a Long and wraps on overflow, and toInt().toChar() keeps
                        // only the low 16 bits. At i = 0 the key term is 0, so the char is just
                        // the stored char XOR xorChar.
                        chars[i] = (encoded xor (i * DECODE_KEY) xor xorChar.code.toLong()).toInt().toChar()
                    }
                    return String(chars)
                }
            }
        }
    }

    fun getBuilder(): Builder {
        return builder
    }

}
