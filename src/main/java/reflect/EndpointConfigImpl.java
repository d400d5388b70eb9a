/*
 * Wraps an Android Context to provide device facts, stored settings and timing values through the
 * EndpointConfig interface. Most stored values go through one plain SharedPreferences file, and
 * several strings go through an EncryptedSharedPreferences file that falls back to the plain file
 * when encryption cannot be set up. The constructor records a start value from a reflective static
 * call, copies values out of legacy preference files when the static flag allows it, and may call
 * Activator. getElapsedTime later subtracts that start value from a fresh reading. Checked
 * exceptions from reflection are rethrown unwrapped through rethrow, so no method here declares
 * them.
 */
package reflect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import app.reflect.*;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All key, file and class names used below come from StringDecoder at the point of use, so a name
 * is fixed by its decode call rather than by a literal.
 */
public class EndpointConfigImpl implements EndpointConfig {
    private static final Logger log = LoggerFactory.getLogger(EndpointConfigImpl.class);

    /**
     * Public string constants computed once, when the class is initialized, from StringDecoder
     * calls; other classes can read them without creating an instance.
     */
    public static final String PREF_KEY_ALPHA = StringDecoder.decode("",
            (char) (SplitMix64.nextInt() ^ 0x9b265f10),
            (char) (SplitMix64.nextInt() ^ 0x9b265f0a));
    public static final String PREF_KEY_BETA = StringDecoder.decodeWithAltTable("",
            (char) (XorShiftRandom.nextInt() ^ 0x1728b278),
            (char) (XorShiftRandom.nextInt() ^ 0x1728b27e),
            (char) (XorShift128Plus.nextInt() ^ 0xbd099d4d));
    public static final String PREF_KEY_GAMMA = StringDecoder.decodeWithAltTable("",
            (char) (SplitMix64.nextInt() ^ 0x9b265f08),
            (char) (LongStateRng.currentSeed() ^ 0xac932111),
            (char) (LongStateRng.currentSeed() ^ 0xac93210d));
    public static final String PREF_KEY_DELTA = StringDecoder.decodeWithAltTable("",
            (char) (XorShift128Plus.nextInt() ^ 0xbd099d97),
            (char) (SplitMix64.nextInt() ^ 0x9b265fbc),
            (char) (XorShiftRandom.nextInt() ^ 0x1728b282));
    public static final String PREF_KEY_EPSILON = StringDecoder.decode("",
            (char) (XorShift128Plus.nextInt() ^ 0xbd099dd0),
            (char) (XorShiftRandom.nextInt() ^ 0x1728b281));
    public static final String PREF_KEY_ZETA = StringDecoder.decode("",
            (char) (XorShift128Plus.nextInt() ^ 0xbd099de4),
            (char) (SplitMix64.nextInt() ^ 0x9b265f0d));
    public static final String PREF_KEY_ETA = StringDecoder.decode("",
            (char) (XorShift128Plus.nextInt() ^ 0xbd099dc1),
            (char) (LongStateRng.currentSeed() ^ 0xac932101));
    public static final String PREF_KEY_THETA = StringDecoder.decode("",
            (char) (LongStateRng.currentSeed() ^ 0xac93217b),
            (char) (XorShift128Plus.nextInt() ^ 0xbd099d43));
    public static final String PREF_KEY_IOTA = StringDecoder.decodeWithAltTable("",
            (char) (XorShiftRandom.nextInt() ^ 0x1728b29c),
            (char) (XorShiftRandom.nextInt() ^ 0x1728b2a8),
            (char) (XorShift128Plus.nextInt() ^ 0xbd099d4a));
    public static final String PREF_KEY_KAPPA = StringDecoder.decode("",
            (char) (SplitMix64.nextInt() ^ 0x9b265fdc),
            (char) (LongStateRng.currentSeed() ^ 0xac932108));
    public static final String PREF_KEY_LAMBDA = StringDecoder.decodeWithAltTable("",
            (char) (XorShiftRandom.nextInt() ^ 0x1728b248),
            (char) (XorShiftRandom.nextInt() ^ 0x1728b279),
            (char) (SplitMix64.nextInt() ^ 0x9b265f0c));
    public static final String PREF_KEY_MU = StringDecoder.decode("",
            (char) (XorShiftRandom.nextInt() ^ 0x1728b28d),
            (char) (XorShift128Plus.nextInt() ^ 0xbd099d4a));
    /**
     * Private constant built the same way as the public ones above, during static initialization.
     */
    private static final String PREF_KEY_NU = StringDecoder.decodeWithAltTable("",
            (char) (XorShiftRandom.nextInt() ^ 0x1728b2dc),
            (char) (XorShift128Plus.nextInt() ^ 0xbd099db1),
            (char) (LongStateRng.currentSeed() ^ 0xac93210d));

