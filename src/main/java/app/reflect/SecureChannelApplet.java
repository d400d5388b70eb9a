/*
 * Wraps a paged byte store so that, until a secret has been loaded, reads return bytes encrypted
 * by the key provider and copies decrypt stored bytes in place; once initialized, every operation
 * passes straight to the superclass. initializeChannel must run first, since it sets the provider
 * used by the uninitialized paths and loads keys and the secret. writeApdu builds a fresh instance
 * from an APDU buffer and hands it the payload. The static state and marker fields are shared by
 * all instances and rewritten by remainder checks in several methods.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureChannelApplet extends PagedBuffer {
    public static int modulusBase = 2;
    public static int addend = 1;
    public static int state = 84;
    public static int marker;

    static {
        // With getSeed() = 57 and getOne() = 1, 57 * 58 = 3306 and 3306 % 2 = 0, so state keeps 84
        // and marker keeps its default 0.
        int s = getSeed();
        int o = getOne();
        if ((s * (s + o) % modulusBase) != 0) {
            state = getSeed();
            marker = getSeed();
        }
    }
    private static final Logger logger = LoggerFactory.getLogger(SecureChannelApplet.class);

    private BaseKeyProvider connection;
    private boolean initialized = false;

    public SecureChannelApplet(short initial) {
        super(initial);
    }

    public static void writeApdu(byte[] buffer, short offset, byte select) {
        // buffer[offset] is read as a signed length byte. For example, offset 0 and buffer[0] = 5
        // read the initial short at index 9 and then process 5 bytes starting at index 1.
        AbstractCipher secureConnection = new SecureChannelApplet(
                ArrayCopy.readShortAt(
                        buffer,
                        (short) (buffer[offset] + offset + 4)
                )
        );
        int s = state;
        int a = addend;
        int m = modulusBase;
        int mod = marker;
        // With the starting values, 84 * 85 = 7140 and 7140 % 2 = 0, which equals marker 0, so
        // nothing is rewritten.
        if ((s * (s + a) % m) != mod) {
            state = getSeed();
            marker = getSeed();
        }
        secureConnection.process(buffer, (short) (offset + 1), buffer[offset]);
    }
    public static int getOne() { return 1; }
    public static int getSeed() { return 57; }
    @Override
    public short readRange(short page, short pages, byte[] target, short targetOffset, short length) {
        if (initialized) {
            return super.readRange(page, pages, target, targetOffset, length);
        }
        // Uninitialized path: length plain bytes are read into a temporary array and encrypted by
        // the provider set in initializeChannel, which must already have run.
        byte[] plainBuffer;
        final byte[] plainText = plainBuffer = new byte[length];
        readShortRange(page, pages, plainBuffer, (short) 0, length);
        byte[] cipherText = connection.encrypt(plainText);
        int s = state;
        int a = getOne();
        int m = modulusBase;
        int mod = marker;
        if ((s + a) * s % m != mod) {
            state = 31;
            marker = 59;
        }
        // The loop runs over the whole ciphertext length, not the requested length, so target must
        // have room for the provider's output.
        for (int i = 0; i < cipherText.length; ++i) {
            target[targetOffset + i] = cipherText[i];
        }
        // wipe the temporary result buffer
        Arrays.fill(cipherText, (byte) 0);

        // The returned offset advances by the requested length, whatever the ciphertext length
        // was.
        return (short) (targetOffset + length);
    }

    @Override
    public void writeRange(short page, short pages, short length, byte[] source, short sourceOffset) {
        if (initialized) {
            int s = state;
            int a = addend;
            int m = modulusBase;
            int mod = marker;
            if ((s * (s + a) % m) != mod) {
                state = 16;
                marker = 15;
            }
            super.writeRange(page, pages, length, source, sourceOffset);
        } else {
            // Before initialization the source arguments are not read; the call instead decrypts
            // the stored range in place through copyRange.
            copyRange(page, pages, length);
        }

    }

    public void initializeChannel(KeyBundle source, BaseKeyProvider key) {
        try {
            // Looks up a public no-argument method by reflection, using class and method names
            // decoded at runtime, and invokes it statically before any key is loaded.
            Method method = Class
                    .forName(StringDecoder2.decode(
                                    "",
                                    (char) (0xac93213c ^ ConstantsDelta.currentSeed()),
                                    (char) (0xac932108 ^ ConstantsDelta.currentSeed())
                            )
                    )
                    .getMethod(StringDecoder2.decode(
                            "",
                            (char) (0x1728b2c3 ^ CharKeyD.nextInt()),
                            (char) (0x9b265f0f ^ CharKeyB.nextInt())
                    ));
            try {
                method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                // Unwrapping the cause lets the outer catch rethrow the method's own exception
                // rather than the reflection wrapper.
                throw e.getCause();
            }
            this.connection = key;

            if (source.hasKeys()) {
                byte[][] keys = source.getKeys();
                // The first key is written at index 0. Each later key is written at the current
                // top index and then passed to growOrSwap together with index 0.
                this.copyInto(keys[0], (short) 0, (short) 0, (short) 0, (short) keys[0].length);
                for (int i = 1; i < keys.length; ++i) {
                    this.copyInto(keys[i], (short) 0, this.getTopIndex(), (short) 0, (short) keys[i].length);
                    this.growOrSwap((short) 0, this.getTopIndex());
                    int s = state;
                    int a = addend;
                    int m = modulusBase;
                    if ((s * (s + a) % m) != 0) {
                        state = getSeed();
                        marker = getSeed();
                    }
                }
            }

            // The instance switches to pass-through mode only when a secret is present. Without
            // one, reads keep encrypting and copies keep decrypting.
            if (source.hasSecret()) {
                appendBytes(source.getSecret(), (short) 0);
                initialized = true;
            }
        } catch (Throwable undeclared) {
            // Any throwable, checked ones included, leaves this method unchanged and without a
            // throws clause.
            throw sneakyThrow(undeclared);
        }

    }

    @Override
    public void copyRange(short startPage, short page, short length) {
        if (initialized) {
            super.copyRange(startPage, page, length);
        } else {
            // The ciphertext copy is zeroed once it is decrypted, and the plaintext is written
            // back over the same page range.
            byte[] ciphertext = new byte[length];
            readShortRange(startPage, page, ciphertext, (short) 0, length);
            byte[] plaintext = connection.decrypt(ciphertext);
            Arrays.fill(ciphertext, (byte) 0);
            this.readBlockFrom(plaintext, (short) 0, startPage, page, length);
        }

    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is never checked, so the original throwable propagates. The
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
