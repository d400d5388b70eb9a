package app.reflect;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * A stream that runs what it reads from another stream through a cipher.
 */
public class CipherStream extends CipherInputStream {

    /**
     * The cipher must already be initialized; the stream only feeds it the bytes it reads.
     */
    public CipherStream(InputStream in, Cipher cipher) {
        super(in, cipher);
    }
}
