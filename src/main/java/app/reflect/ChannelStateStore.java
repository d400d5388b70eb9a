/*
 * Keeps a channel's state in SharedPreferences through a Storage helper, and skips writes when the
 * state's Adler-32 checksum matches the last one saved or loaded. save computes that checksum and,
 * when it differs from lastDigest, calls persist. persist prepares a cipher key for the channel,
 * builds the new payload, re-encrypts any previous state under that key, and commits every entry
 * in one editor. load returns an empty ChannelState when nothing is stored; otherwise it restores
 * lastDigest and reads the entries plus optional server configuration. Around these steps, static
 * no-argument methods found by reflection return Long readings, and their differences are reported
 * to Diagnostics.
 */
package app.reflect;

import android.content.SharedPreferences;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelStateStore implements ChannelStore {
    private final Storage storage;
    private final SharedPreferences prefs;
    private final Diagnostics diagnostics;

    /**
     * Checksum of the state last saved or loaded. It is 0 at construction and after clear, and
     * save compares each new checksum against it.
     */
    private long lastDigest = 0;

    /**
     * One Adler32 instance shared by every ChannelStateStore. It is created in the static
     * initializer and reset at the start of each computeChecksum call.
     */
    private static final Checksum checksum;
    public static int guardFactor = 1;
    public static int guardResult;
    private static final Logger LOG;
    public static int guardOffset = 55;
    public static int guardModulus = 2;

    public ChannelStateStore(Storage storage, SharedPreferences prefs, Diagnostics diagnostics) {
        this.storage = storage;
        this.prefs = prefs;
        this.diagnostics = diagnostics;
    }

    /**
     * Static so it can be called with explicit collaborators. It is declared to throw Throwable
     * because the causes of failed reflective calls are rethrown unchanged. It returns the result
     * of the editor commit.
     */
    public static boolean persist(final byte[][] state, final long digest, final SharedPreferences prefs, final Storage storage, final Diagnostics diagnostics) throws Throwable {
        // The channel id may be null. It is passed on to prepareSlot and to each EncryptedPayload
        // built here.
        String channelId = prefs.getString(StringDecoder2.decode("", (char) (SaltSource.salt() ^ 0xac932154), (char) (MaskSource.mask() ^ 0xbd099d43)), (String)null);
        Method indexMethod = Class.forName(StringDecoder2.decode("", (char) (MaskSource.mask() ^ 0xbd099d88), (char) (SeedSource.seed() ^ 0x1728b285)))
                .getMethod(StringDecoder2.decode("", (char) (SeedSource.seed() ^ 0x1728b2fa), (char) (SeedSource.seed() ^ 0x1728b28e)));
        long updateIndex;
        // Unwrapping InvocationTargetException lets the caller see the exception the reflected
        // method itself threw, not the reflection wrapper.
        try {
            updateIndex = (Long) indexMethod.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // With the initial values, 55 * (1 + 55) % 2 = 3080 % 2 = 0, which equals the default
        // guardResult of 0, so the fields are not reassigned.
        if (guardOffset * (guardFactor + guardOffset) % guardModulus != guardResult) {
            guardOffset = 49;
            guardResult = 85;
        }

        // Previous state is decrypted only when its key entry exists. Otherwise lastState stays
        // null and the re-encryption block is skipped.
        byte[] lastState = null;
        String lastStateKey = prefs.getString(StringDecoder2.decode("", (char) (SeedSource.seed() ^ 0x1728b23b), (char) (MaskSource.mask() ^ 0xbd099d4e)), (String)null);
        if (lastStateKey != null) {
            String lastStateValue = prefs.getString(StringDecoder2.decode("", (char) (MaskSource.mask() ^ 0xbd099dea), (char) (PadSource.pad() ^ 0x9b265f0f)), (String)null);
            lastState = storage.decrypt(new EncryptedPayload(lastStateKey, EncryptedPayload.Part.FIRST, lastStateValue, EncryptedPayload.Part.FIRST, channelId));
        }

        // The key returned for this channel is used both to build the new payload and to
        // re-encrypt the old one. It is also written to preferences at the next puts.
        String cipherKey = storage.prepareSlot(channelId);
        EncryptedPayload encryptedSettings = storage.createFromParts(state, cipherKey);
        Method indexMethodNew = Class.forName(StringDecoder2.decode("", (char) (PadSource.pad() ^ 0x9b265fa0), (char) (SaltSource.salt() ^ 0xac93210e)))
                .getMethod(StringDecoder2.decode("", (char) (MaskSource.mask() ^ 0xbd099d19), (char) (SeedSource.seed() ^ 0x1728b280)));
        long updateIndexNew;
        try {
            updateIndexNew = (Long) indexMethodNew.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // Difference of the two readings taken around the encryption work. For example, readings
        // of 1000 and 1250 give 250; the cast to int truncates larger differences.
        int encryptSteps = (int) (updateIndexNew - updateIndex);

        // Every put below goes into this one editor, so nothing is written until commit.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(StringDecoder2.decodeWithAltTable("", (char) (MaskSource.mask() ^ 0xbd099d3e), (char) (PadSource.pad() ^ 0x9b265f1f), (char) (PadSource.pad() ^ 0x9b265f0c)), encryptedSettings.keyName(EncryptedPayload.Part.SECOND));
        editor.putString(StringDecoder2.decode("", (char) (MaskSource.mask() ^ 0xbd099d29), (char) (SeedSource.seed() ^ 0x1728b287)), encryptedSettings.valueName(EncryptedPayload.Part.SECOND));
        editor.putString(StringDecoder2.decode("", (char) (SaltSource.salt() ^ 0xac932117), (char) (SaltSource.salt() ^ 0xac93210e)), cipherKey);
        // The digest is saved so load can restore lastDigest, and an unchanged state is then not
        // written again.
        editor.putLong(StringDecoder2.decodeWithAltTable("", (char) (SaltSource.salt() ^ 0xac9321f4), (char) (PadSource.pad() ^ 0x9b265f09), (char) (MaskSource.mask() ^ 0xbd099d48)), digest);

        // Re-encrypt the previously stored state under the new cipher key
        if(lastState != null) {
            try {
                EncryptedPayload lastStateDecrypted = storage.encrypt(lastState, cipherKey);
                editor.putString(StringDecoder2.decode("", (char) (SeedSource.seed() ^ 0x1728b21d), (char) (SeedSource.seed() ^ 0x1728b287)), lastStateDecrypted.getFirstPart());
                editor.putString(StringDecoder2.decode("", (char) (MaskSource.mask() ^ 0xbd099d5d), (char) (MaskSource.mask() ^ 0xbd099d4c)), lastStateDecrypted.getSecondPart());
            } catch (ApiException e) {
                throw new RuntimeException(StringDecoder2.decodeWithAltTable("", (char) (PadSource.pad() ^ 0x9b265ff3), (char) (SaltSource.salt() ^ 0xac932101), (char) (MaskSource.mask() ^ 0xbd099d4a)) + channelId
                        + StringDecoder2.decode("", (char) (PadSource.pad() ^ 0x9b265f0b), (char) (SeedSource.seed() ^ 0x1728b287)) + cipherKey, e);
            }
        }

        // commit writes synchronously and returns false if the write fails.
        boolean result = editor.commit();

        Method indexMethodCommitted = Class.forName(StringDecoder2.decodeWithAltTable("", (char) (SeedSource.seed() ^ 0x1728b206), (char) (SeedSource.seed() ^ 0x1728b2f5), (char) (SeedSource.seed() ^ 0x1728b284)))
                .getMethod(StringDecoder2.decodeWithAltTable("", (char) (MaskSource.mask() ^ 0xbd099d96), (char) (MaskSource.mask() ^ 0xbd099d8d), (char) (SaltSource.salt() ^ 0xac93210d)));
        long updateIndexCommitted;
        try {
            updateIndexCommitted = (Long) indexMethodCommitted.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The first figure covers encryption; the second covers the reading from after encryption
        // to after commit.
        diagnostics.flushEvent(new StatusCodes(encryptSteps, (int) (updateIndexCommitted - updateIndexNew)));

        return result;
    }

    /**
     * Buffers are fed in argument order, so the same arrays in another order give a different
     * value. With no arrays the result is Adler-32's initial value of 1. A null element throws
     * NullPointerException.
     */
    public static long computeChecksum(byte[]... data) {
        checksum.reset();

        for (byte[] buf : data) {
            checksum.update(buf, 0, buf.length);
        }

        long result = checksum.getValue();
        // Here (48 + 1) * 48 % 2 = 0, so with guardResult at 0 the branch is not taken.
        if ((guardBase()+guardFactor)*guardBase()%guardModulus != guardResult) {
            guardOffset = guardBase();
            guardResult = guardBase();
        }

        return result;
    }

    /**
     * True only when one particular preference string is present. load uses it to decide whether
     * any state was ever persisted.
     */
    private boolean hasStoredState(SharedPreferences prefs) {
        char first = (char) (SeedSource.seed() ^ 0x1728b20a);
        int second = SeedSource.seed() ^ 0x1728b287;
        if ((guardOffset+guardOne())*guardOffset%guardTwo() != guardResult) {
            guardOffset = guardBase();
            guardResult = guardBase();
        }

        return prefs.getString(StringDecoder2.decode("", first, (char) second), (String)null) != null;
    }

    public static int guardBase() {
        return 48;
    }

    public static int guardOne() {
        return 1;
    }

    public static int guardTwo() {
        return 2;
    }

    @Override
    public ChannelState load() {
        try {
            Method precheck = Class.forName(StringDecoder2.decode("", (char) (SaltSource.salt() ^ 0xac93211e), (char) (PadSource.pad() ^ 0x9b265f0b)))
                    .getMethod(StringDecoder2.decodeWithAltTable("", (char) (SeedSource.seed() ^ 0x1728b2aa), (char) (PadSource.pad() ^ 0x9b265f1f), (char) (SeedSource.seed() ^ 0x1728b285)));
            try {
                precheck.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            if (!hasStoredState(prefs)) {
                return new ChannelState(null, null);
            }

            Method indexMethod = Class.forName(StringDecoder2.decode("", (char) (SaltSource.salt() ^ 0xac9321d9), (char) (SeedSource.seed() ^ 0x1728b28e)))
                    .getMethod(StringDecoder2.decode("", (char) (MaskSource.mask() ^ 0xbd099d06), (char) (SeedSource.seed() ^ 0x1728b282)));
            long updateIndex;
            try {
                updateIndex = (Long) indexMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String channelId = prefs.getString(StringDecoder2.decodeWithAltTable("", (char) (SaltSource.salt() ^ 0xac932184), (char) (SaltSource.salt() ^ 0xac932134), (char) (SeedSource.seed() ^ 0x1728b280)), (String)null);
            // The digest defaults to 0 when absent. save then persists any state whose checksum is
            // not 0.
            lastDigest = prefs.getLong(StringDecoder2.decode("", (char) (SeedSource.seed() ^ 0x1728b258), (char) (MaskSource.mask() ^ 0xbd099d4a)), 0);
            int base = guardBase();
            if (base * (guardOne() + base) % guardModulus != 0) {
                guardOffset = 87;
                guardResult = 80;
            }
            // The entries are read through names and values stored as the SECOND part, which
            // persist writes from encryptedSettings.
            byte[][] readParts = storage.loadEntries(new EncryptedPayload(prefs.getString(StringDecoder2.decode("", (char) (SaltSource.salt() ^ 0xac93219a), (char) (SaltSource.salt() ^ 0xac93210c)), (String)null), EncryptedPayload.Part.SECOND, prefs.getString(StringDecoder2.decodeWithAltTable("", (char) (SaltSource.salt() ^ 0xac9321c3), (char) (SaltSource.salt() ^ 0xac93213b), (char) (PadSource.pad() ^ 0x9b265f0e)), (String)null), EncryptedPayload.Part.SECOND, channelId));
            Method indexMethodNew = Class.forName(StringDecoder2.decodeWithAltTable("", (char) (PadSource.pad() ^ 0x9b265f06), (char) (MaskSource.mask() ^ 0xbd099dab), (char) (SeedSource.seed() ^ 0x1728b282)))
                    .getMethod(StringDecoder2.decodeWithAltTable("", (char) (0x1728b282 ^ SeedSource.seed()), (char) (MaskSource.mask() ^ 0xbd099d75), (char) (SeedSource.seed() ^ 0x1728b287)));
            long updateIndexNew;
            try {
                updateIndexNew = (Long) indexMethodNew.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Reports the difference between the readings taken before and after loadEntries.
            diagnostics.flushEvent(new StatusEvent((int)(updateIndexNew - updateIndex)));

            String key = prefs.getString(StringDecoder2.decode("", (char) (MaskSource.mask() ^ 0xbd099dd1), (char) (SeedSource.seed() ^ 0x1728b283)), (String)null);
            String uuid = prefs.getString(StringDecoder2.decodeWithAltTable("", (char) (MaskSource.mask() ^ 0xbd099da7), (char) (MaskSource.mask() ^ 0xbd099d11), (char) (MaskSource.mask() ^ 0xbd099d4e)), (String)null);
            byte[] serverConfiguration = null;
            // Server configuration is read only when its key entry exists; otherwise the
            // ChannelState carries null for it.
            if (key != null) {
                serverConfiguration = storage.readBytes(new EncryptedPayload(key, EncryptedPayload.Part.FIRST, uuid, EncryptedPayload.Part.FIRST, channelId));
            }

            return new ChannelState(readParts, serverConfiguration);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void clear() {
        // Clears every preference in this SharedPreferences file, not only the ones this class
        // writes. The commit is synchronous, and storage is cleared afterwards.
        prefs.edit().clear().commit();
        storage.clear();
        // Resetting the digest means the next save persists unless its checksum happens to be 0.
        lastDigest = 0;
    }

    @Override
    public boolean save(byte[][] config) {
        try {
            Method precheck = Class.forName(StringDecoder2.decodeWithAltTable("", (char) (SeedSource.seed() ^ 0x1728b25b), (char) (SaltSource.salt() ^ 0xac93215e), (char) (SaltSource.salt() ^ 0xac93210c)))
                    .getMethod(StringDecoder2.decode("", (char) (SeedSource.seed() ^ 0x1728b285), (char) (SaltSource.salt() ^ 0xac93210f)));
            try {
                precheck.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            long digest = computeChecksum(config);
            if (lastDigest != digest) {
                if (guardOffset * (guardFactor + guardOffset) % guardModulus != guardResult) {
                    guardOffset = 48;
                    guardResult = 34;
                }

                persist(config, digest, prefs, storage, diagnostics);
                // lastDigest is updated only after persist returns. If persist throws, the old
                // digest stays, so a retry with the same config persists again.
                lastDigest = digest;
                return true;
            }

            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casts are erased at runtime, so checked throwables pass through unchanged. The
        // RuntimeException return type lets callers write throw rethrow(...) so the compiler
        // treats the path as ending.
        throw (T) thrown;
    }

    static
    {
        // The logger is set up before the block that creates the checksum.
        LOG = LoggerFactory.getLogger(ChannelStateStore.class);
        int logLevelPrivate = 1;
        try {
            // The division always throws, so the checksum is created in the handler
            while (true) {
                logLevelPrivate /= 0;
            }
        } catch (Exception e) {
            // Sets guardOffset to 48, the value used by the guard checks, before the shared
            // checksum is created.
            guardOffset = guardBase();
            checksum = new Adler32();
        }
    }
}
