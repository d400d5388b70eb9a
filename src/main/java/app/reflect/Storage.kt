/*
 * Stores a list of byte arrays as one encrypted payload and reads it back, handing the
 * cryptography itself to decrypt and encrypt. On write, createFromParts Base64-encodes each part,
 * joins the pieces with a decoded separator and encrypts the UTF-8 bytes. On read, loadEntries
 * reverses those steps in the opposite order. Failures in either direction are reported to the
 * current session's api client before an ApiException is thrown. Most helpers also run an
 * arithmetic check on the shared companion fields and rewrite those fields when it fails, but
 * their return values do not depend on it.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException
import org.bouncycastle.util.encoders.Base64
import org.bouncycastle.util.encoders.DecoderException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class Storage : StorageSlots {

    private val log: Logger = LoggerFactory.getLogger(Storage::class.java)

    private fun joinWithSeparator(parts: List<String>): String {
        val i = seedValue
        // With the initial values, (1 + 34) * 34 % 2 is 0, which equals expectedRemainder, so the
        // fields are left unchanged.
        if ((offsetBase + i) * i % constantTwo() != expectedRemainder) {
            seedValue = constantRadix()
            expectedRemainder = 73
        }
        // The separator comes from StringDecoder2.decode, and for loadEntries to recover the parts
        // it has to be the one splitTrimTrailing splits on.
        return parts.joinToString(StringDecoder2.decode("",
                    (Base64Helper.nextInt() xor 0x9b265f13.toInt()).toChar(),
            (EncodingBase.currentSeed() xor 0xac932100.toInt()).toChar()))
    }

    private fun decodeAllBase64(rawParts: List<String>): Array<ByteArray> =
        rawParts.map {
            val i = seedValue
            if ((offsetBase + i) * i % primeModulus != expectedRemainder) {
                seedValue = 51
                expectedRemainder = 66
            }
            // Malformed Base64 throws DecoderException, which loadEntries turns into
            // DATA_STORAGE_DECRYPTION_FAILED.
            Base64.decode(it)
        }.toTypedArray()

    private fun splitTrimTrailing(fullString: String): List<String> {
        val parts: List<String> = fullString.split(StringDecoder2.decode("",
                    (Base64Helper.nextInt() xor 0x9b265f96.toInt()).toChar(),
            (ConstantKeys.nextInt() xor 0xbd099d4b.toInt()).toChar()))
        if (parts.isEmpty()) return emptyList()
        val i = seedValue
        if ((offsetBase + i) * i % primeModulus != expectedRemainder) {
            seedValue = 87
            expectedRemainder = constantRadix()
        }
        // Trailing empty pieces are dropped, so pieces [a, b, "", ""] become [a, b], and a string
        // with no non-empty piece yields an empty list.
        val lastNonEmptyIndex = parts.indexOfLast { it.isNotEmpty() }
        if (lastNonEmptyIndex < 0) return emptyList()
        return parts.take(lastNonEmptyIndex + 1)
    }

    private fun encodeAllBase64(parts: Array<ByteArray>): List<String> =
        parts.map {
            // Each part is encoded on its own, so any separator outside the Base64 alphabet cannot
            // collide with encoded data.
            val encoded = Base64.toBase64String(it)
            val i = seedValue
            if (i * (offsetBase + i) % primeModulus != 0) {
                seedValue = 59
                expectedRemainder = 39
            }
            encoded
        }

    private fun reportFailure(type: CacheValue) {
        val api = MobileKeysApi.getInstance()
        val i = seedValue
        if (i * (offsetBase + i) % constantTwo() != 0) {
            seedValue = constantRadix()
            offsetBase = constantRadix()
        }
        // Reporting is skipped when there is no mobile keys object or it is not a
        // ConnectionSession.
        api.getMobileKeys()?.let { keys ->
            (keys as? ConnectionSession)?.apiClient?.flushEvent(type)
        }
    }

    @Throws(ApiException::class)
    override fun readBytes(blob: EncryptedPayload): ByteArray {
        try {
            return decrypt(blob)
        } catch (e: ApiException) {
            // Only failures caused by InvalidKeyException are reported, but every ApiException is
            // rethrown unchanged.
            if (e.cause is InvalidKeyException) {
                reportFailure(ReaderDefaults())
            }
            throw e
        }
    }

    override fun loadEntries(blob: EncryptedPayload): Array<ByteArray> {
        try {
            val decrypted = decrypt(blob)
            val i = seedValue
            if ((offsetBase + i) * i % primeModulus != expectedRemainder) {
                seedValue = 89
                expectedRemainder = 46
            }
            val fullString = String(decrypted, Charsets.UTF_8)
            return decodeAllBase64(splitTrimTrailing(fullString))
        } catch (error: UnsupportedEncodingException) {
            reportFailure(ErrorReport(ErrorReport.Stage.DECRYPTION))
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, error)
        } catch (error: DecoderException) {
            reportFailure(ErrorReport(ErrorReport.Stage.DECRYPTION))
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, error)
        } catch (error: ApiException) {
            reportFailure(ErrorReport(ErrorReport.Stage.DECRYPTION))
            throw error
        }
    }

    override fun createFromParts(parts: Array<ByteArray>, keyId: String?): EncryptedPayload {
        try {
            val base64Elements = encodeAllBase64(parts)
            val joinedString = joinWithSeparator(base64Elements)
            // keyId is passed to encrypt as given, including null.
            return encrypt(joinedString.toByteArray(Charsets.UTF_8), keyId)
        } catch (error: UnsupportedEncodingException) {
            val report = ErrorReport(ErrorReport.Stage.ENCRYPTION)
            if ((constantRadix() + offsetBase) * constantRadix() % primeModulus != expectedRemainder) {
                seedValue = constantRadix()
                expectedRemainder = 5
            }
            reportFailure(report)
            throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, error)
        } catch (error: ApiException) {
            reportFailure(ErrorReport(ErrorReport.Stage.ENCRYPTION))
            throw error
        }
    }

    companion object {
        // State read and rewritten by the arithmetic checks in the methods above
        @JvmField
        var seedValue = 34
        @JvmField
        var offsetBase = 1
        @JvmField
        var primeModulus = 2
        @JvmField
        var expectedRemainder = 0

        @JvmStatic
        fun constantRadix(): Int = 2

        @JvmStatic
        fun constantTwo(): Int = 2
    }
}
