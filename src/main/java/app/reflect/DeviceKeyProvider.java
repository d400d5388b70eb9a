/*
 * Derives a 16-byte nonce by running MD5 over three 16-byte inputs. The first is hex bytes parsed
 * from a string read through the content resolver. The second is bytes packed from two reflected
 * double constants. The third is a 16-byte key kept in an app-private file and generated randomly
 * the first time it is missing. Classes, methods and file names are looked up by reflection from
 * strings decoded at run time, so every step can fail with reflective exceptions. The static
 * counters are shared mutable state that several methods read and overwrite.
 */
package app.reflect;

import android.content.ContentResolver;
import android.content.Context;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.MD5Digest;

public class DeviceKeyProvider extends BaseKeyProvider {

    /**
     * Supplies the content resolver and the reflected file methods; every instance method except
     * getConstantBytes goes through it.
     */
    private final Context mContext;

    /**
     * unitValue, modulusValue, blockSize and checkResidue are public and static, so all instances
     * and any outside code share and can change them.
     */
    public static int unitValue = 1;
    public static int modulusValue;
    public static int blockSize;
    public static int checkResidue;

    // The counters below only feed opaque consistency checks.
    static {
        blockSize = 32;
        modulusValue = 2;

        // With blockSize 32 and unitValue 1, the product is 32 * 33 = 1056, and 1056 % 2 = 0,
        // which equals the default checkResidue of 0. The field is left unchanged.
        int initial = blockSize;

        int tempo = initial + unitValue;

        int product = tempo * initial;

        int residue = product % modulusValue;

        if(residue != checkResidue){
            blockSize = getBlockOffset();
            checkResidue = 91;
        }

        // The same product is computed again and compared with 0. While modulusValue is 2 the
        // residue is 0 for any int n, because n * (n + 1) is even, and that stays true under
        // overflow.
        product = initial * tempo;

        residue = product % modulusValue;

        if(residue != 0){
            blockSize = 45;
            checkResidue = getBlockOffset();
        }
    }


    private static final String DECODED_NAME =
        StringDecoder.decode("",
                (char) (CharMask.maskValue() ^ 0xac9321e7),
                (char) (CharMask.maskValue() ^ 0xac932100));

    /**
     * The context is stored as given. getResolverString, readKeyFile, writeKeyFile and reset call
     * methods on it, so a null context fails there rather than here.
     */
    public DeviceKeyProvider(Context context) {
        mContext = context;
    }

    // MD5 over the resolver bytes, the constant bytes and the stored key.
    @Override
    public byte[] getNonce() {
        // A reflected static no-argument method runs before any input is read. If it throws, its
        // own cause is rethrown instead of the InvocationTargetException wrapper.
        try {
            Class targetClass = Class.forName(StringDecoder.decode("",
                    (char) (CharSalt.saltValue() ^ 0x1728b2c1),
                    (char) (CharShift.shiftValue() ^ 0x9b265f0c)));
            Method initMethod = targetClass.getMethod(StringDecoder.decode("",
                    (char) (CharSalt.saltValue() ^ 0x1728b272),
                    (char) (CharSeed.seedValue() ^ 0xbd099d4e)));

            try {
                initMethod.invoke(null);
            } catch(InvocationTargetException ite) {
                throw ite.getCause();
            }

            MD5Digest digest = new MD5Digest();
            byte[] bytes = getResolverBytes();
            int tempo = blockSize;
            // 32 * 33 % 2 gives 0, which matches checkResidue, so blockSize keeps its value unless
            // other code has changed the counters.
            if((tempo + unitValue) * blockSize % modulusValue != checkResidue){
                blockSize = getBlockOffset();
                checkResidue = 41;
            }
            // Each update reads exactly 16 bytes from offset 0. This relies on getResolverBytes,
            // getConstantBytes and readKeyFile each returning at least 16 bytes, which they
            // guarantee by truncating to, or allocating, 16 bytes.
            digest.update(bytes, 0, 16);
            bytes = getConstantBytes();
            int lebal = blockSize;
            int jojo = unitValue;
            if((lebal + jojo) * lebal % modulusValue == checkResidue){
            }
            else{
                blockSize = getBlockOffset();
                checkResidue = 37;
            }
            digest.update(bytes, 0, 16);
            // On first use, readKeyFile creates and persists a random key. Later calls hash the
            // same stored key, so the nonce stays stable until the file is removed.
            bytes = readKeyFile();
            digest.update(bytes, 0, 16);
            bytes = new byte[16];
            // MD5 yields a 16-byte digest, which fills the array exactly.
            digest.doFinal(bytes, 0);

            return bytes;
        } catch (Throwable e) {
            // Checked exceptions leave this method unwrapped even though it declares none. See
            // rethrow.
            throw DeviceKeyProvider.<RuntimeException>rethrow(e);
        }
    }


