/*
 * Moves key data from an older set of preference entries into entries managed by a Storage, and
 * reports the outcome as a StorageModeProvider.StorageMode. storageMode drives the whole path. It
 * reads the private preferences and picks a Storage. It then decrypts the stored key bytes and
 * splits them into a padded header plus padded ASN.1 entries. Finally it writes the new entries
 * with a checksum and removes the old entries. The helpers share the one SharedPreferences and
 * Storage passed down from storageMode, and the old entries are removed only after the new ones
 * commit.
 */
package app.reflect

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.seos.access.internal.util.FluentOutputStream

import java.util.Arrays
import java.util.zip.Adler32

import org.bouncycastle.asn1.ASN1ApplicationSpecific
import org.bouncycastle.asn1.ASN1InputStream
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Reads the stored key data in chunks, stores them, and wipes the old keys.
 */
class StorageModeProviderImpl(private val context: Context) : StorageModeProvider {

    private val logger: Logger = LoggerFactory.getLogger(StorageModeProviderImpl::class.java)

    @Throws(ApiException::class)
    override fun storageMode(): StorageModeProvider.StorageMode {
        val preferences = openPrefs(context)
        // A missing keyC reads as 0, so an absent or non-positive value gives FIRST. clearPrefs
        // removes keyC, so any call after a successful move also returns FIRST.
        val hasLicense = preferences.getInt(keyC, 0) > 0
        if (!hasLicense) return StorageModeProvider.StorageMode.FIRST

        val store = pickStorage(preferences)
        // Null here covers both a payload that cannot be built and one that fails to decrypt.
        val rawKey = loadKeyBytes(preferences, store) ?: return StorageModeProvider.StorageMode.THIRD
        val parts = splitParts(rawKey)
        // This is true only for an empty result, which splitParts returns only after an exception,
        // because a successful split always holds the header.
        if (parts.contentDeepEquals(emptyArray<ByteArray>())) return StorageModeProvider.StorageMode.THIRD

        val saved = saveParts(parts, preferences, store)
        // When saving fails the old entries are left in place.
        val cleared = if (saved) clearPrefs(preferences) else false
        // SECOND needs both commits. If saving commits but clearing fails, THIRD is returned even
        // though the new entries are already written.
        return if (saved && cleared) StorageModeProvider.StorageMode.SECOND else StorageModeProvider.StorageMode.THIRD
    }

    private fun pickStorage(preferences: SharedPreferences): Storage {
        // From Marshmallow on, the preference-backed storage is used when its entry exists; otherwise the default one.
        val isMarshmallowOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        // Only the presence of this entry matters; its value is not used.
        val hasSavedParts = preferences.getString(
            StringCodec.decodeWithTwoKeys(
                "",
                (CharKey1728.seed() xor 0x1728b2e9).toChar(),
                (CharKey9b26.seed() xor 0x9b265f06.toInt()).toChar()
            ), null
        ) != null
        return if (isMarshmallowOrLater && hasSavedParts) storageFor(preferences) else createDefaultStorage()
    }

    /**
     * Wraps the same preferences that storageMode reads and writes.
     */
    fun storageFor(preferences: SharedPreferences): Storage =
        PreferencesStorage(preferences)

    /**
     * Builds a new CryptoSession on every call.
     */
    fun createDefaultStorage(): Storage {
        return CryptoSession(DeviceKeyProvider(context))
    }

    private fun loadKeyBytes(preferences: SharedPreferences, store: Storage): ByteArray? {
        val first = preferences.getString(keyA, null)
        val second = preferences.getString(keyB, null)
        // The third value tried first is the one stored under keyD, which may be null.
        var decoded = decodePayload(first, store, second, preferences.getString(keyD, null))
        if (decoded == null) {
            // The fallback names are passed themselves as the third value, not looked up in
            // preferences. The return inside forEach leaves loadKeyBytes with the first non-null
            // result.
            fallbackKeyNames.forEach { name ->
                decoded = decodePayload(first, store, second, name)
                if (decoded != null) return decoded
            }
        }
        // Null when keyD and every fallback name fail.
        return decoded
    }

    private fun decodePayload(first: String?, store: Storage, second: String?, third: String?): ByteArray? {
        val payload = try {
            EncryptedPayload(
                first,
                EncryptedPayload.Part.FIRST,
                second,
                EncryptedPayload.Part.FIRST,
                third,
            )
        } catch (e: ApiException) {
            // Only ApiException is turned into null; other exceptions reach storageMode's caller.
            return null
        }
        return try {
            store.decrypt(payload)
        } catch (e: ApiException) {
            null
        }
    }

