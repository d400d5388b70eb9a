package com.tordeno.android.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * This class provides basic cryptography utility functions for encrypting and decrypting Strings using basic AES.
 */
public class CryptographyUtil
{
	/**
	 * AES key length in bits.
	 */
	private static final int KEY_SIZE = 128;
	private static final String ANDROID_KEYSTORE = "AndroidKeyStore";
	/**
	 * This constant is never used; keys go under ANDROID_KEYSTORE_ALIAS.
	 */
	private static final String SECRET_KEY_NAME = "P@ce$ett3rL0gin";
	private static final String ENCRYPTION_BLOCK_MODE = KeyProperties.BLOCK_MODE_GCM;
	private static final String ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_NONE;
	private static final String ENCRYPTION_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES;
	private static final String ANDROID_KEYSTORE_ALIAS = "pacesetter";

	/**
	 * Retrieves the secret key or creates it if it does not yet exist.
	 *
	 * @param keyName The alias to associate with the key.
	 * @return A SecretKey.
	 */
	public static SecretKey getOrCreateSecretKey(String keyName)
	{
		// Every failure is printed and turned into null, so callers must handle a null key.
		try
		{
			KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
			// The Android keystore needs no stream or password to load.
			keyStore.load(null);
			Key key = keyStore.getKey(keyName, null);
			if (key != null)
			{
				return (SecretKey) key;
			}

			// The key requires user authentication, so ciphers built from it work only after the
			// user authenticates. GCM with no padding is fixed into the key, so getCipher must use
			// the same transformation.
			KeyGenParameterSpec keyGenParameterSpec =
					new KeyGenParameterSpec.Builder(keyName,
							KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
							.setBlockModes(ENCRYPTION_BLOCK_MODE)
							.setEncryptionPaddings(ENCRYPTION_PADDING)
							.setKeySize(KEY_SIZE)
							.setUserAuthenticationRequired(true)
							.build();
			// KeyGenerator to create a symmetric key
			KeyGenerator keyGenerator = KeyGenerator.getInstance(ENCRYPTION_ALGORITHM, ANDROID_KEYSTORE);
			keyGenerator.init(keyGenParameterSpec);
			return keyGenerator.generateKey();
		}
		catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableKeyException | NoSuchProviderException | InvalidAlgorithmParameterException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Retrieves an instance of a Cipher from the utility-provided transformation.  Used as the basis to
	 * create an encryption or decryption cipher.
	 *
	 * @return A Cipher instance.
	 */
	public static Cipher getCipher()
	{
		try
		{
			// The transformation resolves to AES/GCM/NoPadding.
			return Cipher.getInstance(ENCRYPTION_ALGORITHM + "/" + ENCRYPTION_BLOCK_MODE + "/" + ENCRYPTION_PADDING);
		}
		catch (NoSuchPaddingException | NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Retrieves an initialized encryption Cipher.
	 *
	 * @return An initialized Cipher to be used for encryption.
	 */
	public static Cipher getInitializedCipherForEncryption()
	{
		Cipher cipher = getCipher();
		if (cipher != null)
		{
			SecretKey secretKey = getOrCreateSecretKey(ANDROID_KEYSTORE_ALIAS);
			if (secretKey != null)
			{
				try
				{
					// No IV is passed for encryption, so the provider generates one. It must be
					// saved with the ciphertext from getIV().
					cipher.init(Cipher.ENCRYPT_MODE, secretKey);
					return cipher;
				}
				catch (InvalidKeyException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Retrieves an initialized decryption Cipher which is initialized by the initialization vector
	 * passed in by the call.
	 *
	 * @param initializationVector The initialization vector that was stored along with the value.
	 * @return An initialized Cipher to be used for decryption.
	 */
	public static Cipher getInitializedCipherForDecryption(byte[] initializationVector)
	{
		Cipher cipher = getCipher();
		if (cipher != null)
		{
			SecretKey secretKey = getOrCreateSecretKey(ANDROID_KEYSTORE_ALIAS);
			if (secretKey != null)
			{
				try
				{
					// The tag length of 128 bits must match the length used when encrypting, and
					// the IV must be the one returned at encryption time.
					cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, initializationVector));
					return cipher;
				}
				catch (InvalidKeyException | InvalidAlgorithmParameterException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Holds a ciphertext together with the IV needed to decrypt it; both arrays are held by
	 * reference.
	 */
	public static class Encryption
	{
		public byte[] value;
		public byte[] initializationVector;

		public Encryption(byte[] value, byte[] initializationVector)
		{
			this.value = value;
			this.initializationVector = initializationVector;
		}
	}

	/**
	 * This method encrypts the String passed into it and returns the value as a byte array along with
	 * an initialization vector needed to reverse the process at a later date.  The plaintext String
	 * is encoded as data typically would be when saved to a file or into any generic container.
	 *
	 * @param plainText The plain text data to be encrypted.
	 * @return The encrypted value and initialization vector.
	 */
	public static Encryption encryptString(String plainText) throws BadPaddingException, IllegalBlockSizeException
	{
		Cipher cipher = getInitializedCipherForEncryption();
		if (cipher != null)
		{
			// GCM appends the 16-byte tag, so a 5-byte UTF-8 string encrypts to 21 bytes.
			byte[] encryptedValue = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			return new Encryption(encryptedValue, cipher.getIV());
		}
		return null;
	}

	/**
	 * This method decrypts the byte array which originated in a String and was encrypted with the
	 * final cipher key generated in this class using the initialization vector.  The initialization
	 * vector should either be generated by one of the Cipher utilities in this class to guarantee
	 * interoperability.
	 *
	 * @param encryption A byte array which was derived originally from a String and was encrypted with this class.
	 * @return The decrypted byte[].
	 */
	public static byte[] decryptString(Cipher cipher, byte[] encryption)
	{
		try
		{
			return cipher.doFinal(encryption);
		} catch (BadPaddingException | IllegalBlockSizeException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
