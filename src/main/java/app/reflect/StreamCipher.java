/*
 * Wraps javax.crypto decryption and encryption in three static helpers. One returns a CipherStream
 * over an input stream set up for decryption, and the other two run a whole byte array through
 * Cipher.doFinal in decrypt or encrypt mode. Key algorithm and transformation names are built at
 * run time by StringDecoder2 from chars made by XORing constants with values from CharKeyB,
 * CharKeyC, CharKeyD and ConstantsDelta; more such names pick classes and static no-argument
 * methods that are called by reflection. The public static seed fields are read and may be
 * rewritten by each helper, so the branch one call takes depends on values left by earlier calls.
 */
package app.reflect;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StreamCipher {
    /**
     * With the initial values seedA 1, seedB 90 and modulus 2, seedB * (seedA + seedB) is 90 * 91
     * = 8190, and 8190 % 2 is 0, so the branches guarded by that test are skipped until these
     * fields hold other values.
     */
    public static int seedA = 1;
    public static int seedB = 90;
    /**
     * Starts at 0 as a static int and is compared against remainders in decryptBytes and
     * encryptBytes; several branches assign it from reflective calls or from fixed numbers.
     */
    public static int checkValue;
    public static int modulus = 2;
    
    /**
     * Builds the key and IV specs and three transformation chars first, may run a reflective call
     * that replaces seedA, then decodes the transformation, initializes a Cipher in decrypt mode
     * and returns it with the caller's stream inside a CipherStream. Setup and cipher failures
     * become IOException carrying only the original message.
     */
    public static InputStream openDecryptingStream(InputStream inputStream,
                                                   byte[] key,
                                                   byte[] iv) throws IOException {
        try {
            IvParameterSpec parameterSpec;
            SecretKeySpec secretKeySpec;
            char transformationFirst;
            char transformationSecond;
            char transformationThird;
            try {
                // A null iv makes IvParameterSpec throw, and a null or empty key makes
                // SecretKeySpec throw; both reach the catch below and surface as IOException.
                parameterSpec = new IvParameterSpec(iv);
                secretKeySpec = new SecretKeySpec(key, StringDecoder2.decodeWithAltTable("",
                        (char) (0xbd099d42 ^ CharKeyC.nextInt()),
                        (char) (0xbd099d86 ^ CharKeyC.nextInt()),
                        (char) (0x9b265f0a ^ CharKeyB.nextInt())));
                // These chars are computed before the reflective branch, so in statement order
                // their calls on CharKeyB and CharKeyC come before the branch's calls on CharKeyC
                // and CharKeyD; moving them would change that order.
                transformationFirst = (char) (0x9b265f0d ^ CharKeyB.nextInt());
                transformationSecond = (char) (0xbd099dcf ^ CharKeyC.nextInt());
                transformationThird = (char) (0x9b265f08 ^ CharKeyB.nextInt());
            } catch (Exception e) {
                throw new IOException(e.getMessage());
            }
            
            // With the initial seeds the product 8190 is even, so this block runs only after the
            // seeds or modulus have been given other values.
            if (!((seedB * (seedA + seedB)) % modulus ==
                    0)) {
                // seedB is set before the reflective call, so the new value is already stored if
                // that call throws.
                seedB = 69;
                
                Class<?> clazz = Class.forName(StringDecoder2.decode("",
                        (char) (0xbd099d3c ^ CharKeyC.nextInt()),
                        (char) (0x1728b283 ^ CharKeyD.nextInt())));
                Method method = clazz.getMethod(StringDecoder2.decode("",
                        (char) (0x1728b22e ^ CharKeyD.nextInt()),
                        (char) (0xac932108 ^ ConstantsDelta.currentSeed())));
                
                try {
                    // The invoked method must be static, take no arguments and return an Integer;
                    // a null result fails the unboxing with NullPointerException and any other
                    // type fails the cast with ClassCastException.
                    seedA = (Integer) method.invoke(null);
                } catch (InvocationTargetException e) {
                    // An exception thrown inside the invoked method is unwrapped so the caller
                    // sees the original throwable, which the outer catch then passes on unchanged.
                    throw e.getCause();
                }
            }
            
            try {
                // The transformation name is decoded only now, from the chars saved in the first
                // block.
                Cipher cipher = Cipher.getInstance(StringDecoder2.decodeWithAltTable("",
                        transformationFirst,
                        transformationSecond,
                        transformationThird));
                
                // Rejections of the key or IV by init are caught below and reported as
                // IOException.
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, parameterSpec);
                return new CipherStream(inputStream, cipher);
            } catch (Exception e) {
                throw new IOException(e.getMessage());
            }
        } catch (Throwable thrown) {
            // Passes on IOException, unchecked exceptions and any throwable from the reflective
            // calls without wrapping; rethrowUnchecked never returns, and the throw keyword only
            // satisfies the compiler.
            throw rethrowUnchecked(thrown);
        }
    }
    
    /**
     * Decrypts the whole ciphertext in one doFinal call after a chain of reflective calls that may
     * rewrite seedB and checkValue. Unlike openDecryptingStream it does not convert failures to
     * IOException, so cipher errors surface as the declared checked types.
     */
    public static byte[] decryptBytes(byte[] ciphertext,
                                      byte[] key, byte[] iv) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        try {
            IvParameterSpec parameterSpec = new IvParameterSpec(iv);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder2.decode("",
                    (char) (0x1728b212 ^ CharKeyD.nextInt()),
                    (char) (0x1728b287 ^ CharKeyD.nextInt())));
            
            if (!((seedB * (seedA + seedB)) % modulus ==
                    0)) {
                Class<?> clazz = Class.forName(StringDecoder2.decode("",
                        (char) (0x9b265fa9 ^ CharKeyB.nextInt()),
                        (char) (0x9b265f07 ^ CharKeyB.nextInt())));
                Method method = clazz.getMethod(StringDecoder2.decodeWithAltTable("",
                        (char) (0xbd099d42 ^ CharKeyC.nextInt()),
                        (char) (0xac9321c5 ^ ConstantsDelta.currentSeed()),
                        (char) (0xac93210d ^ ConstantsDelta.currentSeed())));
                
                try {
                    seedB = (Integer) method.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                
                Class<?> clazz2 = Class.forName(StringDecoder2.decodeWithAltTable("",
                        (char) (0xac93210a ^ ConstantsDelta.currentSeed()),
                        (char) (0xbd099dcf ^ CharKeyC.nextInt()),
                        (char) (0x9b265f08 ^ CharKeyB.nextInt())));
                Method method2 = clazz2.getMethod(StringDecoder2.decode("",
                        (char) (0xbd099de3 ^ CharKeyC.nextInt()),
                        (char) (0x9b265f09 ^ CharKeyB.nextInt())));
                
                try {
                    checkValue = (Integer) method2.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            Class<?> clazz = Class.forName(StringDecoder2.decodeWithAltTable("",
                    (char) (0x9b265f68 ^ CharKeyB.nextInt()),
                    (char) (0x9b265fa7 ^ CharKeyB.nextInt()),
                    (char) (0x9b265f0f ^ CharKeyB.nextInt())));
            Method method = clazz.getMethod(StringDecoder2.decode("",
                    (char) (0x1728b25a ^ CharKeyD.nextInt()),
                    (char) (0x9b265f0d ^ CharKeyB.nextInt())));
            
            int firstValue;
            try {
                firstValue = (Integer) method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // int arithmetic wraps on overflow, so sum and product always exist and the remainder
            // below stays defined.
            int sum = firstValue + seedA;
            
            Class<?> factorClass = Class.forName(StringDecoder2.decode("",
                    (char) (0xac932129 ^ ConstantsDelta.currentSeed()),
                    (char) (0xac932101 ^ ConstantsDelta.currentSeed())));
            Method factorMethod = factorClass.getMethod(StringDecoder2.decode("",
                    (char) (0xbd099d4d ^ CharKeyC.nextInt()),
                    (char) (0xac932100 ^ ConstantsDelta.currentSeed())));
            
            int product;
            try {
                product = sum * (Integer) factorMethod.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            
            // Example: firstValue 3, seedA 1 and factor 5 give sum 4 and product 20; 20 % 2 is 0,
            // which matches the initial checkValue 0, so the block is skipped. Java's % keeps the
            // dividend's sign, so a negative product gives a remainder such as -3 % 2 = -1.
            if (!(product % modulus == checkValue)) {
                // Same product as the other branch tests in another order; when its remainder
                // differs from checkValue, seedB is set to 80 and checkValue is reloaded before
                // the updates that follow.
                if (!(((seedA + seedB) * seedB) % modulus == checkValue)) {
                    seedB = 80;
                    
                    Class<?> clazz2 = Class.forName(StringDecoder2.decodeWithAltTable("",
                            (char) (0xbd099d95 ^ CharKeyC.nextInt()),
                            (char) (0x9b265f4a ^ CharKeyB.nextInt()),
                            (char) (0x9b265f0f ^ CharKeyB.nextInt())));
                    Method method2 = clazz2.getMethod(StringDecoder2.decode("",
                            (char) (0xac93219c ^ ConstantsDelta.currentSeed()),
                            (char) (0x1728b287 ^ CharKeyD.nextInt())));
                    
                    try {
                        checkValue = (Integer) method2.invoke(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                
                // These two calls run whenever the outer test fails, so seedB and checkValue end
                // with the reflected values whatever the inner block assigned.
                Class<?> clazz2 = Class.forName(StringDecoder2.decodeWithAltTable("",
                        (char) (0xac932146 ^ ConstantsDelta.currentSeed()),
                        (char) (0x1728b209 ^ CharKeyD.nextInt()),
                        (char) (0x9b265f0e ^ CharKeyB.nextInt())));
                Method method2 = clazz2.getMethod(StringDecoder2.decode("",
                        (char) (0xbd099d82 ^ CharKeyC.nextInt()),
                        (char) (0x1728b286 ^ CharKeyD.nextInt())));
                
                try {
                    seedB = (Integer) method2.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                
                Class<?> clazz3 = Class.forName(StringDecoder2.decode("",
                        (char) (0x9b265fd8 ^ CharKeyB.nextInt()),
                        (char) (0xac932101 ^ ConstantsDelta.currentSeed())));
                Method method3 = clazz3.getMethod(StringDecoder2.decode("",
                        (char) (0xac932179 ^ ConstantsDelta.currentSeed()),
                        (char) (0xbd099d4a ^ CharKeyC.nextInt())));
                
                try {
                    checkValue = (Integer) method3.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            
            Cipher cipher = Cipher.getInstance(StringDecoder2.decodeWithAltTable("",
                    (char) (0xbd099d5c ^ CharKeyC.nextInt()),
                    (char) (0x9b265fd2 ^ CharKeyB.nextInt()),
                    (char) (0x1728b282 ^ CharKeyD.nextInt())));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, parameterSpec);
            // doFinal processes the whole array at once; with a padding transformation, a wrong
            // key or corrupt data usually shows as BadPaddingException, and a length that is not a
            // block multiple as IllegalBlockSizeException.
            return cipher.doFinal(ciphertext);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }
    
    /**
     * Encrypts the whole plaintext in one doFinal call. On the way it may reset seedB and
     * checkValue to fixed numbers or reflected values; the cipher is initialized before the last
     * reflective check, so that check cannot change the key or IV used.
     */
    public static byte[] encryptBytes(byte[] plaintext,
                                      byte[] key, byte[] iv) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        try {
            // Taken from the seeds as they stand on entry: with 1 and 90 this is 91 * 90 = 8190.
            int seedProduct = (seedA + seedB) * seedB;
            
            Class<?> clazz = Class.forName(StringDecoder2.decodeWithAltTable("",
                    (char) (0xbd099d1d ^ CharKeyC.nextInt()),
                    (char) (0x1728b2ab ^ CharKeyD.nextInt()),
                    (char) (0xbd099d4d ^ CharKeyC.nextInt())));
            Method method = clazz.getMethod(StringDecoder2.decode("",
                    (char) (0x1728b26a ^ CharKeyD.nextInt()),
                    (char) (0x1728b28f ^ CharKeyD.nextInt())));
            
            int divisor;
            try {
                divisor = (Integer) method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            
            // A divisor of zero makes % throw ArithmeticException, which leaves through
            // rethrowUnchecked. With divisor 7, 8190 % 7 is 0 and matches the initial checkValue
            // 0, so seedB and checkValue are kept.
            if (!(seedProduct % divisor == checkValue)) {
                seedB = 43;
                checkValue = 79;
            }
            
            IvParameterSpec parameterSpec = new IvParameterSpec(iv);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder2.decode("",
                    (char) (0xbd099de3 ^ CharKeyC.nextInt()),
                    (char) (0xac93210e ^ ConstantsDelta.currentSeed())));
            
            // Sees any reset made just above: with seedA 1 and seedB 43 the product is 43 * 44 =
            // 1892, which is even under modulus 2.
            if (!((seedB * (seedA + seedB)) % modulus ==
                    0)) {
                seedB = 62;
                checkValue = 85;
            }
            
            Cipher cipher = Cipher.getInstance(StringDecoder2.decodeWithAltTable("",
                    (char) (0xbd099d95 ^ CharKeyC.nextInt()),
                    (char) (0x1728b2c3 ^ CharKeyD.nextInt()),
                    (char) (0x9b265f0f ^ CharKeyB.nextInt())));
            // An explicit IV is passed, so the provider does not choose one and the caller has to
            // keep the iv it supplied.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, parameterSpec);
            
            Class<?> clazz2 = Class.forName(StringDecoder2.decode("",
                    (char) (0x9b265f61 ^ CharKeyB.nextInt()),
                    (char) (0x1728b28e ^ CharKeyD.nextInt())));
            Method method2 = clazz2.getMethod(StringDecoder2.decodeWithAltTable("",
                    (char) (0x9b265fed ^ CharKeyB.nextInt()),
                    (char) (0xac932176 ^ ConstantsDelta.currentSeed()),
                    (char) (0xbd099d4d ^ CharKeyC.nextInt())));
            
            int value;
            try {
                value = (Integer) method2.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            
            // Uses the reflected value in place of seedB: for value 4 and seedA 1, 4 * 5 = 20 is
            // even, so the block is skipped; otherwise seedB becomes 93 and checkValue is
            // reloaded.
            if (!((value * (seedA + value)) % modulus == 0)) {
                seedB = 93;
                
                Class<?> clazz3 = Class.forName(StringDecoder2.decodeWithAltTable("",
                        (char) (0xbd099d73 ^ CharKeyC.nextInt()),
                        (char) (0x1728b24d ^ CharKeyD.nextInt()),
                        (char) (0xbd099d4f ^ CharKeyC.nextInt())));
                Method method3 = clazz3.getMethod(StringDecoder2.decode("",
                        (char) (0xac932127 ^ ConstantsDelta.currentSeed()),
                        (char) (0xbd099d49 ^ CharKeyC.nextInt())));
                
                try {
                    checkValue = (Integer) method3.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            
            return cipher.doFinal(plaintext);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }
    
    /**
     * Returns the same number as the initial modulus field but does not read that field, so later
     * changes to modulus do not show here.
     */
    public static int getDefaultModulus() {
        return 2;
    }
    
    /**
     * Returns a fixed number and touches no state.
     */
    public static int getFallbackValue() {
        return 98;
    }
    
    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrowUnchecked(...) and
        // have the compiler accept that control ends there.
        throw (T) thrown;
    }
}