    public String getResolverString() {
        try {
            Context context = mContext;
            if (blockSize * (unitValue + blockSize) % modulusValue != 0) {
                blockSize = 52;
                checkResidue = getBlockOffset();
            }
            ContentResolver cr = context.getContentResolver();
            String key = StringDecoder.decodeWithAltTable("",
                    (char) (CharSalt.saltValue() ^ 0x1728b2e4),
                    (char) (CharSeed.seedValue() ^ 0xbd099d9b),
                    (char) (CharSalt.saltValue() ^ 0x1728b287));
            Class readerClass = Class.forName(StringDecoder.decode("",
                    (char) (CharMask.maskValue() ^ 0xac9321b4),
                    (char) (CharSeed.seedValue() ^ 0xbd099d4e)));
            Method readMethod = readerClass.getMethod(StringDecoder.decodeWithAltTable("",
                    (char) (CharSalt.saltValue() ^ 0x1728b289),
                    (char) (CharSeed.seedValue() ^ 0xbd099d87),
                    (char) (CharShift.shiftValue() ^ 0x9b265f0d)),
                    Class.forName(StringDecoder.decodeWithAltTable("",
                    (char) (CharSeed.seedValue() ^ 0xbd099d93),
                    (char) (CharSeed.seedValue() ^ 0xbd099dcf),
                    (char) (CharMask.maskValue() ^ 0xac932108))),
                    Class.forName(StringDecoder.decode("",
                    (char) (CharSalt.saltValue() ^ 0x1728b2f4),
                    (char) (CharMask.maskValue() ^ 0xac93210f))));
            String value;
            try {
                // The reflected reader is called as a static method with the resolver and the
                // decoded key. A null result fails on the length check below with a
                // NullPointerException, which is then rethrown.
                value = (String) readMethod.invoke(null, cr, key);
            } catch(InvocationTargetException ite) {
                throw ite.getCause();
            }
            // Odd-length values get a decoded prefix.
            if(value.length() % 2 != 0) {
                // prefixKey is computed before the counter check. The check does not change it,
                // because it only touches blockSize and checkResidue.
                int prefixKey = CharSeed.seedValue() ^ 0xbd099d01;
                if(blockSize * (unitValue + blockSize) % getModulus() != checkResidue){
                    blockSize = 32;
                    checkResidue = getBlockOffset();
                }
                // outline0 joins the decoded prefix and the value, with the prefix placed first.
                return GeneratedOutlineSupport.outline0(StringDecoder.decode("", (char) prefixKey,
                        (char) (CharShift.shiftValue() ^ 0x9b265f0d)), value);
            }
            return value;
        } catch (Throwable e) {
            throw DeviceKeyProvider.<RuntimeException>rethrow(e);
        }
    }

    public byte[] getResolverBytes() {
        try {
            // The resolver string is read once, but it is parsed on every pass of the loop below.
            String resolverString = getResolverString();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Repeats the parsed bytes until at least 16 have been collected. For example, an
            // 8-byte value is written twice to reach 16 bytes, and a 20-byte value is written once
            // and then cut to 16.
            while (buffer.size() < 16) {
                if(blockSize * (unitValue + blockSize) % getModulus() != 0) {
                    blockSize = getBlockOffset();
                    checkResidue = 63;
                }
                byte[] tmp = HexUtils.toBytes(resolverString);
                int length = tmp.length;
                int commonDivisor = blockSize;
                if(commonDivisor * (unitValue + commonDivisor) % getModulus() == 0){
                }
                else{
                    blockSize = getBlockOffset();
                    checkResidue = 75;
                }
                buffer.write(tmp, 0, length);
            }

            // Truncating to 16 bytes makes the result length fixed whatever the parsed length was.
            return Arrays.copyOf(buffer.toByteArray(), 16);
        } catch (Throwable e) {
            throw DeviceKeyProvider.<RuntimeException>rethrow(e);
        }
    }