    /**
     * Context passed in by the caller; every preference file, system service and package lookup
     * goes through it.
     */
    private final Context appContext;

    /**
     * Start reading taken once in the constructor; getElapsedTime reports the time since this
     * value.
     */
    private long baseValue;

    /**
     * Static, so one flag covers every instance in the process; legacy migration runs only while
     * it is false.
     */
    private static boolean initialized = false;

    /**
     * Steps run in a fixed order: capture baseValue, store the context, migrate legacy prefs, then
     * try activation. The migration and activation steps both need appContext, so it must be
     * assigned before them.
     */
    public EndpointConfigImpl(Context appContext) {
        try {
            Object startValue;
            try {
                // Looks up a class and a public no-argument method by name and invokes it
                // statically (null receiver); the result must be a Long or the cast below throws
                // ClassCastException.
                startValue = Class.forName(StringDecoder.decode("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b28a),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b282)))
                        .getMethod(StringDecoder.decodeWithAltTable("",
                        (char) (SplitMix64.nextInt() ^ 0x9b265f7a),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b21a),
                        (char) (XorShift128Plus.nextInt() ^ 0xbd099d49)))
                        .invoke(null);
            } catch (InvocationTargetException e) {
                // Unwraps reflection's wrapper so callers see the exception the invoked method
                // actually threw.
                throw e.getCause();
            }
            baseValue = (Long) startValue;
            this.appContext = appContext;

            if (!initialized) {
                migrateLegacyPrefs();
            }

            activateIfNeeded();
        } catch (Throwable thrown) {
            // Any failure, including checked ones, leaves the constructor unchanged; no instance
            // is created.
            throw rethrow(thrown);
        }
    }

    /**
     * Get the actual SharedPreferences instance to use.
     */
    private SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE, so the file is only readable by this app's uid; each
        // call asks the Context again instead of caching the instance.
        return appContext.getSharedPreferences(StringDecoder.decodeWithAltTable("",
                (char) (XorShiftRandom.nextInt() ^ 0x1728b273),
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d50),
                (char) (LongStateRng.currentSeed() ^ 0xac932109)), 0);
    }

    /**
     * Static variant that needs only a Context, for callers that have no instance; it opens a file
     * named by its own decode call, which is independent of getPrefs.
     */
    public static SharedPreferences getPrefsOf(Context appContext) {
        return appContext.getSharedPreferences(StringDecoder.decodeWithAltTable("",
                (char) (XorShiftRandom.nextInt() ^ 0x1728b24c),
                (char) (SplitMix64.nextInt() ^ 0x9b265f1a),
                (char) (SplitMix64.nextInt() ^ 0x9b265f0f)), 0);
    }

    /**
     * Appends a suffix to a preference key.
     *
     * @param key The key that we want to modify.
     */
    private String suffixKey(String key) {
        // setLongValue and getLongValue both pass through here, so callers must give the bare key
        // to both; passing an already-suffixed key would add the suffix twice and miss the stored
        // entry.
        return key +
                StringDecoder.decode("",
                        (char) (SplitMix64.nextInt() ^ 0x9b265f9a),
                        (char) (XorShift128Plus.nextInt() ^ 0xbd099d48)) +
                StringDecoder.decodeWithAltTable("",
                        (char) (SplitMix64.nextInt() ^ 0x9b265f4a),
                        (char) (XorShift128Plus.nextInt() ^ 0xbd099d33),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b284));
    }

    /**
     * Copies values from two legacy preference files into the current preferences file,
     * then clears the legacy preferences and deletes their files.
     */
    private void migrateLegacyPrefs() {
        // Each legacy block runs only if its marker key exists, and it clears its legacy file
        // afterwards, so a later run finds no marker and does nothing.
        SharedPreferences newPrefs;

        // Migrate from the first legacy preferences file.
        final SharedPreferences firstLegacyPrefs = appContext.getSharedPreferences(StringDecoder.decodeWithAltTable("",
                (char) (XorShiftRandom.nextInt() ^ 0x1728b206),
                (char) (SplitMix64.nextInt() ^ 0x9b265f31),
                (char) (XorShiftRandom.nextInt() ^ 0x1728b281)), 0);
        // The marker is tested with contains(), so a key stored with any value, even false, starts
        // the migration.
        if (firstLegacyPrefs.contains(StringDecoder.decode("",
                (char) (SplitMix64.nextInt() ^ 0x9b265f07),
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d4d)))) {
            newPrefs = getPrefs();
            final SharedPreferences.Editor editor = newPrefs.edit();

            final SharedPreferences legacyValuePrefs = appContext.getSharedPreferences(StringDecoder.decode("",
                    (char) (SplitMix64.nextInt() ^ 0x9b265fcb),
                    (char) (SplitMix64.nextInt() ^ 0x9b265f0d)), 0);
            // A missing entry migrates as false, so migration always writes a definite boolean
            // into the current file.
            final boolean hasCompletedFirstUsage = legacyValuePrefs.getBoolean(StringDecoder.decodeWithAltTable("",
                    (char) (LongStateRng.currentSeed() ^ 0xac9321f2),
                    (char) (SplitMix64.nextInt() ^ 0x9b265f43),
                    (char) (SplitMix64.nextInt() ^ 0x9b265f09)), false);
            // commit() writes synchronously, so the copied value is on disk before the legacy data
            // is cleared below; its boolean result is not checked.
            editor.putBoolean(StringDecoder.decodeWithAltTable("",
                    (char) (SplitMix64.nextInt() ^ 0x9b265f97),
                    (char) (LongStateRng.currentSeed() ^ 0xac93219c),
                    (char) (XorShiftRandom.nextInt() ^ 0x1728b286)), hasCompletedFirstUsage).commit();

            // Clear the legacy preferences and delete their file.
            appContext.getSharedPreferences(StringDecoder.decode("",
                    (char) (SplitMix64.nextInt() ^ 0x9b265ff7),
                    (char) (XorShift128Plus.nextInt() ^ 0xbd099d4c)), 0).edit().clear().commit();
            // Clearing empties the in-memory preferences, and deleting the file removes what is on
            // disk.
            deleteLegacyFile(StringDecoder.decode("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1728b28a),
                    (char) (SplitMix64.nextInt() ^ 0x9b265f0f)));

        }

        // Migrate from the second legacy preferences file.
        final SharedPreferences secondLegacyPrefs = appContext.getSharedPreferences(StringDecoder.decodeWithAltTable("",
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d48),
                (char) (LongStateRng.currentSeed() ^ 0xac9321b9),
                (char) (LongStateRng.currentSeed() ^ 0xac93210a)), 0);
        // Second legacy source, handled the same way as the first: marker check, copy one value,
        // clear, delete.
        if (secondLegacyPrefs.contains(StringDecoder.decodeWithAltTable("",
                (char) (LongStateRng.currentSeed() ^ 0xac93216f),
                (char) (0xbd099d4c ^ XorShift128Plus.nextInt()),
                (char) (XorShiftRandom.nextInt() ^ 0x1728b285)))) {
            newPrefs = getPrefs();
            final SharedPreferences.Editor editor = newPrefs.edit();

            // An absent legacy value is carried over as -1L, the same "unset" value that
            // getLongValue and getLongStored return.
            final long builtAt = appContext.getSharedPreferences(StringDecoder.decode("",
                    (char) (SplitMix64.nextInt() ^ 0x9b265f72),
                    (char) (XorShiftRandom.nextInt() ^ 0x1728b282)), 0)
                    .getLong(StringDecoder.decodeWithAltTable("",
                    (char) (SplitMix64.nextInt() ^ 0x9b265fbc),
                    (char) (LongStateRng.currentSeed() ^ 0xac932107),
                    (char) (LongStateRng.currentSeed() ^ 0xac93210e)), -1L);
            editor.putLong(StringDecoder.decode("",
                    (char) (XorShift128Plus.nextInt() ^ 0xbd099dbb),
                    (char) (0x9b265f07 ^ SplitMix64.nextInt())), builtAt).commit();

            // Clear the legacy preferences and delete their file.
            final SharedPreferences obsoletePrefs = appContext.getSharedPreferences(StringDecoder.decode("",
                    (char) (LongStateRng.currentSeed() ^ 0xac9321e9),
                    (char) (XorShift128Plus.nextInt() ^ 0xbd099d4e)), 0);
            // Commits the clear before deleting the file, so the Context's cached copy is empty
            // too.
            obsoletePrefs.edit().clear().commit();
            // The base name passed here gets its extension appended inside deleteLegacyFile.
            deleteLegacyFile(StringDecoder.decodeWithAltTable("",
                    (char) (LongStateRng.currentSeed() ^ 0xac93216d),
                    (char) (LongStateRng.currentSeed() ^ 0xac9321d7),
                    (char) (XorShift128Plus.nextInt() ^ 0xbd099d4d)));
        }
    }

    /**
     * Delete a legacy preferences file if it exists.
     *
     * @param filename name of the file without its extension
     */
    private void deleteLegacyFile(final String filename) {
        // Built from the parent of getFilesDir(), which is the app's data directory, plus a fixed
        // subdirectory name.
        final String basePath = appContext.getFilesDir().getParent() + File.separator + StringDecoder.decode("",
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d23),
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d4b));
        final File legacyFile = new File(basePath, filename + StringDecoder.decodeWithAltTable("",
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d8b),
                (char) (XorShift128Plus.nextInt() ^ 0xbd099dc2),
                (char) (XorShiftRandom.nextInt() ^ 0x1728b280)));
        // Deletes only when the file exists; a failed delete does not throw, so migration
        // continues either way.
        if (legacyFile.exists() && !legacyFile.delete()) {
            legacyFile.getAbsolutePath();
        }
    }

    /**
     * Creates or loads the master key in the Android keystore with AES-256-GCM, then opens the
     * encrypted file. Both steps can throw GeneralSecurityException or IOException, for example
     * when the keystore is unavailable.
     */
    public SharedPreferences getEncryptedPrefs() throws GeneralSecurityException, IOException {
        MasterKey masterKey = new MasterKey.Builder(appContext, StringDecoder.decode("",
                (char) (SplitMix64.nextInt() ^ 0x9b265f91),
                (char) (LongStateRng.currentSeed() ^ 0xac93210d)))
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build();

        // Keys are encrypted with AES-256-SIV, which is deterministic, so the same plain key
        // always maps to the same stored entry and lookups work; values use AES-256-GCM.
        return EncryptedSharedPreferences.create(
                appContext,
                StringDecoder.decodeWithAltTable("",
                        (char) (SplitMix64.nextInt() ^ 0x9b265ff8),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b222),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b284)),
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
    }

    /**
     * Writes through getEncryptedPrefs(String), so on failure the value lands in the plain file;
     * the argument only names the store in the error report.
     */
    @Override
    public void setStoredString(String value) {
        getEncryptedPrefs(StringDecoder.decode("",
                (char) (LongStateRng.currentSeed() ^ 0xac9321dd),
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d43)))
                .edit()
                .putString(StringDecoder.decodeWithAltTable("",
                        (char) (SplitMix64.nextInt() ^ 0x9b265fe6),
                        (char) (LongStateRng.currentSeed() ^ 0xac93219a),
                        (char) (XorShift128Plus.nextInt() ^ 0xbd099d4e)), value)
                .commit();
    }

    @Override
    public String getStoredString() {
        // Returns null when the key is absent, including after the encrypted store fell back to
        // the plain file and the value had been written elsewhere.
        return getEncryptedPrefs(StringDecoder.decodeWithAltTable("",
                (char) (XorShift128Plus.nextInt() ^ 0xbd099dc2),
                (char) (LongStateRng.currentSeed() ^ 0xac9321c6),
                (char) (SplitMix64.nextInt() ^ 0x9b265f0c)))
                .getString(StringDecoder.decode("",
                        (char) (XorShift128Plus.nextInt() ^ 0xbd099dd7),
                        (char) (SplitMix64.nextInt() ^ 0x9b265f08)), null);
    }

    /**
     * Unregisters from the plain file only, matching registerListener; pass the same listener
     * instance that was registered.
     */
    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPrefs().unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public String getStoreName() {
        // Returns a fixed name built by its own decode call each time it is called.
        return StringDecoder.decodeWithAltTable("",
                (char) (SplitMix64.nextInt() ^ 0x9b265fc3),
                (char) (XorShiftRandom.nextInt() ^ 0x1728b29b),
                (char) (LongStateRng.currentSeed() ^ 0xac93210e));
    }

    @Override
    public String getStoreFileName() {
        // Like getStoreName, this rebuilds a constant string on each call.
        return StringDecoder.decode("",
                (char) (XorShiftRandom.nextInt() ^ 0x1728b26d),
                (char) (SplitMix64.nextInt() ^ 0x9b265f0b));
    }

    /**
     * Returns encrypted prefs on API 21 and above when setup succeeds; in every other case it
     * returns getPrefs(). The name argument appears only in the failure report, not in the file
     * that is opened.
     */
    public SharedPreferences getEncryptedPrefs(String name) {
        // Encryption requires API 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                return getEncryptedPrefs();
            }
            // Any of these exceptions indicate that encryption failed somehow.
            catch (GeneralSecurityException | IOException e) {
                // Getting the client goes through MobileKeysApi, and that cast can itself throw if
                // the SDK's keys object is not a ConnectionSession.
                final ApiClient apiClientInstance = getApiClient();

                // Report
                final String messageSuffix = StringDecoder.decode("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b254),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b285));
                final String errorMsg = messageSuffix + name;
                // The error event is sent only when a client exists; either way the method falls
                // through to the plain file instead of throwing.
                if (apiClientInstance != null)
                    apiClientInstance.flushEvent(new MigrationErrorEvent(name, e));
            }
        }

        // Fall back to the plain preferences
        return getPrefs();
    }

    @Override
    public boolean isHceEnabled() {
        // Asks the helper whether the HceService component of this app is currently enabled.
        return AndroidComponentUtil.isComponentEnabled(appContext, HceService.class);
    }

    @Override
    public String getSimOperatorName() {
        // getSystemService returns null for an unknown service name, and the cast fails if the
        // returned object is not a TelephonyManager.
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(StringDecoder.decode("",
                (char) (SplitMix64.nextInt() ^ 0x9b265f5d),
                (char) (XorShiftRandom.nextInt() ^ 0x1728b286)));
        // Queries the operator name twice: once to test it, once to return it. An empty name
        // counts as absent.
        if (telephonyManager != null && !telephonyManager.getSimOperatorName().isEmpty()) {
            return telephonyManager.getSimOperatorName();
        }

        // Fixed fallback returned when there is no telephony service or no operator name.
        return StringDecoder.decodeWithAltTable("",
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d9f),
                (char) (SplitMix64.nextInt() ^ 0x9b265f9c),
                (char) (LongStateRng.currentSeed() ^ 0xac93210e));
    }

    @Override
    public boolean isTestBuild() {
        // Reports the same static flag that activateIfNeeded tests.
        return Activator.ENABLED;
    }

    public ApiClient getApiClient() {
        // Throws ClassCastException if the SDK's mobile keys object is not a ConnectionSession.
        return ((ConnectionSession) MobileKeysApi.getInstance().getMobileKeys()).getApiClient();
    }

    @Override
    public void setLongValue(String key, long value) {
        // Stores under the suffixed key and commits synchronously; the commit result is ignored.
        getPrefs()
                .edit()
                .putLong(suffixKey(key), value)
                .commit();
    }

    @Override
    public long getLongValue(String key) {
        // Returns -1L when nothing is stored, so a stored -1 cannot be told apart from a missing
        // value.
        return getPrefs().getLong(suffixKey(key), -1L);
    }

    @Override
    public boolean isNfcEnabled() {
        // Returns false in three cases: no NfcManager, no default adapter (a device without NFC),
        // or the adapter is switched off.
        NfcManager nfcManager = (NfcManager) appContext.getSystemService(StringDecoder.decode("",
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d99),
                (char) (XorShiftRandom.nextInt() ^ 0x1728b281)));
        if (nfcManager != null) {
            NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
            return nfcAdapter != null && nfcAdapter.isEnabled();
        }
        return false;
    }

    @Override
    public boolean hasPackageFeature() {
        try {
            Object packageManager;
            try {
                // Calls a no-argument method on the Context by reflection; the result is cast to
                // PackageManager below.
                packageManager = Class.forName(StringDecoder.decode("",
                        (char) (SplitMix64.nextInt() ^ 0x9b265f9b),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b282)))
                        .getMethod(StringDecoder.decode("",
                        (char) (SplitMix64.nextInt() ^ 0x9b265f2f),
                        (char) (LongStateRng.currentSeed() ^ 0xac93210d)))
                        .invoke(appContext);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Asks PackageManager whether the device declares the system feature named by the
            // decode call.
            return ((PackageManager) packageManager)
                    .hasSystemFeature(StringDecoder.decode("",
                    (char) (SplitMix64.nextInt() ^ 0x9b265f24),
                    (char) (SplitMix64.nextInt() ^ 0x9b265f0e)));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public long getElapsedTime() {
        try {
            Object currentValue;
            try {
                // Same pattern as the constructor's reflective call, so both readings come from
                // one source and can be subtracted directly.
                currentValue = Class.forName(StringDecoder.decode("",
                        (char) (SplitMix64.nextInt() ^ 0x9b265f7c),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b286)))
                        .getMethod(StringDecoder.decode("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b2bf),
                        (char) (LongStateRng.currentSeed() ^ 0xac932100)))
                        .invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Worked example: baseValue 1000 and a current reading of 4500 give 3500. The result
            // is relative to when this instance was constructed, not to when the process started.
            return (Long) currentValue
                    - baseValue;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String getCachedString() {
        // Reads from the encrypted-or-fallback store; returns null if the key is missing.
        return getEncryptedPrefs(StringDecoder.decode("",
                (char) (LongStateRng.currentSeed() ^ 0xac9321c6),
                (char) (XorShiftRandom.nextInt() ^ 0x1728b281)))
                .getString(StringDecoder.decode("",
                        (char) (LongStateRng.currentSeed() ^ 0xac93211c),
                        (char) (XorShift128Plus.nextInt() ^ 0xbd099d4b)), null);
    }

    @Override
    public void setBooleanValue(final boolean b) {
        // Writes a single boolean flag under a fixed key in the plain file and commits
        // synchronously.
        getPrefs().edit()
                .putBoolean(StringDecoder.decode("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b2d3),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b284)), b)
                .commit();
    }

    @Override
    public String getAppVersion() {
        // Concatenates a fixed prefix with the OS release string, so the value changes when the OS
        // is upgraded, not when the app is.
        return new StringBuilder()
                .append(StringDecoder.decodeWithAltTable("",
                        (char) (XorShift128Plus.nextInt() ^ 0xbd099da3),
                        (char) (LongStateRng.currentSeed() ^ 0xac93217b),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b285)))
                .append(Build.VERSION.RELEASE)
                .toString();
    }

    @Override
    public String getPrefsVersionName() {
        try {
            try {
                Object packageManager;
                try {
                    // Gets the PackageManager through a reflective call on the Context, as in
                    // hasPackageFeature.
                    packageManager = Class.forName(StringDecoder.decode("",
                            (char) (XorShift128Plus.nextInt() ^ 0xbd099d6f),
                            (char) (SplitMix64.nextInt() ^ 0x9b265f0b)))
                            .getMethod(StringDecoder.decode("",
                            (char) (XorShift128Plus.nextInt() ^ 0xbd099dbf),
                            (char) (XorShift128Plus.nextInt() ^ 0xbd099d4f)))
                            .invoke(appContext);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // versionName comes from the package named by the decode call with flags 0, and it
                // can be null if that package declares no version name.
                return ((PackageManager) packageManager)
                        .getPackageInfo(StringDecoder.decode("",
                        (char) (SplitMix64.nextInt() ^ 0x9b265f21),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b284)), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // A fixed string is returned instead of throwing when that package is not
                // installed.
                return StringDecoder.decodeWithAltTable("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b25b),
                        (char) (XorShift128Plus.nextInt() ^ 0xbd099d48),
                        (char) (0x9b265f0b ^ SplitMix64.nextInt()));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void setLongStored(long value) {
        // Stores a long in the plain file under a fixed key, with a synchronous commit.
        getPrefs().edit()
                .putLong(StringDecoder.decodeWithAltTable("",
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b23f),
                        (char) (LongStateRng.currentSeed() ^ 0xac932163),
                        (char) (LongStateRng.currentSeed() ^ 0xac932109)), value)
                .commit();
    }

    @Override
    public long getLongStored() {
        // Defaults to -1L when the key is absent, the same sentinel as getLongValue.
        return getPrefs()
                .getLong(StringDecoder.decode("",
                        (char) (XorShift128Plus.nextInt() ^ 0xbd099d39),
                        (char) (LongStateRng.currentSeed() ^ 0xac93210e)), -1L);
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Listens to the plain file only; changes written to the encrypted store do not reach this
        // listener.
        getPrefs().registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public String getStringStored() {
        // Returns null when absent; reads through the fallback logic of getEncryptedPrefs(String).
        return getEncryptedPrefs(StringDecoder.decodeWithAltTable("",
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d5a),
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d58),
                (char) (LongStateRng.currentSeed() ^ 0xac93210d)))
                .getString(StringDecoder.decode("",
                        (char) (XorShift128Plus.nextInt() ^ 0xbd099d58),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b28e)), null);
    }

    /**
     * A null value removes an entry and any other value writes one. Each branch builds its own
     * editor, and the single commit at the end applies whichever branch ran.
     */
    @Override
    public void setNullableString(final String value) {
        (value == null ? getEncryptedPrefs(StringDecoder.decode("",
                (char) (SplitMix64.nextInt() ^ 0x9b265f28),
                (char) (XorShiftRandom.nextInt() ^ 0x1728b280)))
                .edit()
                .remove(StringDecoder.decode("",
                        (char) (SplitMix64.nextInt() ^ 0x9b265f98),
                        (char) (LongStateRng.currentSeed() ^ 0xac93210f))) :
                getEncryptedPrefs(StringDecoder.decodeWithAltTable("",
                        (char) (XorShift128Plus.nextInt() ^ 0xbd099d38),
                        (char) (SplitMix64.nextInt() ^ 0x9b265ff8),
                        (char) (XorShiftRandom.nextInt() ^ 0x1728b286)))
                        .edit()
                        .putString(StringDecoder.decode("",
                                (char) (SplitMix64.nextInt() ^ 0x9b265fb4),
                                (char) (LongStateRng.currentSeed() ^ 0xac93210a)), value))
                .commit();
    }

    @Override
    public boolean isRegistered() {
        SharedPreferences prefs = getPrefs();
        // Defaults to false, so a fresh install with no stored flag reads as not registered.
        return prefs.getBoolean(StringDecoder.decode("",
                (char) (SplitMix64.nextInt() ^ 0x9b265f6c),
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d48)), false);
    }

    @Override
    public void activateIfNeeded() {
        // Activation happens only when the flag is off and the helper reports support; the
        // constructor calls this on every instance.
        if (!Activator.ENABLED &&
                ActivationSupport.isSupported(appContext)) {
            Activator.activate();
        }
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String generateAndStoreUuid() {
        // Creates a random (type 4) UUID in the standard 36-character form with hyphens; a new
        // value is made on each call.
        final String randomUUID = UUID.randomUUID().toString();
        // Committed synchronously, so the stored value matches the return value before the method
        // returns, unless the commit fails.
        getEncryptedPrefs(StringDecoder.decode("",
                (char) (LongStateRng.currentSeed() ^ 0xac93218d),
                (char) (LongStateRng.currentSeed() ^ 0xac93210d))).edit().putString(StringDecoder.decode("",
                (char) (LongStateRng.currentSeed() ^ 0xac9321e9),
                (char) (XorShift128Plus.nextInt() ^ 0xbd099d49)), randomUUID).commit();
        return randomUUID;
    }

    @Override
    public boolean supportsBle() {
        // Delegates the BLE check for this Context to the SDK helper.
        return BleSupportHelper.supportsBle(appContext);
    }

    // Throws a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked throwables pass through
        // without being declared or wrapped. The RuntimeException return type lets callers write
        // "throw rethrow(e)" so the compiler sees the path end; the method itself never returns.
        throw (T) thrown;
    }

}
