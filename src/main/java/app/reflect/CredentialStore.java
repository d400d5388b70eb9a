/*
 * Moves stored credential material from one Storage to another through SharedPreferences. save
 * reads an encryption key and a first pair of values from preferences, has settings decrypt them,
 * has data encrypt the result under the same key, and writes the new key name, value name and
 * alias back. A second pair is re-wrapped the same way only when its IV entry exists. The source
 * is cleared only after the batched edit commits.
 */
package app.reflect;

import android.content.SharedPreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CredentialStore {
    /**
     * The static block and save check these counters. With the initial values seed 46, increment 1
     * and modulus 2, both checks compute 46 * 47 % 2 = 0, so neither reset branch is taken and
     * expected keeps its default 0.
     */
    public static int seed = 46;
    public static int increment = 1;
    public static int modulus = 2;
    public static int expected;
    public static int magic() { return 45; }
    private static final Logger LOG;
    private CredentialStore() {
    }
    static {
        LOG = LoggerFactory.getLogger(CredentialStore.class);
        // Arithmetic check on the counters; they are reset when it does not hold.
        if (seed * (increment + seed) % modulus != 0) {
            seed = magic();
            expected = 11;
        }
    }

    public static boolean save(Storage settings, Storage data, SharedPreferences prefs) {
        // These calls discard their results, but they throw NullPointerException before any
        // preference is read if either Storage is null.
        settings.getClass().getSimpleName();
        data.getClass().getSimpleName();
        int current = seed;
        // With the initial counters, (1 + 46) * 46 % 2 = 0, which equals the default expected of
        // 0, so seed and expected stay unchanged.
        if ((increment + current) * current % modulus != expected) {
            seed = 24;
            expected = 62;
        }
        // Preference keys are decoded at runtime.
        String encryptionKey = prefs.getString(StringDecoder.decodeTwoChars("", (char) (CharKeyA.nextInt() ^ 0xbd099dfe), (char) (CharKeyC.nextInt() ^ 0x9b265f0d)), null);
        String authSessionId = prefs.getString(StringDecoder.decodeTwoChars("", (char) (CharKeyD.nextInt() ^ 0x1728b2a5), (char) (CharKeyC.nextInt() ^ 0x9b265f0c)), null);
        String channelId = prefs.getString(StringDecoder.decodeTwoChars("", (char) (CharKeyA.nextInt() ^ 0xbd099de2), (char) (CharKeyA.nextInt() ^ 0xbd099d43)), null);

        EncryptedPayload credentialDetails = new EncryptedPayload(authSessionId,
                EncryptedPayload.Part.FIRST, channelId, EncryptedPayload.Part.FIRST, encryptionKey);
        // settings decrypts the FIRST-part payload built from the stored session and channel
        // values. data then encrypts those bytes under the same encryptionKey, so the key string
        // itself is not replaced.
        byte[] deviceDetails  = settings.decrypt(credentialDetails);
        EncryptedPayload encrypted = data.encrypt(deviceDetails, encryptionKey);

        // All writes go into one editor, so the first pair, the alias and the optional second pair
        // are persisted together by a single commit.
        SharedPreferences.Editor edit = prefs.edit();
        String first = encrypted.keyName(EncryptedPayload.Part.FIRST);
        edit.putString(StringDecoder.decodeThreeChars("", (char) (CharKeyD.nextInt() ^ 0x1728b2c4), (char) (CharKeyD.nextInt() ^ 0x1728b260), (char) (CharKeyC.nextInt() ^ 0x9b265f08)), first);
        String second = encrypted.valueName(EncryptedPayload.Part.FIRST);
        edit.putString(StringDecoder.decodeTwoChars("", (char) (CharKeyC.nextInt() ^ 0x9b265f19), (char) (CharKeyB.nextInt() ^ 0xac932100)), second);
        String exportedKey = encrypted.getAlias();
        edit.putString(StringDecoder.decodeThreeChars("", (char) (CharKeyA.nextInt() ^ 0xbd099df6), (char) (CharKeyB.nextInt() ^ 0xac932106), (char) (CharKeyC.nextInt() ^ 0x9b265f0a)), exportedKey);

        // The second pair is migrated only when this IV entry exists. Otherwise only the
        // FIRST-part entries and the alias are written.
        String ivOfEncryptedKey = prefs.getString(StringDecoder.decodeThreeChars("", (char) (CharKeyD.nextInt() ^ 0x1728b29a), (char) (CharKeyB.nextInt() ^ 0xac9321ee), (char) (CharKeyD.nextInt() ^ 0x1728b280)), null);
        if (ivOfEncryptedKey != null) {
            String encryptedKeyB64 = prefs.getString(StringDecoder.decodeThreeChars("", (char) (CharKeyB.nextInt() ^ 0xac93213f), (char) (CharKeyB.nextInt() ^ 0xac932145), (char) (CharKeyB.nextInt() ^ 0xac93210a)), null);

            // This repeats the decrypt-then-encrypt step above with Part.SECOND, and the stored
            // names are read from the rewrapped payload.
            EncryptedPayload rewrapped = data.encrypt(
                    settings.decrypt(
                            new EncryptedPayload(ivOfEncryptedKey, EncryptedPayload.Part.SECOND,
                                    encryptedKeyB64, EncryptedPayload.Part.SECOND, encryptionKey)),
                    encryptionKey);
            String iv = rewrapped.keyName(EncryptedPayload.Part.SECOND);
            edit.putString(StringDecoder.decodeTwoChars("", (char) (CharKeyC.nextInt() ^ 0x9b265f92), (char) (CharKeyA.nextInt() ^ 0xbd099d43)), iv);
            String salt = rewrapped.valueName(EncryptedPayload.Part.SECOND);
            edit.putString(StringDecoder.decodeTwoChars("", (char) (CharKeyD.nextInt() ^ 0x1728b243), (char) (CharKeyD.nextInt() ^ 0x1728b28e)), salt);

        }

        // commit writes synchronously and reports success. settings is cleared only when it
        // returns true, so a failed write leaves the source material in place and save returns
        // false.
        boolean committed = edit.commit();
        if (committed) {
            settings.clear();
        }


        return committed;
    }
}
