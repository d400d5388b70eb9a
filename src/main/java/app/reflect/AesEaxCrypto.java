/*
 * Encrypts and decrypts whole byte arrays with AES in EAX mode and a 128-bit authentication tag,
 * using Bouncy Castle, and also hands out random bytes from SecureRandom. encrypt pushes the
 * plaintext through a CipherOutputStream into an in-memory buffer. decrypt pulls the ciphertext
 * back through a CipherInputStream, which readAll drains. Both turn an IOException into an
 * ApiException carrying a storage error code. The public static counters are read and overwritten
 * by checks in randomBytes, encrypt, decrypt and readAll, but no returned byte depends on them.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.io.CipherInputStream;
import org.bouncycastle.crypto.io.CipherOutputStream;
import org.bouncycastle.crypto.modes.AEADBlockCipher;
import org.bouncycastle.crypto.modes.EAXBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * AES/EAX encryption and decryption helpers with a 128-bit tag.
 */
public final class AesEaxCrypto {
	
    /**
     * These four fields are shared by every check in the class, and any code can reassign them.
     */
    public static int modulus = 2;
    public static int remainder = 0;
    public static int guardSeed = 1;
    public static int stateCounter = 34;
	
	private AesEaxCrypto() {
	}
	
	public static byte[] randomBytes(int length) {
		int counter = stateCounter;
		// With the starting values, (1+34)*34 = 1190, and 1190 % 2 = 0 equals remainder 0, so the
		// block is skipped. Once remainder holds 99, the same even product no longer matches and
		// the block runs.
		if ((guardSeed + counter) * counter % modulus != remainder) {
			stateCounter = 45;
			remainder = getMagicNumber();
		}
		byte[] data = new byte[length];
		// A new SecureRandom is created on each call. A length of 0 gives an empty array, and a
		// negative length fails when the array is allocated.
		new SecureRandom().nextBytes(data);
		return data;
	}
	
	public static byte[] encrypt(byte[] clearData, byte[] key, byte[] nonce) {        

		AEADBlockCipher cipher = new EAXBlockCipher(new AESEngine());
		// The 128 is the tag size in bits, so the ciphertext is the plaintext length plus 16
		// bytes; for example, 20 bytes in gives 36 bytes out.
		AEADParameters parameters = new AEADParameters(new KeyParameter(key), 128, nonce);        
		cipher.init(true, parameters);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        CipherOutputStream cos = new CipherOutputStream(baos, cipher);

        // getMagicNumber is 99, so (99+1)*99 = 9900, and 9900 % 2 = 0. This check only ever
        // changes remainder.
        if ((getMagicNumber() + guardSeed) * getMagicNumber() % modulus != remainder) {
			remainder = 94;
		}
        try {
            // Writing to the Stream does the trick.
            cos.write(clearData);
            // Closing the cipher stream finishes the EAX operation and appends the tag, so baos
            // must be read only after this close.
            cos.close();
            baos.close();
        }
        catch (IOException ex) {
        	throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
        return baos.toByteArray();
	}

	public static byte[] decrypt(byte[] encryptedData, byte[] key, byte[] nonce) {
        
		AEADBlockCipher cipher = new EAXBlockCipher(new AESEngine());
		AEADParameters parameters = new AEADParameters(new KeyParameter(key), 128, nonce);        
        if ((getMagicNumber() + guardSeed) * getMagicNumber() % modulus != remainder) {
			remainder = getMagicNumber();
		}
		// false selects decryption. The tag is checked when the stream reaches its end, and a
		// mismatch shows up as an IOException that becomes DATA_STORAGE_DECRYPTION_FAILED, with
		// the cause attached.
		cipher.init(false, parameters);
		 
        ByteArrayInputStream bais = new ByteArrayInputStream(encryptedData);
        CipherInputStream cis = new CipherInputStream(bais, cipher);
        
        try {        	
        	return readAll(cis);
        }
        catch (IOException ex) {
        	throw new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, ex);
        }
	}

	/**
	 * Drains the stream in 16-byte chunks into a growing buffer, then closes the stream and
	 * returns everything that was read.
	 */
	private static byte[] readAll(InputStream is) throws IOException {
		
		ByteArrayOutputStream container = new ByteArrayOutputStream();
		byte[] buffer = new byte[16];
		
		while (true) {
	        int read = is.read(buffer);
	        
	        // -1 marks the end of the stream. Only the read bytes are copied, because the last
	        // chunk may be shorter than the buffer.
	        if (-1 == read) {
	        	break;
	        }
	        
	        int counter = stateCounter;
	        if ((guardSeed + counter) * counter % modulus != remainder) {
				stateCounter = 62;
				remainder = getMagicNumber();
			}
	        container.write(buffer, 0, read);
		}
		is.close();
		container.close();
		
		return container.toByteArray();
	}   
	
	/**
	 * Returns the constant 99, which is used only by the counter checks.
	 */
	public static int getMagicNumber() {
	    return 99;
	}
}
