/*
 * Holds one int and hands it out through toString, setValue and getValue. Each of these first does
 * arithmetic on the shared static fields limit, step, modulus and offset, and may rewrite those
 * fields or fill them from no-argument static methods found by reflection under names built by
 * StringDecoder. The statics belong to the class, so a call on one counter can change which
 * branches a later call on any other counter takes. With the starting values, the guards in
 * toString and setValue are false, so those two methods only read or store value, while getValue
 * starts its reflective chain on every call. Exceptions from reflected methods are unwrapped and
 * rethrown unchecked.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Counter {
    /**
     * The wrapped number; only the constructor and setValue write it, and neither checks its
     * range.
     */
    private int value;
    /**
     * With step 1 and modulus 2, (limit + step) * limit is a product of two consecutive ints and
     * so always even, even after overflow; its remainder is 0 whatever limit becomes.
     */
    public static int limit = 39;
    public static int step = 1;
    public static int modulus = 2;
    /**
     * Guards compare remainders against this; while it stays 0, every "% modulus != offset" test
     * on an even product is false.
     */
    public static int offset = 0;
    public Counter(int value) {
        this.value = value;
    }

    public static int getBits() {
        return 32;
    }

    public static int getDepth() {
        return 2;
    }

    @Override
    public String toString() {
        try {
            // With the starting values: 39 * 40 = 1560 and 1560 % 2 = 0, so this branch is skipped
            // and limit stays 39.
            if (((limit * (limit + step)) % modulus) != 0) {
                limit = 62;
                offset = 18;
            }
            // Copying value into v fixes the returned text before the guarded block below runs.
            int v;
            try {
                v = this.value;
            } catch (Exception e) {
                throw e;
            }

            // Same product with the factors swapped: 1560 % 2 = 0 equals offset 0 at start, so
            // this lookup runs only once something has changed offset, step or modulus.
            if (((limit + step) * limit) % modulus != offset) {
                limit = 72;
                {
                    String className = StringDecoder.decode("", (char)(ConstantsDelta.currentSeed() ^ 0xAC932139), (char)(ConstantsDelta.currentSeed() ^ 0xAC93210E));
                    String methodName = StringDecoder.decode("", (char)(ConstantsDelta.currentSeed() ^ 0xAC932187), (char)(CharKeyC.nextInt() ^ 0xBD099D4D));

                    try {
                        // getMethod sees only public methods; invoke with a null receiver needs a
                        // static method, and the (int) cast needs an Integer result, otherwise
                        // NullPointerException or ClassCastException reaches the outer catch.
                        Method method = Class.forName(className).getMethod(methodName);
                        Object[] args = new Object[0];
                        offset = (int) method.invoke(null ,args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping means callers get the reflected method's own exception rather
                        // than the reflection wrapper.
                        throw e.getCause();
                    }
                }
            }

            try {
                return Integer.toString(v);
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as ClassNotFoundException leave unwrapped even though
            // toString declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Declares Throwable instead of using sneakyThrow. Value is stored only at the end, so if any
     * lookup throws, the counter keeps its old value while some statics may already be changed.
     */
    public void setValue(int value) throws Throwable {
        if (((limit + step) * limit) % modulus != offset) {
            limit = 91;
            {
                String className = StringDecoder.decode("", (char)(CharKeyC.nextInt() ^ 0xBD099DED), (char)(ConstantsDelta.currentSeed() ^ 0xAC93210D));
                String methodName = StringDecoder.decode("", (char)(ConstantsDelta.currentSeed() ^ 0xAC9321F8), (char)(CharKeyD.nextInt() ^ 0x1728B286));

                try {
                    Method method = Class.forName(className).getMethod(methodName);
                    Object[] args = new Object[0];
                    offset = (int) method.invoke(null ,args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            {
                String className = StringDecoder.decode("", (char)(CharKeyC.nextInt() ^ 0xBD099D42), (char)(CharKeyB.nextInt() ^ 0x9B265F0E));
                String methodName = StringDecoder.decode("", (char)(CharKeyB.nextInt() ^ 0x9B265F84), (char)(CharKeyB.nextInt() ^ 0x9B265F0B));

                try {
                    Method method = Class.forName(className).getMethod(methodName);
                    Object[] args = new Object[0];
                    // This local step shadows the static one; this.step still reads the static
                    // field, so the result is the reflected int plus the shared step.
                    int step = (int) method.invoke(null ,args) + this.step;
                    {
                        String nextClassName = StringDecoder.decode("", (char)(CharKeyD.nextInt() ^ 0x1728B2AE), (char)(CharKeyC.nextInt() ^ 0xBD099D48));
                        String nextMethodName = StringDecoder.decodeWithAltTable("", (char)(CharKeyB.nextInt() ^ 0x9B265F97), (char)(ConstantsDelta.currentSeed() ^ 0xAC932180), (char)(CharKeyC.nextInt() ^ 0xBD099D48));

                        try {
                            method = Class.forName(nextClassName).getMethod(nextMethodName);
                            args = new Object[0];
                            // Local limit also shadows the static and feeds only the test below.
                            int limit = (int) method.invoke(null ,args);
                            // Evaluated as (step * limit) % modulus; for example, step 3 and limit
                            // 5 give 15 % 2 = 1, which differs from offset 0 and enters the block.
                            if (step * limit % modulus != offset) {
                                {
                                    String innerClassName = StringDecoder.decode("", (char)(CharKeyC.nextInt() ^ 0xBD099D6B), (char)(ConstantsDelta.currentSeed() ^ 0xAC932109));
                                    String innerMethodName = StringDecoder.decode("", (char)(ConstantsDelta.currentSeed() ^ 0xAC9321A2), (char)(CharKeyC.nextInt() ^ 0xBD099D49));

                                    try {
                                        method = Class.forName(innerClassName).getMethod(innerMethodName);
                                        args = new Object[0];
                                        // Through this, the assignment reaches the static limit,
                                        // not the local declared above.
                                        this.limit = (int) method.invoke(null ,args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                }
                                // Overwrites the offset set earlier in this method. An int % 2 can
                                // only be -1, 0 or 1, so while modulus is 2, every later "!=
                                // offset" guard is true.
                                offset = 73;
                            }
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }

        // Reached only after every lookup that ran has succeeded.
        this.value = value;
    }

    /**
     * Unlike setValue, the first two lookups here run on every call, so reading the value always
     * costs reflection and can throw.
     */
    public int getValue() {
        try {
            {
                String className = StringDecoder.decodeWithAltTable("", (char)(CharKeyD.nextInt() ^ 0x1728B221), (char)(CharKeyD.nextInt() ^ 0x1728B29D), (char)(CharKeyB.nextInt() ^ 0x9B265F0F));
                String methodName = StringDecoder.decode("", (char)(ConstantsDelta.currentSeed() ^ 0xAC9321AF), (char)(ConstantsDelta.currentSeed() ^ 0xAC932100));

                try {
                    Method method = Class.forName(className).getMethod(methodName);
                    Object[] args = new Object[0];
                    // Shadows the static step just as in setValue.
                    int step = (int) method.invoke(null ,args) + this.step;
                    {
                        String nextClassName = StringDecoder.decodeWithAltTable("", (char)(CharKeyB.nextInt() ^ 0x9B265F60), (char)(ConstantsDelta.currentSeed() ^ 0xAC9321D7), (char)(CharKeyC.nextInt() ^ 0xBD099D48));
                        String nextMethodName = StringDecoder.decode("", (char)(CharKeyC.nextInt() ^ 0xBD099D3A), (char)(CharKeyC.nextInt() ^ 0xBD099D4C));

                        try {
                            method = Class.forName(nextClassName).getMethod(nextMethodName);
                            args = new Object[0];
                            int limit = (int) method.invoke(null ,args);
                            // A remainder that differs from the current offset triggers two more
                            // lookups.
                            if (step * limit % modulus != offset) {
                                {
                                    String innerClassName = StringDecoder.decodeWithAltTable("", (char)(CharKeyC.nextInt() ^ 0xBD099D12), (char)(CharKeyC.nextInt() ^ 0xBD099DD7), (char)(CharKeyD.nextInt() ^ 0x1728B285));
                                    String innerMethodName = StringDecoder.decode("", (char)(CharKeyB.nextInt() ^ 0x9B265F79), (char)(CharKeyC.nextInt() ^ 0xBD099D49));

                                    try {
                                        method = Class.forName(innerClassName).getMethod(innerMethodName);
                                        args = new Object[0];
                                        offset = (int) method.invoke(null ,args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                }
                                {
                                    String innerClassName = StringDecoder.decodeWithAltTable("", (char)(CharKeyC.nextInt() ^ 0xBD099D16), (char)(ConstantsDelta.currentSeed() ^ 0xAC9321D7), (char)(CharKeyC.nextInt() ^ 0xBD099D4C));
                                    String innerMethodName = StringDecoder.decodeWithAltTable("", (char)(CharKeyC.nextInt() ^ 0xBD099D36), (char)(CharKeyB.nextInt() ^ 0x9B265F14), (char)(CharKeyB.nextInt() ^ 0x9B265F0E));

                                    try {
                                        method = Class.forName(innerClassName).getMethod(innerMethodName);
                                        args = new Object[0];
                                        // Qualified with Counter because the locals shadow the
                                        // statics. The divisor is a reflected result, so a return
                                        // of 0 throws ArithmeticException, which escapes through
                                        // sneakyThrow.
                                        if (((Counter.limit + Counter.step) * Counter.limit) % (int)method.invoke(null ,args) != offset) {
                                            // Writes the static limit, which the next guard in any
                                            // method will use.
                                            Counter.limit = 44;
                                            {
                                                String lastClassName = StringDecoder.decode("", (char)(CharKeyD.nextInt() ^ 0x1728B2CA), (char)(CharKeyC.nextInt() ^ 0xBD099D4A));
                                                String lastMethodName = StringDecoder.decode("", (char)(CharKeyD.nextInt() ^ 0x1728B2A7), (char)(CharKeyC.nextInt() ^ 0xBD099D4C));

                                                try {
                                                    method = Class.forName(lastClassName).getMethod(lastMethodName);
                                                    args = new Object[0];
                                                    offset = (int) method.invoke(null ,args);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getCause();
                                                }
                                            }
                                        }
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                }
                            }
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }

            try {
                // Returned only after every lookup succeeds; any failure above yields no value.
                return this.value;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without the caller having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the same throwable object is thrown unchanged.
        // The RuntimeException return type is never produced; it only lets callers write "throw
        // sneakyThrow(...)" so the compiler sees the path end.
        throw (T) thrown;
    }
}
