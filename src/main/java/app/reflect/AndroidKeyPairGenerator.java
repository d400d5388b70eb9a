/*
 * Creates a key pair in a platform key store under a caller-chosen alias and returns only the
 * encoded public key. generatePublicKey loads a key store whose type name is decoded at runtime.
 * It then builds a generation spec whose alias is sharedResId and whose subject is a decoded
 * prefix followed by that alias. A generator, with algorithm and provider names also decoded at
 * runtime, makes the pair from that spec. The private key is not returned.
 */
package app.reflect;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;

import javax.security.auth.x500.X500Principal;

public class AndroidKeyPairGenerator {

    public static byte[] generatePublicKey(Context context, String sharedResId) throws NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException, IOException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(StringDecoder2.decode("",
                (char) (KeySeed9b26.seed() ^ 0x9b265f27),
                (char) (KeySeed1728.seed() ^ 0x1728b285)));
        // load(null) initialises the store without an input stream; a store from getInstance must
        // be loaded before it can be used.
        keyStore.load(null);
        // The alias is used twice: as the key alias and appended to the subject name, so a value
        // that does not form a valid X.500 name makes the X500Principal constructor throw
        // IllegalArgumentException.
        KeyPairGeneratorSpec build = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(sharedResId)
                .setSubject(new X500Principal(StringDecoder2.decodeWithAltTable("",
                        (char) (KeySeedAc93.seed() ^ 0xac9321af),
                        (char) (KeySeedAc93.seed() ^ 0xac932122),
                        (char) (KeySeedAc93.seed() ^ 0xac93210c)) + sharedResId))
                .build();
        KeyPairGenerator keyPairGenerator =
                KeyPairGenerator.getInstance(StringDecoder2.decodeWithAltTable("",
                        (char) (KeySeed9b26.seed() ^ 0x9b265f49),
                        (char) (KeySeedBd09.seed() ^ 0xbd099d2e),
                        (char) (KeySeedAc93.seed() ^ 0xac93210c)),
                        StringDecoder2.decode("",
                        (char) (KeySeed1728.seed() ^ 0x1728b215),
                        (char) (KeySeedBd09.seed() ^ 0xbd099d4c)));
        // initialize must come before generateKeyPair so the pair is created under the spec's
        // alias and subject.
        keyPairGenerator.initialize(build);
        PublicKey publicKey = keyPairGenerator.generateKeyPair().getPublic();
        // Encoded in the public key's default encoding format.
        return publicKey.getEncoded();
    }

    public static final String KEY_STORE_TYPE = StringDecoder2.decode("",
            (char) (KeySeedBd09.seed() ^ 0xbd099d40),
            (char) (KeySeed1728.seed() ^ 0x1728b285));

    private AndroidKeyPairGenerator() {
    }
}