    private fun splitParts(raw: ByteArray): Array<ByteArray> {
        val parts = mutableListOf<ByteArray>()
        try {
            // The header part is padded to partSize.
            val header = ByteArray(partSize)
            // raw must hold at least headerLength + 1 = 135 bytes. With exactly 134 bytes,
            // copyOfRange(135, 134) on the next step throws, so the split comes back empty.
            val headerBytes = Arrays.copyOfRange(raw, 0, headerLength)
            for (i in headerBytes.indices) header[i] = headerBytes[i]
            parts.add(header)
            // The byte at index headerLength goes into neither the header nor any entry; parsing
            // starts one byte after it.
            val remaining = raw.copyOfRange(headerLength + 1, raw.size)
            val parser = ASN1InputStream(remaining)
            while (true) {
                val obj = parser.readObject()
                // Parsing stops at end of input, at any object that is not application-specific,
                // or at a first identifier byte other than 0x61. In BER, 0x61 is the identifier of
                // constructed application tag 1.
                if (obj == null || obj !is ASN1ApplicationSpecific || obj.encoded[0].toInt() != 97) break
                // Each entry is padded to maxEntryLength. A rebuilt entry longer than that
                // overruns buf and throws, so the whole split comes back empty.
                val buf = ByteArray(maxEntryLength)
                val out = FluentOutputStream()
                val body = obj.contents
                out.write(97.toByte())
                out.writeLength(body.size, 2)
                out.write(body)
                val data = out.toByteArray()
                // The rest of buf stays zero. For example, a 100-byte body gives 0x61, the written
                // length, the 100 body bytes, then zeros up to 32767 bytes.
                for (i in data.indices) buf[i] = data[i]
                parts.add(buf)
            }
        } catch (e: Exception) {
            // Any failure fails the whole split: no parts are returned, so the stored keys are kept.
            return emptyArray()
        }
        return parts.toTypedArray()
    }

    private fun saveParts(parts: Array<ByteArray>, preferences: SharedPreferences, store: Storage): Boolean {
        // The checksum is taken over the padded parts, zero padding included, so it depends on
        // partSize and maxEntryLength.
        val checksum = checksum(parts)
        val slotAKey = StringCodec.decodeWithTwoKeys(
            "",
            (CharKey1728.seed() xor 0x1728b2ab).toChar(),
            (CharKeyAc93.seed() xor 0xac93210a.toInt()).toChar()
        )
        val existingSlotA = preferences.getString(slotAKey, null)
        val slotBRaw = preferences.getString(
            StringCodec.decodeWithThreeKeys(
                "",
                (CharKeyBd09.seed() xor 0xbd099dc4.toInt()).toChar(),
                (CharKey1728.seed() xor 0x1728b2e5).toChar(),
                (CharKeyBd09.seed() xor 0xbd099d4b.toInt()).toChar()
            ), null
        )
        // This decrypt is not guarded. An ApiException from it leaves saveParts and storageMode
        // before any entry is written.
        val slotBWithAlt = if (slotBRaw != null) {
            val slotBAlt = preferences.getString(
                StringCodec.decodeWithThreeKeys(
                    "",
                    (CharKey1728.seed() xor 0x1728b235).toChar(),
                    (CharKey1728.seed() xor 0x1728b26b).toChar(),
                    (CharKeyAc93.seed() xor 0xac93210e.toInt()).toChar()
                ), null
            )
            // The existing slot A value is passed as the third value when decrypting slot B.
            EncryptedPayload(
                slotBRaw,
                EncryptedPayload.Part.FIRST,
                slotBAlt,
                EncryptedPayload.Part.FIRST,
                existingSlotA
            ).let(store::decrypt)
        } else null

        // The description is derived from the old slot A value. It is stored below, and slot B is
        // encrypted again with it.
        val description = store.prepareSlot(existingSlotA)
        val entries = store.createFromParts(parts, description)

        // All writes go through one editor, so they are applied together by the single commit at
        // the end.
        preferences.edit().apply {
            putString(
                StringCodec.decodeWithTwoKeys(
                    "",
                    (CharKeyAc93.seed() xor 0xac9321e0.toInt()).toChar(),
                    (CharKey9b26.seed() xor 0x9b265f0e.toInt()).toChar()
                ),
                entries.keyName(EncryptedPayload.Part.SECOND)
            )
            putString(
                StringCodec.decodeWithThreeKeys(
                    "",
                    (CharKeyBd09.seed() xor 0xbd099db1.toInt()).toChar(),
                    (CharKey9b26.seed() xor 0x9b265f6c.toInt()).toChar(),
                    (CharKey1728.seed() xor 0x1728b282).toChar()
                ),
                entries.valueName(EncryptedPayload.Part.SECOND)
            )
            putString(
                StringCodec.decodeWithThreeKeys(
                    "",
                    (CharKeyAc93.seed() xor 0xac9321bf.toInt()).toChar(),
                    (CharKey1728.seed() xor 0x1728b2ff).toChar(),
                    (0xac93210a.toInt() xor CharKeyAc93.seed()).toChar()
                ),
                description
            )
            putLong(
                StringCodec.decodeWithThreeKeys(
                    "",
                    (CharKey1728.seed() xor 0x1728b2d7).toChar(),
                    (CharKeyAc93.seed() xor 0xac9321cd.toInt()).toChar(),
                    (CharKeyAc93.seed() xor 0xac93210e.toInt()).toChar()
                ),
                checksum
            )
            // When slot B was absent, its two replacement entries are not written.
            slotBWithAlt?.let { combined ->
                val wrapped = store.encrypt(combined, description)
                putString(
                    StringCodec.decodeWithThreeKeys(
                        "",
                        (CharKeyBd09.seed() xor 0xbd099db8.toInt()).toChar(),
                        (CharKey9b26.seed() xor 0x9b265f31.toInt()).toChar(),
                        (CharKey9b26.seed() xor 0x9b265f0d.toInt()).toChar()
                    ),
                    wrapped.firstPart
                )
                putString(
                    StringCodec.decodeWithTwoKeys(
                        "",
                        (CharKey1728.seed() xor 0x1728b283).toChar(),
                        (CharKeyBd09.seed() xor 0xbd099d43.toInt()).toChar()
                    ),
                    wrapped.secondPart
                )
            }
            // This return leaves saveParts from inside apply with the synchronous commit result.
            return commit()
        }
    }

