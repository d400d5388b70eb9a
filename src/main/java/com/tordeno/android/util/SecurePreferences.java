package com.tordeno.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A private SharedPreferences file whose values are stored AES-encrypted (and whose keys are
 * stored hashed when encryptKeys is set).
 * Every caller opens the same file, each with its own placeholder secret, and what one writes
 * another must read: so the secret passed in is not used. One key per install, made on first
 * use and kept in a private file beside the data, encrypts every value.
 */
public class SecurePreferences
{
    /**
     * CBC needs a fresh random IV for every value, so encrypt puts the 16-byte IV in front of the
     * ciphertext and decrypt reads it back from there.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_FILE_SUFFIX = "-key";
    private static final String KEY_ENTRY = "key";

    private final SharedPreferences preferences;
    private final boolean encryptKeys;
    private final SecretKeySpec key;

    /**
     * secureKey is never read, so every instance over the same preferenceName shares the one key
     * from installKey.
     */
    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys)
    {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        this.key = installKey(context, preferenceName);
    }

    /**
     * synchronized so that two instances created at once cannot each make and store a different
     * key, which would leave one instance's values unreadable.
     */
    private static synchronized SecretKeySpec installKey(Context context, String preferenceName)
    {
        // The key sits in its own file, preferenceName plus "-key", so clear() on the data file
        // leaves the key in place.
        SharedPreferences keyFile = context.getSharedPreferences(preferenceName + KEY_FILE_SUFFIX, Context.MODE_PRIVATE);
        String stored = keyFile.getString(KEY_ENTRY, null);
        if (stored == null) {
            // 32 random bytes make an AES-256 key.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            stored = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // commit, not apply, so the key is on disk before any value encrypted with it is
            // stored.
            keyFile.edit().putString(KEY_ENTRY, stored).commit();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    /**
     * Stores the value; a null value removes the key.
     */
    public void put(String key, String value)
    {
        if (value == null) {
            removeValue(key);
            return;
        }
        preferences.edit().putString(toKey(key), encrypt(value)).commit();
    }

    /**
     * Returns null for a missing key or a value that can no longer be read.
     */
    public String getString(String key)
    {
        String stored = preferences.getString(toKey(key), null);
        return stored == null ? null : decrypt(stored);
    }

    public boolean containsKey(String key)
    {
        return preferences.contains(toKey(key));
    }

    public void removeValue(String key)
    {
        preferences.edit().remove(toKey(key)).commit();
    }

    public void clear()
    {
        preferences.edit().clear().commit();
    }

    /**
     * With encryptKeys, a name is stored as the Base64 of its SHA-256, always 44 characters, so
     * the same name always finds the same entry.
     */
    private String toKey(String key)
    {
        if (!encryptKeys) {
            return key;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return Base64.encodeToString(digest.digest(key.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt(String value)
    {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The stored form is the IV, then the ciphertext. For example, a 5-byte value pads to
            // 16 bytes, giving 32 bytes, or 44 Base64 characters.
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored)
    {
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Bad Base64, input shorter than 16 bytes, a different key or bad padding all end in
            // the catch, and getString returns null.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
