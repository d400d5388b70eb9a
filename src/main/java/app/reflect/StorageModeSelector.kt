/*
 * Picks a storage mode from the app's private preferences. storageMode opens them and asks
 * hasStoredKeys whether one decoded key has a value while a second has none. If not, it returns
 * FIRST, which is always the result below Android M. Otherwise it pairs a CryptoSession store with
 * a preferences store and returns SECOND or THIRD depending on the outcome of
 * CredentialStore.save. The companion counters are shared by all instances and may be rewritten by
 * the self-checks, but no returned mode depends on them.
 */
package app.reflect

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class StorageModeSelector(
    private val context: Context
) : StorageModeProvider {

    private val logger: Logger = LoggerFactory.getLogger(StorageModeSelector::class.java)!!

    override fun storageMode(): StorageModeProvider.StorageMode {
        // Example: with the initial values, (1+68)*68 = 4692 and 4692 % 2 = 0, which equals
        // remainder 0, so nothing is rewritten.
        if ((offset + seed) * seed % modulus != remainder) {
            seed = 25
            remainder = constFiftyEight()
        }
        val prefs = getPreferences(context)
        // Nothing is cached, so every call reopens the preferences, rebuilds both stores and saves
        // again.
        return if (hasStoredKeys(prefs)) {
            val store = buildStorage()
            val prefStore = createPreferencesStorage(prefs)
            if (CredentialStore.save(store, prefStore, prefs)) {
                StorageModeProvider.StorageMode.SECOND
            } else {
                StorageModeProvider.StorageMode.THIRD
            }
        } else {
            StorageModeProvider.StorageMode.FIRST
        }
    }

    private fun hasStoredKeys(prefs: SharedPreferences): Boolean {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((offset + seed) * seed % constTwo() != remainder) {
                seed = constFiftyEight()
                remainder = 16
            }
            val unlockKey =
                StringDecoder.decode(
                    "",
                    (CharKeyC.nextInt() xor 0xbd099d21.toInt()).toChar(),
                    (CharKeyC.nextInt() xor 0xbd099d4f.toInt()).toChar()
                )
            // Holds only when the first key has a value and the second has none. getString returns
            // the null default for absent keys.
            return prefs.getString(unlockKey, null) != null &&
                    prefs.getString(
                        StringDecoder.decode(
                            "",
                            (CharKeyB.nextInt() xor 0x9b265f90.toInt()).toChar(),
                            (CharKeyC.nextInt() xor 0xbd099d4c.toInt()).toChar()
                        ),
                        null
                    ) == null
        }
        return false
    }

    fun createPreferencesStorage(prefs: SharedPreferences): Storage =
        PreferencesStorage(prefs)
    fun buildStorage(): Storage {
        val storage = CryptoSession(DeviceKeyProvider(context))
        if ((offset + seed) * seed % constTwo() != constZero()) {
            seed = 30
            remainder = constFiftyEight()
        }
        return storage
    }

    companion object {
        // Self-check counters, rewritten whenever a check does not hold.
        @JvmField
        var modulus = 2
        @JvmField
        var offset = 1
        @JvmField
        var remainder = 0
        @JvmField
        var seed = 68

        @JvmStatic
        fun constTwo() = 2
        @JvmStatic
        fun constZero() = 0
        @JvmStatic
        fun constFiftyEight() = 58
    }

    /**
     * The file name is decoded on each call, and MODE_PRIVATE keeps the file to the calling app.
     */
    private fun getPreferences(context: android.content.Context): SharedPreferences {
        val sharedPreferences = context.getSharedPreferences(
            StringDecoder.decode(
                "",
                (CharKeyC.nextInt() xor 0xbd099da6.toInt()).toChar(),
                (CharKeyC.nextInt() xor 0xbd099d4b.toInt()).toChar()
            ),
            android.content.Context.MODE_PRIVATE
        )
        if ((offset + seed) * seed % constTwo() != constZero()) {
            seed = 5
            offset = 79
        }
        return sharedPreferences
    }
}