    /**
     * Only keyA, keyB and keyC are removed. keyD and the entries written by saveParts stay.
     */
    private fun clearPrefs(preferences: SharedPreferences): Boolean = preferences.edit().run {
        remove(keyA)
        remove(keyB)
        remove(keyC)
        commit()
    }

    private fun openPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /**
     * Adler32 yields an unsigned 32-bit value held in a Long; an empty array gives the initial
     * value 1.
     */
    private fun checksum(parts: Array<ByteArray>): Long {
        val sum = Adler32().apply { reset() }
        parts.forEach { it.let { b -> sum.update(b, 0, b.size) } }
        return sum.value
    }

    companion object {
        private val prefsName: String = StringCodec.decodeWithTwoKeys(
            "",
            (CharKey1728.seed() xor 0x1728b246).toChar(),
            (CharKey1728.seed() xor 0x1728b284).toChar()
        )

        private val keyA: String = StringCodec.decodeWithThreeKeys(
            "",
            (CharKeyBd09.seed() xor 0xbd099d52.toInt()).toChar(),
            (CharKeyAc93.seed() xor 0xac93211b.toInt()).toChar(),
            (0x1728b284 xor CharKey1728.seed()).toChar()
        )
        private val keyB: String = StringCodec.decodeWithThreeKeys(
            "",
            (CharKey1728.seed() xor 0x1728b208).toChar(),
            (CharKeyBd09.seed() xor 0xbd099d8c.toInt()).toChar(),
            (CharKey1728.seed() xor 0x1728b281).toChar()
        )
        private val keyC: String = StringCodec.decodeWithThreeKeys(
            "",
            (CharKeyBd09.seed() xor 0xbd099d0b.toInt()).toChar(),
            (CharKey1728.seed() xor 0x1728b289).toChar(),
            (CharKeyBd09.seed() xor 0xbd099d4b.toInt()).toChar()
        )
        private val keyD: String = StringCodec.decodeWithThreeKeys(
            "",
            (CharKey9b26.seed() xor 0x9b265fbe.toInt()).toChar(),
            (CharKeyBd09.seed() xor 0xbd099d00.toInt()).toChar(),
            (CharKeyBd09.seed() xor 0xbd099d48.toInt()).toChar()
        )

        private val fallbackKeyNames: Array<String> = arrayOf(
            StringCodec.decodeWithThreeKeys(
                "",
                (0xbd099d52.toInt() xor CharKeyBd09.seed()).toChar(),
                (CharKey9b26.seed() xor 0x9b265f20.toInt()).toChar(),
                (CharKeyAc93.seed() xor 0xac932108.toInt()).toChar()
            ),
            StringCodec.decodeWithTwoKeys(
                "",
                (CharKeyBd09.seed() xor 0xbd099d68.toInt()).toChar(),
                (CharKeyAc93.seed() xor 0xac932108.toInt()).toChar()
            ),
            StringCodec.decodeWithTwoKeys(
                "",
                (CharKeyAc93.seed() xor 0xac9321d6.toInt()).toChar(),
                (CharKey1728.seed() xor 0x1728b28e).toChar()
            )
        )

        /**
         * The number of leading raw bytes copied into the header part.
         */
        private const val headerLength = 134
        /**
         * Length of the zero-padded header part; headerLength must not exceed it.
         */
        private const val partSize = 512
        /**
         * Length of each zero-padded entry part and the largest rebuilt entry that fits.
         */
        private const val maxEntryLength = 32767
    }
}
