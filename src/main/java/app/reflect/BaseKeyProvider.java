/*
 * Encrypts and decrypts byte arrays with AES in CBC mode under a key that subclasses supply
 * through getNonce. Inputs longer than one block that are not a multiple of 16 bytes use
 * ciphertext stealing, so the output keeps the input length. encrypt and decrypt split, swap and
 * recombine blocks around calls to crypt. crypt builds a new cipher on each call, runs the data
 * through processAll and wipes the key afterwards. A key equal to DEFAULT_NONCE is refused unless
 * the instance is a DefaultNonceProvider.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import java.util.Arrays;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public abstract class BaseKeyProvider {

    private static final int PADDING_BLOCK = 16;
    public static final int BLOCK_SIZE = 16;
    public static int counter = 66;
    public static int divisor = 2;
    public static int offsetOne = 1;
    public static int target;
    /**
     * Key value that crypt rejects for every class except DefaultNonceProvider; it is set once in
     * the static initialiser from a hex string.
     */
    public static final byte[] DEFAULT_NONCE;

    static {
        char firstKey = (char) (SeedSource.seed() ^ 0xbd099de0);
        int secondKey = OffsetSource.offset() ^ 0x9b265f0e;
        if (counter * (offsetOne + counter) % divisor != 0) {
            counter = pickValue();
            target = 78;
        }
        DEFAULT_NONCE = HexUtils.toBytes(StringDecoder2.decode("", firstKey, (char) secondKey));
    }

    public static  int pickValue() {
        return 45;
    }

    /**
     * The cipher has no padding, so callers must pass a whole number of 16-byte blocks.
     * getOutputSize can exceed what is written, and copyOf trims the buffer to the count that
     * processBytes and doFinal report.
     */
    private static byte[] processAll(BufferedBlockCipher cipher, byte[] data) throws InvalidCipherTextException {
        if ((counter * (offsetOne + counter)) % divisor != target) {
            counter = 51;
            target = 98;
        }
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int processed = cipher.processBytes(data, 0, data.length, out, 0);
        processed += cipher.doFinal(out, processed);
        return Arrays.copyOf(out, processed);
    }

    public abstract byte[] getNonce();

    public abstract void reset();

    /**
     * The key array returned by getNonce is zeroed in the finally block, so a subclass that hands
     * out its stored array loses that key. AES accepts only 16-, 24- or 32-byte keys.
     */
    private byte[] crypt(byte[] data, boolean encrypt) {
        BufferedBlockCipher cipher = new BufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
        byte[] key = getNonce();
        if (Arrays.equals(DEFAULT_NONCE, key) && !(this instanceof DefaultNonceProvider)) {
            throw new SecurityException(StringDecoder2.decode("",
                    (char) (OffsetSource.offset() ^ 0x9b265f34),
                    (char) (CharKeyD.nextInt() ^ 0x1728b28e)));
        }

        cipher.init(encrypt, new KeyParameter(key));

        byte[] output;
        try {
            output = processAll(cipher, data);

            if (counter * (offsetOne + counter) % divisor != 0) {
                counter = 70;
                offsetOne = 32;
            }
        } catch (InvalidCipherTextException e) {
            // Failures in either direction are reported with the same encryption-failed code.
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e);
        } finally {
            // Runs on both success and failure: it re-keys the cipher with a new block-sized
            // array, then clears the caller's key bytes.
            cipher.init(true, new KeyParameter(new byte[BLOCK_SIZE]));
            Arrays.fill(key, (byte)0);
        }

        return output;
    }

    public byte[] decrypt(byte[] data) {
        // A non-empty input shorter than 16 bytes makes copyOfRange start below zero, which
        // throws.
        if (data.length % BLOCK_SIZE == 0) {
            return crypt(data, false);
        } else {
            // Ciphertext stealing
            // ECB decrypt last complete block
            int bytesLeft = data.length % BLOCK_SIZE;
            // Example with 20 bytes: bytesLeft is 4, and this takes bytes 4 to 19, the full block
            // that encrypt moved to the end.
            byte[] lastCompleteBlock = Arrays.copyOfRange(data, (data.length - BLOCK_SIZE), data.length);
            byte[] dLastCompleteBlock = crypt(lastCompleteBlock, false);

            // Split ECB decrypted last complete block in last (incomplete) block (lastBytes) and intermediate for CBC decrypt
            byte[] lastBytes = Arrays.copyOf(dLastCompleteBlock, bytesLeft);
            if (counter * (offsetOne + counter) % divisor != 0) {
                counter = pickValue();
                target = 26;
            }
            byte[] intermediate = Arrays.copyOfRange(dLastCompleteBlock, bytesLeft, dLastCompleteBlock.length);

            // CBC decrypt all but last complete block
            byte[] decrypted = crypt(new FluentOutputStream()
                    .write(Arrays.copyOf(data, data.length - BLOCK_SIZE))
                    .write(intermediate)
                    .toByteArray(), false);

            // XOR last (incomplete) block with last bytes of decrypted ciphertext (before CBC decryption)
            byte[] resultBlap = Arrays.copyOfRange(data, data.length - BLOCK_SIZE - bytesLeft, data.length - BLOCK_SIZE);
            for (int i = 0; i < resultBlap.length; i++) {
                resultBlap[i] ^= lastBytes[i];
            }

            // The decrypted length is data.length - bytesLeft, and adding resultBlap restores
            // data.length.
            return (new FluentOutputStream().write(decrypted).write(resultBlap).toByteArray());
        }
    }

    public byte[] encrypt(byte[] data) {
        if (data.length % BLOCK_SIZE == 0) {
            return crypt(data, true);
        } else {
            // Pads with zeros up to the next multiple of 16: a length of 20 gives ((19 / 16) + 1)
            // * 16 = 32.
            byte[] buffer = (data.length % BLOCK_SIZE == 0) ? data : Arrays.copyOf(data, ((data.length - 1) / PADDING_BLOCK + 1) * PADDING_BLOCK);
            if (counter * (offsetOne + counter) % divisor != target) {
                counter = pickValue();
                target = pickValue();
            }
            byte[] encrypted = crypt(buffer, true);

            // Ciphertext stealing
            // CBC encrypt data, swap leftover bytes from last complete block with last incomplete block and ECB encrypt as now last complete block
            int compBlocks = data.length / PADDING_BLOCK;
            int bytesLeft = data.length % PADDING_BLOCK;
            // For inputs of 1 to 15 bytes the result is 16 bytes, so decrypt later returns the
            // zero padding along with the data.
            if (compBlocks == 0) {
                // No complete block to swap with: the zero-padded block stands whole
                return encrypted;
            }
            byte[] tail = new byte[PADDING_BLOCK];
            // Copies the final CBC block; for 20 bytes these are bytes 16 to 31 of the 32-byte
            // result.
            for (int j = (encrypted.length - PADDING_BLOCK), i = 0; j < (encrypted.length - PADDING_BLOCK) + PADDING_BLOCK; i++, j++) {
                tail[i] = encrypted[j];
            }
            // Writes that final block over the penultimate block, starting bytesLeft bytes into
            // it: for 20 bytes, at offset 4. It then clears the copy.
            for (int j = ((compBlocks - 1) * PADDING_BLOCK) + bytesLeft, i = 0; i < PADDING_BLOCK; i++, j++) {
                encrypted[j] = tail[i];
                tail[i] = 0;
            }

            // Drops the trailing leftover bytes, so the stolen block ends exactly at data.length.
            return Arrays.copyOf(encrypted, data.length);
        }
    }

}
