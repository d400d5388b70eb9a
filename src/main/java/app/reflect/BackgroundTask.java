/*
 * Runs a subclass's work on a background thread and hands a result to the Android main thread.
 * execute submits a Runnable to this instance's single-thread executor. That Runnable reflectively
 * calls a method on this task to get a result, gets a Handler from a reflective static call that
 * receives this task, and posts a second Runnable to it. The second Runnable reflectively passes
 * the result to a one-argument method on this task. Static int fields, shared by every instance
 * and thread, are read and rewritten by modular checks around each step, and every caught
 * throwable is rethrown unchecked.
 */
package app.reflect;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Subclasses must implement doInBackground and may override onPostExecute; each instance owns its
 * own executor thread and main-thread Handler.
 */
public abstract class BackgroundTask<T> {

    /**
     * Starts at 0 and is compared against modular expressions in getMainHandler and execute; like
     * the three fields below, it is shared by all instances and all threads that run this code.
     */
    public static int checkValue;
    public static int addend = 1;
    public static int modulus = 2;
    public static int seedValue = 79;

    /**
     * One thread per instance, so work submitted through the same task runs one item at a time in
     * submission order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper when the instance is built, so anything posted through it runs on
     * the main thread whichever thread created the task.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the given task's own mainHandler; the reflective calls around it only update the
     * static fields. A null task fails at the field read, and that exception is rethrown as is.
     */
    public static Handler getMainHandler(BackgroundTask task) {
        try {
            // With the starting values the check is (1 + 79) * 79 % 2 = 6320 % 2 = 0, which equals
            // checkValue's default 0.
            if ((addend + seedValue) * seedValue % modulus != checkValue) {
                seedValue = (Integer) Class
                        .forName(StringDecoder.decode("", (char) (CharKeyBd09.value() ^ 0xbd099db9), (char) (CharKeyAc93.value() ^ 0xac932108)))
                        .getMethod(StringDecoder.decode("", (char) (CharKeyBd09.value() ^ 0xbd099dce), (char) (CharKey1728.value() ^ 0x1728b283)))
                        .invoke(null);
                checkValue = 89;
            }

            Handler handler = task.mainHandler;

            // The reflective results are cast to Integer and unboxed, so a null or non-Integer
            // return throws, and that throwable reaches the rethrow below.
            int first = (Integer) Class
                    .forName(StringDecoder.decode("", (char) (CharKeyBd09.value() ^ 0xbd099dc7), (char) (CharKey1728.value() ^ 0x1728b284)))
                    .getMethod(StringDecoder.decodeWithAltTable("", (char) (CharKey1728.value() ^ 0x1728b2ee), (char) (CharKeyAc93.value() ^ 0xac93214e), (char) (CharKey9b26.value() ^ 0x9b265f08)))
                    .invoke(null);
            int second = (Integer) Class
                    .forName(StringDecoder.decode("", (char) (CharKey9b26.value() ^ 0x9b265f8d), (char) (CharKey1728.value() ^ 0x1728b280)))
                    .getMethod(StringDecoder.decode("", (char) (CharKey9b26.value() ^ 0x9b265f0a), (char) (CharKey9b26.value() ^ 0x9b265f0f)))
                    .invoke(null);

            // Both operands come from the reflective calls above, so whether the fields are
            // rewritten depends on those returned values.
            if (first * (second + first) % modulus != 0) {
                seedValue = (Integer) Class
                        .forName(StringDecoder.decodeWithAltTable("", (char) (CharKey1728.value() ^ 0x1728b282), (char) (CharKey9b26.value() ^ 0x9b265fae), (char) (CharKeyBd09.value() ^ 0xbd099d4a)))
                        .getMethod(StringDecoder.decode("", (char) (CharKeyAc93.value() ^ 0xac9321ea), (char) (CharKeyBd09.value() ^ 0xbd099d4c)))
                        .invoke(null);
                checkValue = (Integer) Class
                        .forName(StringDecoder.decodeWithAltTable("", (char) (CharKey1728.value() ^ 0x1728b218), (char) (CharKey1728.value() ^ 0x1728b290), (char) (CharKey9b26.value() ^ 0x9b265f09)))
                        .getMethod(StringDecoder.decode("", (char) (CharKey1728.value() ^ 0x1728b2de), (char) (CharKeyAc93.value() ^ 0xac93210a)))
                        .invoke(null);
            }
            return handler;
        } catch (InvocationTargetException e) {
            // Unwraps the exception thrown inside the invoked method so the caller sees that
            // exception rather than the reflection wrapper.
            throw rethrow(e.getCause());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static int getOne() {
        return 1;
    }

    public static int getTwo() {
        return 2;
    }

    /**
     * No-op by default, so subclasses that do not need the result may leave it alone.
     */
    public void onPostExecute(T result) {}

    /**
     * Declares these reflection-related checked exceptions, so implementations may throw them
     * without wrapping.
     */
    public abstract T doInBackground() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    /**
     * Returns once the Runnable is queued; the work and the posted delivery run later on other
     * threads, and each call queues another run on the same worker thread.
     */
    public void execute() {
        try {
            // Starting values give 79 * (1 + 79) % 2 = 0, so the fields keep their values unless
            // earlier calls have changed them.
            if (seedValue * (addend + seedValue) % modulus != 0) {
                seedValue = (Integer) Class
                        .forName(StringDecoder.decode("", (char) (CharKey1728.value() ^ 0x1728b231), (char) (CharKeyAc93.value() ^ 0xac932109)))
                        .getMethod(StringDecoder.decode("", (char) (CharKey9b26.value() ^ 0x9b265f79), (char) (CharKeyAc93.value() ^ 0xac93210c)))
                        .invoke(null);

                checkValue = (Integer) Class
                        .forName(StringDecoder.decode("", (char) (CharKey1728.value() ^ 0x1728b29a), (char) (CharKeyBd09.value() ^ 0xbd099d49)))
                        .getMethod(StringDecoder.decodeWithAltTable("", (char) (CharKeyBd09.value() ^ 0xbd099d1b), (char) (CharKey1728.value() ^ 0x1728b2a6), (char) (CharKeyAc93.value() ^ 0xac93210e)))
                        .invoke(null);
            }

            // The same test runs again after any reassignment; if it still fails, the fixed values
            // give 99 * (27 + 99) % 2 = 12474 % 2 = 0.
            if (seedValue * (addend + seedValue) % modulus != 0) {
                seedValue = 99;
                addend = 27;
            }

            // The static fields of this anonymous Runnable persist across every run from every
            // instance, so one run's updates are seen by the next.
            executor.execute(new Runnable() {
                public static int resultCode;
                public static int divisorB = 2;
                public static int stepIndex = 3;
                public static int baseValue = 1;

                public static int getZero() {
                    return 0;
                }

                public static int getTwo() {
                    return 2;
                }

                public static int getThirtyTwo() {
                    return 32;
                }

                @Override
                public void run() {
                    // Everything in run executes on the executor's thread, not on the thread that
                    // called execute.
                    try {
                        // Produced on the worker thread, handed to the posted runnable below
                        final Object result = Class
                                .forName(StringDecoder.decode("", (char) (CharKeyBd09.value() ^ 0xbd099d7c), (char) (CharKey1728.value() ^ 0x1728b282)))
                                .getMethod(StringDecoder.decode("", (char) (CharKeyBd09.value() ^ 0xbd099d72), (char) (CharKeyAc93.value() ^ 0xac93210e)))
                                .invoke(BackgroundTask.this, new Object[0]);

                        // With the defaults stepIndex 3, baseValue 1, divisorB 2: remainder = (3 +
                        // 1) * 3 % 2 = 0 and product = (1 + 3) * 3 = 12.
                        int step = stepIndex;
                        int base = baseValue;
                        int remainder = (step + base) * step % divisorB;
                        int product = (base + step) * step;
                        int divisor = (Integer) Class
                                .forName(StringDecoder.decode("", (char) (CharKey9b26.value() ^ 0x9b265f65), (char) (CharKeyBd09.value() ^ 0xbd099d42)))
                                .getMethod(StringDecoder.decode("", (char) (CharKeyBd09.value() ^ 0xbd099d4c), (char) (CharKey9b26.value() ^ 0x9b265f0a)))
                                .invoke(null);
                        // resultCode starts at 0; when product modulo the reflectively obtained
                        // divisor differs, stepIndex becomes 8 and resultCode 1.
                        if (product % divisor != resultCode) {
                            stepIndex = 8;
                            resultCode = 1;
                        }

                        // remainder was computed before the branch above, so if resultCode just
                        // became 1, a remainder of 0 no longer matches and this branch also runs.
                        if (remainder != resultCode) {
                            stepIndex = 6;
                            resultCode = (Integer) Class
                                    .forName(StringDecoder.decode("", (char) (CharKey9b26.value() ^ 0x9b265f6d), (char) (CharKey1728.value() ^ 0x1728b28e)))
                                    .getMethod(StringDecoder.decode("", (char) (CharKeyBd09.value() ^ 0xbd099d71), (char) (CharKey9b26.value() ^ 0x9b265f0f)))
                                    .invoke(null);
                        }

                        // A static method taking one parameter of a reflectively loaded class is
                        // called with this task, and its result is cast to Handler; a null result
                        // would fail at the post call below.
                        Handler mainHandler = (Handler) Class
                                .forName(StringDecoder.decodeWithAltTable("", (char) (CharKeyAc93.value() ^ 0xac932123), (char) (CharKey1728.value() ^ 0x1728b2f2), (char) (CharKeyAc93.value() ^ 0xac93210d)))
                                .getMethod(StringDecoder.decodeWithAltTable("", (char) (CharKey1728.value() ^ 0x1728b2fc), (char) (CharKey9b26.value() ^ 0x9b265f15), (char) (CharKey1728.value() ^ 0x1728b280)),
                                        Class.forName(StringDecoder.decodeWithAltTable("", (char) (CharKeyBd09.value() ^ 0xbd099d45), (char) (CharKeyBd09.value() ^ 0xbd099d89), (char) (CharKey9b26.value() ^ 0x9b265f0d))))
                                .invoke(null, new Object[] {BackgroundTask.this});

                        // post only queues the Runnable, so the worker carries on to the checks
                        // below without waiting, and they may run before or alongside the posted
                        // code.
                        mainHandler.post(new Runnable() {
                            public static int postSeed = 87;
                            public static int postAddend = 1;
                            public static int postModulus = 2;
                            public static int postCheck;

                            public static int getFortyFive() {
                                return 45;
                            }

                            public static int getTwoC() {
                                return 2;
                            }

                            @Override
                            public void run() {
                                try {
                                    int seed = postSeed;
                                    int step = postAddend;
                                    // With the defaults the check is (87 + 1) * 87 % 2 = 7656 % 2
                                    // = 0, matching postCheck's default 0.
                                    if ((seed + step) * seed % postModulus != postCheck) {
                                        int product = (step + seed) * seed;
                                        int divisor = (Integer) Class
                                                .forName(StringDecoder.decodeWithAltTable("", (char) (CharKeyBd09.value() ^ 0xbd099ded), (char) (CharKey1728.value() ^ 0x1728b2a9), (char) (CharKeyBd09.value() ^ 0xbd099d4b)))
                                                .getMethod(StringDecoder.decode("", (char) (CharKeyAc93.value() ^ 0xac932114), (char) (CharKeyBd09.value() ^ 0xbd099d4e)))
                                                .invoke(null);
                                        // product repeats the left side of the check above; the
                                        // divisor comes from a reflective call.
                                        if (product % divisor != 0) {
                                            postSeed = 19;
                                            postCheck = 51;
                                        }

                                        // Mixes the local seed with the possibly updated postSeed:
                                        // after the branch above, (87 + 1) * 19 % 2 = 0 differs
                                        // from postCheck 51, so this branch would run.
                                        if ((seed + postAddend) * postSeed % postModulus != postCheck) {
                                            postSeed = (Integer) Class
                                                    .forName(StringDecoder.decode("", (char) (CharKeyAc93.value() ^ 0xac9321b9), (char) (CharKeyAc93.value() ^ 0xac93210c)))
                                                    .getMethod(StringDecoder.decodeWithAltTable("", (char) (CharKeyBd09.value() ^ 0xbd099d1c), (char) (CharKeyBd09.value() ^ 0xbd099d5e), (char) (CharKeyAc93.value() ^ 0xac93210f)))
                                                    .invoke(null);

                                            postCheck = (Integer) Class
                                                    .forName(StringDecoder.decode("", (char) (CharKeyAc93.value() ^ 0xac9321e7), (char) (CharKeyBd09.value() ^ 0xbd099d4f)))
                                                    .getMethod(StringDecoder.decode("", (char) (CharKey1728.value() ^ 0x1728b2fa), (char) (CharKey9b26.value() ^ 0x9b265f06)))
                                                    .invoke(null);
                                        }

                                        postSeed = (Integer) Class
                                                .forName(StringDecoder.decodeWithAltTable("", (char) (CharKey9b26.value() ^ 0x9b265f4d), (char) (CharKeyBd09.value() ^ 0xbd099d5c), (char) (0xbd099d4f ^ CharKeyBd09.value())))
                                                .getMethod(StringDecoder.decodeWithAltTable("", (char) (CharKeyBd09.value() ^ 0xbd099dab), (char) (CharKeyBd09.value() ^ 0xbd099dd1), (char) (CharKey1728.value() ^ 0x1728b280)))
                                                .invoke(null);
                                        postCheck = 7;
                                    }

                                    // Calls a one-argument instance method on this task with the
                                    // worker's result; reflection skips the compile-time check
                                    // against T.
                                    Class
                                            .forName(StringDecoder.decodeWithAltTable("", (char) (CharKeyBd09.value() ^ 0xbd099dd8), (char) (CharKey9b26.value() ^ 0x9b265fa7), (char) (CharKey9b26.value() ^ 0x9b265f0d)))
                                            .getMethod(StringDecoder.decodeWithAltTable("", (char) (CharKeyBd09.value() ^ 0xbd099d81), (char) (CharKeyAc93.value() ^ 0xac932172), (char) (CharKey1728.value() ^ 0x1728b282)),
                                                    Class.forName(StringDecoder.decode("", (char) (CharKeyAc93.value() ^ 0xac93216d), (char) (0x1728b280 ^ CharKey1728.value()))))
                                            .invoke(BackgroundTask.this, new Object[] {result});
                                } catch (InvocationTargetException e) {
                                    // Exceptions here are thrown on the main thread, not to the
                                    // caller of execute.
                                    throw rethrow(e.getCause());
                                } catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            }
                        });

                        // Reads the static fields again because the branches above may have
                        // changed them; with stepIndex 6 and baseValue 1, (1 + 6) * 6 % 2 = 0.
                        int stepAfter = stepIndex;
                        int baseAfter = baseValue;
                        int remainderAfter = (baseAfter + stepAfter) * stepAfter % divisorB;
                        int expected = (Integer) Class
                                .forName(StringDecoder.decode("", (char) (CharKey9b26.value() ^ 0x9b265f9b), (char) (CharKeyAc93.value() ^ 0xac93210a)))
                                .getMethod(StringDecoder.decodeWithAltTable("", (char) (CharKey9b26.value() ^ 0x9b265f45), (char) (CharKey1728.value() ^ 0x1728b205), (char) (CharKeyAc93.value() ^ 0xac93210f)))
                                .invoke(null);
                        // expected comes from a reflective call, so the result decides whether
                        // stepIndex becomes 72 and resultCode is replaced.
                        if (remainderAfter != expected) {
                            stepIndex = 72;
                            resultCode = (Integer) Class
                                    .forName(StringDecoder.decode("", (char) (CharKey1728.value() ^ 0x1728b27b), (char) (CharKey9b26.value() ^ 0x9b265f0b)))
                                    .getMethod(StringDecoder.decodeWithAltTable("", (char) (CharKeyAc93.value() ^ 0xac9321d1), (char) (CharKey1728.value() ^ 0x1728b2b2), (char) (CharKeyBd09.value() ^ 0xbd099d4b)))
                                    .invoke(null);
                        }
                    } catch (InvocationTargetException e) {
                        // The rethrown exception leaves run on the worker thread and never reaches
                        // the caller of execute.
                        throw rethrow(e.getCause());
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }
            });

            // The last check runs on the calling thread, possibly while the submitted Runnable is
            // already running.
            if ((addend + seedValue) * seedValue % modulus != checkValue) {
                seedValue = 54;
                checkValue = 69;
            }
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The cast to the type parameter is erased, so the throwable is thrown as itself; the
        // declared RuntimeException return lets callers write throw rethrow(t), which tells the
        // compiler the path ends there.
        throw (E) thrown;
    }
}
