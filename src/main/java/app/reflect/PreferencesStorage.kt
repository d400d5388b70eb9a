/*
 * Encrypts and decrypts byte payloads with symmetric keys held in a platform KeyStore, one key per
 * slot from KeySlots.Slot, and reports itself as not hardware backed. encrypt maps a caller alias
 * to a slot, fetches or generates that slot's key, and streams the data through a new cipher,
 * returning ciphertext, the cipher's IV and the slot name. decrypt reverses this using the alias
 * and IV carried in the payload. The KeyStore is opened once per process in the companion and
 * shared by all instances, while prepareSlot and clear delete keys, so later use of those slots
 * generates new ones. Failures reach callers as ApiException with an InternalErrorCode.
 */
package app.reflect

import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import app.reflect.KeySlots.Slot
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The prefs are only touched by clear, which removes one entry; all key material lives in the
 * shared companion KeyStore, not in the preferences.
 */
open class PreferencesStorage(
    private val prefs: SharedPreferences
) : Storage() {

    private val logger: Logger = LoggerFactory.getLogger(PreferencesStorage::class.java)!!

    // Stream buffer size, taken from the first spec whose predicate matches
    data class ChunkSpec(val predicate: () -> Boolean, val size: Int)

    /**
     * Only one spec exists, so legacy devices get chunkSizeSmall and every other device falls back
     * to chunkSizeLarge.
     */
    private val chunks = listOf(
        ChunkSpec(LegacyDeviceCheck::isLegacyDevice, size = chunkSizeSmall)
    )

    /**
     * Worked once per instance at construction: isLegacyDevice() true gives 2048, false gives
     * 16384; the value only sets the copy buffer in runCipher, not the cipher's output.
     */
    private val chunkSize = chunks.firstOrNull { spec -> spec.predicate() }?.size
        ?: chunkSizeLarge

    companion object {
        private const val chunkSizeSmall = 2048
        private const val chunkSizeLarge = 16384

        /**
         * Key length in bits given to the key spec in generateKey.
         */
        private const val keySize = 128

        private val primaryLabel = StringCipher.decodeTriple(
            "",
            (SeedAlpha.value() xor 0x1728b23b).toChar(),
            (SeedBeta.value() xor 0x9b265fbd.toInt()).toChar(),
            (SeedBeta.value() xor 0x9b265f0f.toInt()).toChar()
        )

        private val secondaryLabel = StringCipher.decodeTriple(
            "",
            (SeedGamma.value() xor 0xac93217f.toInt()).toChar(),
            (SeedBeta.value() xor 0x9b265feb.toInt()).toChar(),
            (SeedBeta.value() xor 0x9b265f0c.toInt()).toChar()
        )

        // Opened on first use and kept for the rest of the process
        private val keyStore: KeyStore by lazy { createKeyStore() }

        /**
         * Loads the store with a null parameter and returns it ready for alias lookups; because
         * keyStore is lazy, a throw here leaves it uninitialized and the next access tries again.
         */
        internal fun createKeyStore(): KeyStore {
            try {
                return KeyStore.getInstance(
                    StringCipher.decodeTriple(
                        "",
                        (SeedBeta.value() xor 0x9b265f6f.toInt()).toChar(),
                        (SeedDelta.value() xor 0xbd099dc8.toInt()).toChar(),
                        (SeedBeta.value() xor 0x9b265f0c.toInt()).toChar()
                    )
                ).apply { load(null) }
            } catch (e: Exception) {
                // Any failure to open the store maps to the decryption error code, even when
                // encrypt or clear triggered the first access.
                throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
            }
        }
    }

    override fun encrypt(data: ByteArray, alias: String): EncryptedPayload {
        try {
            // Unknown aliases fall back to Slot.DEFAULT, and the slot name, not the caller's
            // alias, becomes both the KeyStore alias and the alias stored in the payload.
            val slot = Slot.fromAlias(alias, Slot.DEFAULT).name
            // encryptBytes already wraps crypto failures in RuntimeException; this catch rewraps
            // them, and any other exception, as an encryption ApiException.
            return encryptBytes(data, getOrCreateKey(slot), slot)
        } catch (e: Exception) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e)
        }
    }

    override fun decrypt(blob: EncryptedPayload): ByteArray {
        try {
            // Unlike encrypt, the payload alias is used directly with no slot mapping; if no key
            // exists under it, getOrCreateKey generates one before decrypting.
            return decryptBytes(blob.data, getOrCreateKey(blob.alias), blob.iv)
        } catch (e: Exception) {
            // decryptBytes throws ApiException itself, so such failures arrive here wrapped twice
            // with the same code.
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        }
    }

    override fun clear() {
        try {
            // Every slot's key is removed; deleteKey returns quietly for slots that have none.
            for (slot in Slot.values()) {
                deleteKey(slot.name)
            }
            // commit writes synchronously, so the entry is gone before clear returns.
            prefs.edit().remove(
                StringCipher.decodePair(
                    "",
                    (SeedAlpha.value() xor 0x1728b2b1).toChar(),
                    (SeedAlpha.value() xor 0x1728b282).toChar()
                )
            ).commit()
        } catch (e: Exception) {
            throw ApiException(InternalErrorCode.INTERNAL_ERROR, e)
        }
    }

    override fun prepareSlot(alias: String): String {
        try {
            // effective() may map the slot to another one; its name is what the caller gets back
            // and must use later.
            val slot = Slot.fromAlias(alias, Slot.DEFAULT).effective()
            // Deleting first forces a new key even if one existed, so payloads encrypted under the
            // old key for this slot can no longer be decrypted.
            deleteKey(slot.name)
            getOrCreateKey(slot.name)
            return slot.name
        } catch (e: Exception) {
            throw ApiException(InternalErrorCode.INTERNAL_ERROR, e)
        }
    }

    /**
     * Always false, regardless of where the KeyStore holds the keys.
     */
    override fun isHardwareBacked() = false

    // --- Crypto helpers ---

    @Throws(
        UnrecoverableKeyException::class,
        NoSuchAlgorithmException::class,
        KeyStoreException::class,
        NoSuchProviderException::class,
        InvalidAlgorithmParameterException::class
    )
    open fun getOrCreateKey(alias: String): Key {
        // A null password is used for the lookup.
        val key = keyStore.getKey(alias, null)
        // Both a non-null key and a present alias are needed to reuse an entry; otherwise a key is
        // generated under this alias.
        return if (key != null && keyStore.containsAlias(alias)) {
            key
        } else {
            generateKey(alias)
        }
    }

    @Throws(
        NoSuchProviderException::class,
        NoSuchAlgorithmException::class,
        InvalidAlgorithmParameterException::class
    )
    /**
     * The key is created under the alias given to KeyGenParameterSpec, for both encryption and
     * decryption, with no user authentication required.
     */
    open fun generateKey(alias: String): Key =
            KeyGenerator.getInstance(
                    StringCipher.decodeTriple(
                            "",
                            (SeedBeta.value() xor 0x9b265f7a.toInt()).toChar(),
                            (SeedBeta.value() xor 0x9b265fe3.toInt()).toChar(),
                            (SeedBeta.value() xor 0x9b265f0e.toInt()).toChar()
                    ),
                    StringCipher.decodeTriple(
                            "",
                            (SeedBeta.value() xor 0x9b265f2f.toInt()).toChar(),
                            (SeedGamma.value() xor 0xac9321d8.toInt()).toChar(),
                            (SeedGamma.value() xor 0xac93210a.toInt()).toChar()
                    )
            ).apply {
                // Randomized encryption is not enforced, but encryptBytes passes no IV, so the
                // cipher still picks one and it is read back from cipher.iv.
                init(
                        KeyGenParameterSpec.Builder(
                                alias,
                                KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
                        )
                            .setBlockModes(
                                    StringCipher.decodePair(
                                            "",
                                            (SeedGamma.value() xor 0xac93219b.toInt()).toChar(),
                                            (SeedDelta.value() xor 0xbd099d4c.toInt()).toChar()
                                    )
                            )
                            .setEncryptionPaddings(
                                    StringCipher.decodePair(
                                            "",
                                            (SeedDelta.value() xor 0xbd099d41.toInt()).toChar(),
                                            (SeedAlpha.value() xor 0x1728b28f).toChar()
                                    )
                            )
                            .setUserAuthenticationRequired(false)
                            .setRandomizedEncryptionRequired(false)
                            .setKeySize(keySize)
                            .build()
                )
            }.generateKey()

    // Streams the bytes through the cipher; on failure the cipher stream is closed quietly
    @Throws(IOException::class)
    private fun runCipher(cipher: Cipher, bytes: ByteArray): ByteArray {
        // Kept outside the try so the catch block can close the stream if copying fails.
        var cipherStream: CipherOutputStream? = null
        try {
            val buffer = ByteArrayInputStream(bytes)
            val baos = ByteArrayOutputStream()
            val output = CipherOutputStream(baos, cipher)
            cipherStream = output

            // Copies in chunkSize pieces; the cipher stream updates the cipher as bytes arrive.
            buffer.copyTo(output, chunkSize)

            buffer.close()
            // Closing finalizes the cipher and flushes the last block into baos, so the array must
            // be read only after this close.
            output.close()

            return baos.toByteArray()
        } catch (e: Throwable) {
            // Closing is best effort; an IOException from it is dropped so the original failure is
            // the one rethrown.
            try {
                cipherStream?.close()
            } catch (ignored: IOException) {
            }
            throw e
        }
    }

    /**
     * The IV must be the one returned in the EncryptedPayload from encryption, or decryption fails
     * or yields wrong bytes.
     */
    private fun decryptBytes(bytes: ByteArray, key: Key, iv: ByteArray): ByteArray {
        try {
            val cipher = newCipher()
            val params = IvParameterSpec(iv)
            cipher.init(Cipher.DECRYPT_MODE, key, params)

            return runCipher(cipher, bytes)
        } catch (e: GeneralSecurityException) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        } catch (e: IOException) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        }
    }

    private fun encryptBytes(
        bytes: ByteArray,
        key: Key,
        alias: String
    ): EncryptedPayload {
        try {
            val cipher = newCipher()
            // No parameters are passed, so the cipher provides the IV, which must be read after
            // init.
            cipher.init(Cipher.ENCRYPT_MODE, key)

            val encrypted = runCipher(cipher, bytes)

            // The payload bundles ciphertext, this IV and the slot name so decrypt can rebuild the
            // same cipher.
            return EncryptedPayload(encrypted, cipher.iv, alias)
        } catch (e: InvalidKeyException) {
            // The message combines the alias, the key's algorithm and format, and the encoded key
            // length, or a fixed text when getEncoded() returns null; this branch precedes the
            // GeneralSecurityException one, since InvalidKeyException is its subclass.
            throw RuntimeException(
                StringCipher.decodePair(
                    "",
                    (SeedDelta.value() xor 0xbd099d59.toInt()).toChar(),
                    (SeedDelta.value() xor 0xbd099d4e.toInt()).toChar()
                ) + alias +
                    StringCipher.decodeTriple(
                        "",
                        (SeedGamma.value() xor 0xac932174.toInt()).toChar(),
                        (SeedAlpha.value() xor 0x1728b2c5).toChar(),
                        (SeedDelta.value() xor 0xbd099d4b.toInt()).toChar()
                    ) + key.algorithm +
                    StringCipher.decodePair(
                        "",
                        (SeedGamma.value() xor 0xac932165.toInt()).toChar(),
                        (SeedAlpha.value() xor 0x1728b283).toChar()
                    ) + key.format +
                    StringCipher.decodePair(
                        "",
                        (SeedAlpha.value() xor 0x1728b2ea).toChar(),
                        (SeedAlpha.value() xor 0x1728b281).toChar()
                    ) +
                    StringCipher.decodeTriple(
                        "",
                        (SeedGamma.value() xor 0xac932187.toInt()).toChar(),
                        (SeedAlpha.value() xor 0x1728b234).toChar(),
                        (SeedGamma.value() xor 0xac93210a.toInt()).toChar()
                    ) +
                    (key.encoded?.size?.toString() ?: StringCipher.decodePair(
                        "",
                        (SeedBeta.value() xor 0x9b265f45.toInt()).toChar(),
                        (SeedDelta.value() xor 0xbd099d48.toInt()).toChar()
                    )),
                e
            )
        } catch (e: GeneralSecurityException) {
            // Other crypto and stream errors are wrapped unchecked; encrypt turns them into an
            // ApiException.
            throw RuntimeException(e)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Never throws for a missing alias or a failing store: both the lookup and the delete swallow
     * KeyStoreException.
     */
    open fun deleteKey(alias: String) {
        try {
            // containsKey reports false when the store check fails, so the key is then left
            // untouched.
            if (!containsKey(alias)) return
        } catch (e: KeyStoreException) {
            return
        }

        try {
            keyStore.deleteEntry(alias)
        } catch (e: KeyStoreException) {
            // Deletion failures are ignored
        }
    }

    /**
     * A store error reads as absent, so callers cannot tell "no key" from "lookup failed".
     */
    open fun containsKey(alias: String): Boolean = try {
        keyStore.containsAlias(alias)
    } catch (e: KeyStoreException) {
        false
    }

    /**
     * A new Cipher is built on each call, so no cipher state is shared between encryptions or
     * decryptions.
     */
    @Throws(NoSuchPaddingException::class, NoSuchAlgorithmException::class)
    open fun newCipher(): Cipher = Cipher.getInstance(
        StringCipher.decodePair(
            "",
            (SeedDelta.value() xor 0xbd099de5.toInt()).toChar(),
            (SeedAlpha.value() xor 0x1728b285).toChar()
        )
    )
}
