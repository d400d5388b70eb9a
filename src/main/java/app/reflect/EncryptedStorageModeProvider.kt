/*
 * Picks a storage mode by moving string entries from a private, unencrypted preferences file into
 * an encrypted preferences file. storageMode runs migrateToEncrypted, which checks the legacy file
 * with hasLegacyPrefs and then copies keys through migrateKey into an editor of the file opened by
 * encryptedPreferences. Both editors are filled before either one commits, and the legacy removals
 * are committed only after the encrypted commit succeeds. The result is SECOND after a successful
 * move, THIRD when the encrypted commit fails, and FIRST when nothing needs moving or the
 * migration throws.
 */
package app.reflect

import app.reflect.StorageModeProvider.StorageMode
import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.assaabloy.mobilekeys.api.internal.util.ApiException

import java.io.IOException
import java.security.GeneralSecurityException

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EncryptedStorageModeProvider(
  private val context: Context,
  private val diagnostics: Diagnostics
) : StorageModeProvider {
  companion object {
    @JvmField
    val DECODED_A: String = StringDecoder.decode("",
        (KeySeed1728.value() xor 0x1728b287).toChar(),
        (KeySeed9B26.value() xor 0x9b265f07.toInt()).toChar())
    @JvmField
    val DECODED_B: String = StringDecoder.decodeWithAltTable("",
        (KeySeedBD09.value() xor 0xbd099ddc.toInt()).toChar(),
        (KeySeedAC93.value() xor 0xac932144.toInt()).toChar(),
        (KeySeedBD09.value() xor 0xbd099d4a.toInt()).toChar())
    private val logger: Logger = LoggerFactory.getLogger(EncryptedStorageModeProvider.Companion::class.java)
  }


  /**
   * True only on API 21 or later, and only when at least one of three string entries exists; a
   * missing entry reads as null.
   */
  private fun hasLegacyPrefs(prefs: SharedPreferences): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        && (prefs.getString(StringDecoder.decodeWithAltTable("",
            (KeySeed1728.value() xor 0x1728b2f2).toChar(),
            (KeySeed1728.value() xor 0x1728b26f).toChar(),
            (KeySeedBD09.value() xor 0xbd099d4e.toInt()).toChar()), null) != null
        || prefs.getString(StringDecoder.decode("",
            (KeySeedBD09.value() xor 0xbd099d54.toInt()).toChar(),
            (KeySeed1728.value() xor 0x1728b28e).toChar()), null) != null
        || prefs.getString(StringDecoder.decodeWithAltTable("",
            (KeySeedAC93.value() xor 0xac9321b1.toInt()).toChar(),
            (KeySeed1728.value() xor 0x1728b277).toChar(),
            (KeySeed1728.value() xor 0x1728b281).toChar()), null) != null)
  }

  private fun migrateToEncrypted() : StorageMode {
    val legacy = legacyPreferences(context)

    return if (hasLegacyPrefs(legacy)) {
      try {
        val encrypted = encryptedPreferences(context)
        val encryptedEdit = encrypted.edit()
        val legacyEdit = legacy.edit()

        // move each key from the legacy to the encrypted preferences
        migrateKey(StringDecoder.decodeWithAltTable("",
            (KeySeedBD09.value() xor 0xbd099deb.toInt()).toChar(),
            (KeySeed9B26.value() xor 0x9b265fbb.toInt()).toChar(),
            (KeySeedAC93.value() xor 0xac93210d.toInt()).toChar()), legacy, legacyEdit, encryptedEdit)
        migrateKey(StringDecoder.decode("",
            (KeySeed9B26.value() xor 0x9b265fb3.toInt()).toChar(),
            (KeySeedBD09.value() xor 0xbd099d4d.toInt()).toChar()), legacy, legacyEdit, encryptedEdit)
        migrateKey(StringDecoder.decode("",
            (KeySeed1728.value() xor 0x1728b211).toChar(),
            (KeySeedBD09.value() xor 0xbd099d42.toInt()).toChar()), legacy, legacyEdit, encryptedEdit)

        // The legacy removals are committed only after the copies are saved, so a failed encrypted
        // commit leaves the old values in place. The legacy commit's own result is ignored, so a
        // failure there still gives SECOND, with the entries kept in both files.
        if (encryptedEdit.commit()) {
          legacyEdit.commit()

          StorageMode.SECOND
        } else {
          StorageMode.THIRD
        }
      } catch (e: Exception) {
        // Only security and I/O failures are reported to diagnostics; any other exception still
        // yields FIRST, with no report.
        if (e is GeneralSecurityException || e is IOException) {
          diagnostics.flushEvent(MigrationErrorEvent(StringDecoder.decodeWithAltTable("",
              (KeySeed9B26.value() xor 0x9b265ff9.toInt()).toChar(),
              (KeySeedAC93.value() xor 0xac9321a2.toInt()).toChar(),
              (KeySeedBD09.value() xor 0xbd099d4b.toInt()).toChar()), e))
        }

        StorageMode.FIRST
      }
    } else {
      // Nothing is opened or written when no checked legacy entry exists.
      StorageMode.FIRST
    }
  }

  /**
   * Stages the move of one string entry without writing anything; the caller's commits decide
   * whether it takes effect. A key that is absent from the old file leaves both editors untouched.
   */
  private fun migrateKey(
    key: String,
    old: SharedPreferences,
    oldEdit: SharedPreferences.Editor,
    newEdit: SharedPreferences.Editor
  ) {
    val oldValue: String? = old.getString(key, null)
    if (oldValue != null) {
      // set the key in the new one
      newEdit.putString(key, oldValue)

      // delete the old entry
      oldEdit.remove(key)
    }
  }

  private fun legacyPreferences(context: Context) =
    context.getSharedPreferences(StringDecoder.decode("",
        (KeySeed1728.value() xor 0x1728b2ae).toChar(),
        (KeySeed1728.value() xor 0x1728b286).toChar()), Context.MODE_PRIVATE)

  /**
   * Builds or loads the master key with the AES256_GCM scheme, then opens the encrypted file. Key
   * names are encrypted deterministically under AES256_SIV, so the same name maps to the same
   * stored entry, and values are encrypted under AES256_GCM. Key or file errors propagate to the
   * caller.
   */
  @Throws(GeneralSecurityException::class, IOException::class)
  fun encryptedPreferences(context: Context): SharedPreferences {
    val masterKey = MasterKey.Builder(context, StringDecoder.decodeWithAltTable("",
        (KeySeed1728.value() xor 0x1728b234).toChar(),
        (KeySeed1728.value() xor 0x1728b2f7).toChar(),
        (KeySeed9B26.value() xor 0x9b265f0d.toInt()).toChar()))
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    return EncryptedSharedPreferences.create(
        context,
        StringDecoder.decode("",
            (KeySeed1728.value() xor 0x1728b25d).toChar(),
            (KeySeedAC93.value() xor 0xac93210c.toInt()).toChar()),
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
  }

  /**
   * Re-runs the migration on every call, so it returns FIRST whenever no checked legacy entry
   * remains.
   */
  @Throws(ApiException::class)
  override fun storageMode(): StorageMode {
    return migrateToEncrypted()
  }
}
