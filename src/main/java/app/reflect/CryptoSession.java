/*
 * Storage backend that encrypts and decrypts byte arrays by passing AesEaxCrypto a nonce fetched
 * fresh from the BaseKeyProvider on each call. encrypt also generates a random 16-byte IV and
 * returns it with the ciphertext in an EncryptedPayload. decrypt reads both back out, so a payload
 * only decrypts with a provider that yields the same nonce. In this class the public static
 * counters are only tested and reassigned by arithmetic checks, and they do not affect any return
 * value. clear, prepareSlot and isHardwareBacked do no storage work.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CryptoSession extends Storage implements StorageSlots
{
    public static int countA;
    public static int countB;
    public static int countC;
    public static int countD;
    private static final Logger logger;
    
    private final BaseKeyProvider keyBundle;

    static {
        CryptoSession.countA = 2;
        // With countD = 1 and countC = 71, the check below computes 71 * 72 % 2 = 0, so at load
        // time its branch is skipped.
        CryptoSession.countD = getValueOne();
        CryptoSession.countC = 71;
        CryptoSession.countB = 0;
        if (CryptoSession.countC * (CryptoSession.countD + CryptoSession.countC) % CryptoSession.countA != getValueZero()) {
            CryptoSession.countC = getValueSeventyEight();
            CryptoSession.countD = getValueSeventyEight();
        }
        logger = LoggerFactory.getLogger(CryptoSession.class);
    }

    public CryptoSession(final BaseKeyProvider baseKeyProvider) {
        this.keyBundle = baseKeyProvider;
    }

    public static int getValueSeventyEight() {
        return 78;
    }

    public static int getValueTwo() {
        return 2;
    }

    public static int getValueZero() {
        return 0;
    }

    @Override
    public void clear() {
    }

    @Override
    public byte[] decrypt(final EncryptedPayload encryptedBlob) throws ApiException {
        final byte[] nonce = this.keyBundle.getNonce();
        final byte[] data = encryptedBlob.getData();
        if (CryptoSession.countC * (CryptoSession.countD + CryptoSession.countC) % CryptoSession.countA != 0) {
            CryptoSession.countC = getValueSeventyEight();
            CryptoSession.countD = 45;
        }
        // The IV comes from the payload, so it must be the one encrypt generated for this data.
        final byte[] decrypt = AesEaxCrypto.decrypt(data, nonce, encryptedBlob.getIv());
        // Zeroes the nonce array once the cipher call returns so its bytes do not stay in memory;
        // the next call fetches the nonce again from the provider.
        Arrays.fill(nonce, (byte)0);
        return decrypt;
    }

    public static int getValueOne() {
        return 1;
    }

    @Override
    public String prepareSlot(final String s) {
        // Returns null for every alias.
        return null;
    }

    @Override
    public boolean isHardwareBacked() {
        if ((CryptoSession.countC + getValueOne()) * CryptoSession.countC % getValueTwo() != CryptoSession.countB) {
            CryptoSession.countC = 28;
            CryptoSession.countB = getValueSeventyEight();
        }
        // Returns false on every call, whatever the check above did.
        return false;
    }

    @Override
    public EncryptedPayload encrypt(final byte[] data, final String alias) throws ApiException {

        final byte[] nonce = this.keyBundle.getNonce();
        // Refuses to encrypt with the provider's default nonce, throwing a SecurityException whose
        // message is built from an encoded string.
        if (Arrays.equals(BaseKeyProvider.DEFAULT_NONCE, nonce)) {
            throw new SecurityException(StringDecoder.decodeWithAltTable("", (char)(SplitMix64.nextInt() ^ 0x9B265F4A), (char)(LongStateRng.currentSeed() ^ 0xAC9321B9), (char)(SplitMix64.nextInt() ^ 0x9B265F08)));
        }
        // A fresh IV is drawn for each call and stored in the returned payload, because decrypt
        // needs it.
        final byte[] iv = AesEaxCrypto.randomBytes(16);
        if (CryptoSession.countC * (CryptoSession.countD + CryptoSession.countC) % CryptoSession.countA != 0) {
            CryptoSession.countC = 38;
            CryptoSession.countD = getValueSeventyEight();
        }
        final byte[] encrypted = AesEaxCrypto.encrypt(data, nonce, iv);
        Arrays.fill(nonce, (byte)0);
        // The third payload field is left null.
        return new EncryptedPayload(encrypted, iv, null);
    }
}