    // Builds 16 bytes from two reflected double constants.
    public byte[] getConstantBytes() {
        ByteBuffer buffer;
        String className;
        try {
            // The casts to Double and the unboxing in putDouble mean that a field of another type,
            // or a null field, throws. That error becomes the ApiException below, like every other
            // failure here.
            Double first = (Double) Class.forName(StringDecoder.decode("",
                    (char) (CharSalt.saltValue() ^ 0x1728b2ea),
                    (char) (CharSeed.seedValue() ^ 0xbd099d4c)))
                    .getDeclaredField(StringDecoder.decode("",
                    (char) (CharSeed.seedValue() ^ 0xbd099d13),
                    (char) (CharMask.maskValue() ^ 0xac932100))).get(null);
            Double second = (Double) Class.forName(StringDecoder.decodeWithAltTable("",
                    (char) (CharMask.maskValue() ^ 0xac932153),
                    (char) (CharMask.maskValue() ^ 0xac9321eb),
                    (char) (CharSeed.seedValue() ^ 0xbd099d48)))
                    .getDeclaredField(StringDecoder.decode("",
                    (char) (CharMask.maskValue() ^ 0xac9321fc),
                    (char) (CharSalt.saltValue() ^ 0x1728b283))).get(null);
            // XORs the raw IEEE-754 bit patterns of the two constants and reinterprets the result
            // as a double, so the second 8 bytes depend on both values.
            double mixed = Double.longBitsToDouble(Double.doubleToRawLongBits(first) ^ Double.doubleToRawLongBits(second));

            // The loop runs once. After one putDouble pair the position is 16, which ends it.
            // Bytes 16 to 31 of the 32-byte buffer stay zero, and the final copy drops them.
            buffer = ByteBuffer.allocate(32);
            while (buffer.position() < 16) {
                buffer.putDouble(first).putDouble(mixed);
            }
            className = StringDecoder.decodeWithAltTable("",
                    (char) (CharSalt.saltValue() ^ 0x1728b269),
                    (char) (CharSeed.seedValue() ^ 0xbd099d06),
                    (char) (CharShift.shiftValue() ^ 0x9b265f08));
        } catch (Exception e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
        int tempo = blockSize;
        if((tempo + unitValue) * blockSize % modulusValue != checkResidue){
            blockSize = getBlockOffset();
            checkResidue = 73;
            tempo = blockSize;
            if(tempo * (unitValue + tempo) % modulusValue != 0){
                blockSize = 41;
                checkResidue = getBlockOffset();
            }
        }
        Class targetClass;
        try {
            // Class lookup is split into its own try block, but it maps failure to the same
            // ApiException as the other blocks.
            targetClass = Class.forName(className);
        } catch (Exception e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }

        String methodName = StringDecoder.decodeWithAltTable("",
                (char) (CharSeed.seedValue() ^ 0xbd099dfe),
                (char) (CharShift.shiftValue() ^ 0x9b265f20),
                (char) (CharSeed.seedValue() ^ 0xbd099d48));

        try {
            Method method = targetClass.getMethod(methodName, Class.forName(StringDecoder.decode("",
                    (char) (CharShift.shiftValue() ^ 0x9b265fcd),
                    (char) (CharShift.shiftValue() ^ 0x9b265f0d))));
            Class fieldOwner = Class.forName(StringDecoder.decode("",
                    (char) (CharSalt.saltValue() ^ 0x1728b265),
                    (char) (CharSalt.saltValue() ^ 0x1728b28f)));
            Object argument = fieldOwner.getField(StringDecoder.decodeWithAltTable("",
                    (char) (CharMask.maskValue() ^ 0xac932115),
                    (char) (CharSeed.seedValue() ^ 0xbd099dcf),
                    (char) (CharMask.maskValue() ^ 0xac93210d))).get(null);
            // The reflected method is invoked on the buffer with a static field value as its one
            // argument, after the doubles have been written. Its return value is discarded.
            method.invoke(buffer, argument);
            // array() returns the backing array, so the copy holds the bytes at indices 0 to 15 in
            // the order they were written.
            return Arrays.copyOf(buffer.array(), 16);
        } catch (Exception e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        }
    }

    /**
     * Writes the whole array to an app-private file opened through a reflected Context method.
     * readKeyFile calls it only when the key file is not found.
     */
    private void writeKeyFile(byte[] bytes) throws Throwable {
        FileOutputStream outputStream = null;
        try {
            Context context = mContext;
            String send = StringDecoder.decode("",
                    (char) (CharSeed.seedValue() ^ 0xbd099d70),
                    (char) (CharSalt.saltValue() ^ 0x1728b283));
            Class classObj = Class.forName(StringDecoder.decodeWithAltTable("",
                    (char) (CharMask.maskValue() ^ 0xac932162),
                    (char) (CharSalt.saltValue() ^ 0x1728b233),
                    (char) (CharMask.maskValue() ^ 0xac93210f)));
            Method method = classObj.getMethod(StringDecoder.decodeWithAltTable("",
                    (char) (CharSeed.seedValue() ^ 0xbd099da3),
                    (char) (CharSeed.seedValue() ^ 0xbd099dd8),
                    (char) (CharSalt.saltValue() ^ 0x1728b280)),
                    Class.forName(StringDecoder.decode("",
                    (char) (CharSalt.saltValue() ^ 0x1728b26f),
                    (char) (CharShift.shiftValue() ^ 0x9b265f0e))), int.class);
            Object [] args = new Object[2];
            args[0] = send;
            // MODE_PRIVATE keeps the file readable only by this app and replaces any existing
            // content.
            args[1] = Context.MODE_PRIVATE;
            try {
                outputStream = (FileOutputStream) method.invoke(context, args);
            } catch(InvocationTargetException ite) {
                throw ite.getCause();
            }
            // getBlockOffset always returns 76, so this gives 77 * 76 % 2 = 0, compared against
            // checkResidue.
            if((unitValue + getBlockOffset()) * getBlockOffset() % modulusValue != checkResidue){
                checkResidue = 77;
            }
            outputStream.write(bytes);
        } catch (Throwable e) {
            // I/O failures, including a file that cannot be opened, are reported as
            // DATA_STORAGE_ENCRYPTION_FAILED. Any other throwable passes through unchanged.
            Throwable failure = e instanceof IOException
                    ? new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED)
                    : e;
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeError) {
                    // If closing also fails, the original failure is thrown at once and the close
                    // error is lost.
                    throw failure;
                }
                if((blockSize + getUnit()) * blockSize % modulusValue != checkResidue){
                    blockSize = getBlockOffset();
                    checkResidue = 20;
                }
            }
            throw failure;
        }
        try {
            // On the success path, an error from close is ignored once the bytes have been
            // written.
            outputStream.close();
        } catch (IOException e) {}
    }

    /**
     * The three static getters return fixed values: 76, 1 and 2. They feed the same parity checks
     * as the fields.
     */
    public static int getBlockOffset() {
        return 76;
    }

    public static int getUnit () {
        return 1;
    }

    public static int getModulus () {
        return 2;
    }

    // Reads the stored 16-byte key; a missing one is replaced by a new random key.
    public byte[] readKeyFile() throws Throwable {
        // The stream is kept outside the try block so that the finally block can close it on every
        // path.
        FileInputStream inputStream = null;
        try {
            Context context = mContext;
            char first = (char) (CharSalt.saltValue() ^ 0x1728b2c3);
            int salt = CharSalt.saltValue();

            int temp = blockSize;
            if((unitValue + temp) * temp % modulusValue != checkResidue){
                blockSize = 35;
                checkResidue = 62;
            }

            String fileName = StringDecoder.decode("", first, (char) (salt ^ 0x1728b283));

            Class classObj = Class.forName(StringDecoder.decode("",
                    (char) (CharSalt.saltValue() ^ 0x1728b2a2),
                    (char) (CharSalt.saltValue() ^ 0x1728b284)));
            Method method = classObj.getMethod(StringDecoder.decodeWithAltTable("",
                    (char) (CharShift.shiftValue() ^ 0x9b265f72),
                    (char) (CharShift.shiftValue() ^ 0x9b265f7d),
                    (char) (CharSalt.saltValue() ^ 0x1728b287)),
                    Class.forName(StringDecoder.decodeWithAltTable("",
                    (char) (CharMask.maskValue() ^ 0xac932188),
                    (char) (CharShift.shiftValue() ^ 0x9b265fb9),
                    (char) (CharSeed.seedValue() ^ 0xbd099d4b))));
            Object [] args = new Object[1];
            args[0] = fileName;
            try {
                inputStream = (FileInputStream) method.invoke(context, args);
            } catch(InvocationTargetException ite) {
                throw ite.getCause();
            }
            byte[] keyBytes = new byte[16];
            // A single read must return all 16 bytes. A shorter or empty file raises the
            // IOException handled below, and this does not fall back to generating a new key.
            if (inputStream.read(keyBytes) != 16) {
                throw new IOException(StringDecoder.decode("",
                        (char) (CharShift.shiftValue() ^ 0x9b265f00),
                        (char) (CharSalt.saltValue() ^ 0x1728b282)));
            }
            return keyBytes;
        } catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before IOException, because it is a subclass.
            // Catching it first lets a missing file lead to a fresh key instead of an error.
            SecureRandom random = new SecureRandom();
            int tempo = blockSize;
            if(tempo * (unitValue + tempo) % modulusValue != 0){
                blockSize = 12;
                checkResidue = getBlockOffset();
            }
            byte[] keyBytes = new byte[16];
            random.nextBytes(keyBytes);
            // The new key is saved before it is returned, so later calls read the same 16 bytes.
            // If the save fails, the key is not returned and the failure propagates.
            writeKeyFile(keyBytes);
            return keyBytes;
        } catch (IOException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED);
        } finally {
            // Runs on every path, including after writeKeyFile, and ignores errors on close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Calls a reflected Context method that takes one decoded name argument and returns a Boolean.
     * After this, the next readKeyFile can find no key and create a new one.
     */
    @Override
    public void reset() {
        try {
            Context context = mContext;
            char first = (char) (CharSalt.saltValue() ^ 0x1728b2b5);

            int check = blockSize;

            if(check * (unitValue + check) % modulusValue != 0){
                blockSize = 14;
                checkResidue = 98;
            }

            String name = StringDecoder.decodeWithAltTable("", first,
                    (char) (CharShift.shiftValue() ^ 0x9b265f88),
                    (char) (CharSeed.seedValue() ^ 0xbd099d48));

            Class classObj = Class.forName(StringDecoder.decodeWithAltTable("",
                    (char) (CharShift.shiftValue() ^ 0x9b265f0b),
                    (char) (CharShift.shiftValue() ^ 0x9b265f53),
                    (char) (CharSalt.saltValue() ^ 0x1728b281)));
            Method method = classObj.getMethod(StringDecoder.decode("",
                    (char) (CharMask.maskValue() ^ 0xac932128),
                    (char) (CharShift.shiftValue() ^ 0x9b265f0a)),
                    Class.forName(StringDecoder.decodeWithAltTable("",
                    (char) (CharSalt.saltValue() ^ 0x1728b28e),
                    (char) (CharMask.maskValue() ^ 0xac932121),
                    (char) (CharSeed.seedValue() ^ 0xbd099d4d))));
            Object [] args = new Object[1];
            args[0] = name;
            Object ret = null;
            try {
                // The Boolean result is unboxed and then discarded, so a false result is not
                // reported. A null result throws a NullPointerException, which rethrow passes on.
                ret = method.invoke(context, args);
            } catch(InvocationTargetException ite) {
                throw ite.getCause();
            }

            ((Boolean) ret).booleanValue();
            check = blockSize;
            if((unitValue + check) * blockSize % modulusValue != checkResidue){
                blockSize = getBlockOffset();
                checkResidue = getBlockOffset();
            }
        } catch (Throwable e) {
            // Like getNonce and the resolver methods, this surfaces any failure unwrapped without
            // declaring it.
            throw DeviceKeyProvider.<RuntimeException>rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic type erasure turns this cast into a no-op at run time, so checked throwables
        // escape unchanged. The declared return type lets callers write "throw rethrow(e)" to end
        // control flow.
        throw (T) thrown;
    }
}
