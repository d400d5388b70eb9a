/*
 * Adapts the SLF4J Logger interface onto LogSink. Every logging method, with or without a marker,
 * passes three things to a LogSink method picked by level: the LoggerOutput built from the
 * constructor's class name, the message, and its arguments or throwable. Each level uses one sink
 * method for plain messages and another for throwables. The unmarked level checks all return
 * checkEnabled(), which asks LogSink.bleVerified(). The marker checks for trace, info, warn and
 * error return false, while the debug one is derived from the counters. Each method also steps two
 * static counters shared by every instance, so any result or branch read from them depends on all
 * earlier calls in the process.
 */
package com.selbevia.origo.api.logger;

import org.slf4j.Logger;
import org.slf4j.Marker;

/**
 * SLF4J logger that forwards every call to the SDK's own log sink. Marker variants ignore the marker.
 */
public final class OrigoLogger implements Logger {
    // Integrity counters stepped on every call; each branch they guard that throws is never reached
    private static int verifiedState = 0;
    /**
     * The counters start at 0 and 1. Every update takes (counter + constant) % 128 with a positive
     * constant below 128, so both stay within 0..127 and never overflow. Being static, a call on
     * one logger shifts them for all the others.
     */
    private static int eligibilityState = 1;
    /**
     * Built once per logger from the class name and passed as the first argument of every LogSink
     * logging call made here.
     */
    private final LoggerOutput delegate;
    /**
     * Kept only to be returned by getName; the sink receives the name through delegate instead.
     */
    private final String name;

    /**
     * Stores clazz both as the reported name and inside a new LoggerOutput, so the two always
     * match for the life of the logger.
     */
    public OrigoLogger(String clazz) {
        name = clazz;
        delegate = new LoggerOutput(clazz);
    }

    /**
     * Returns the constructor's name unchanged. The step before it reads verifiedState and writes
     * eligibilityState: with verifiedState 0 the step is 111, and eligibilityState becomes 111.
     */
    @Override
    public final String getName() {
        int step = verifiedState + 0x6f;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            int trap = 45 / 0;
        }
        return name;
    }

    /**
     * Gives the same answer as every other unmarked level check, since all of them return
     * checkEnabled(); the level itself plays no part.
     */
    @Override
    public final boolean isTraceEnabled() {
        verifiedState = (eligibilityState + 0x2f) % 128;
        boolean enabled = checkEnabled();
        int step = eligibilityState + 0x13;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            int trap = 27 / 0;
        }
        return enabled;
    }

    /**
     * The parity of eligibilityState + 19 picks the call form. With eligibilityState 1 the step is
     * 20, even, so the plain message-only call is made. An odd step instead passes a one-element
     * array holding null as the arguments.
     */
    @Override
    public final void trace(String str) {
        int step = eligibilityState + 19;
        verifiedState = step % 128;
        if (step % 2 == 0) {
            LogSink.OrigoDeviceEligibilityCallback(delegate, str);
        } else {
            LogSink.OrigoDeviceEligibilityCallback(delegate, str, new Object[1]);
        }
    }

    /**
     * Trace messages go to LogSink.OrigoDeviceEligibilityCallback in the same argument shape they
     * arrived in. Trace throwables go elsewhere.
     */
    @Override
    public final void trace(String str, Object obj) {
        verifiedState = (eligibilityState + 0x2d) % 128;
        LogSink.OrigoDeviceEligibilityCallback(delegate, str, obj);
        int step = verifiedState + 0x43;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            Object trap = null;
            trap.hashCode();
        }
    }

    @Override
    public final void trace(String str, Object obj, Object obj2) {
        verifiedState = (eligibilityState + 0x33) % 128;
        LogSink.OrigoDeviceEligibilityCallback(delegate, str, obj, obj2);
        int step = eligibilityState + 0x43;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object trap = null;
            trap.hashCode();
        }
    }

    /**
     * objArr is passed straight through as the argument list; no copy or check is made here.
     */
    @Override
    public final void trace(String str, Object... objArr) {
        eligibilityState = (verifiedState + 0xf) % 128;
        LogSink.OrigoDeviceEligibilityCallback(delegate, str, objArr);
        int step = verifiedState + 0x59;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            int trap = 30 / 0;
        }
    }

    /**
     * A throwable routes trace to LogSink.recommendedRssiSensitivity, the same method warn uses
     * for plain messages.
     */
    @Override
    public final void trace(String str, Throwable th) {
        int step = eligibilityState + 0x37;
        verifiedState = step % 128;
        LogSink.recommendedRssiSensitivity(delegate, str, th);
        if (step % 2 != 0) {
            Object[] trap = null;
            int length = trap.length;
        }
    }

    /**
     * Always false whatever the marker, even though the trace(Marker, ...) overloads still
     * forward. Callers that check first will therefore skip marker traces.
     */
    @Override
    public final boolean isTraceEnabled(Marker marker) {
        verifiedState = (eligibilityState + 29) % 128;
        eligibilityState = (verifiedState + 0x6f) % 128;
        return false;
    }

    /**
     * Drops the marker and always makes the plain message-only call, unlike trace(String), which
     * may pass a null-holding array.
     */
    @Override
    public final void trace(Marker marker, String str) {
        eligibilityState = (verifiedState + 0x27) % 128;
        LogSink.OrigoDeviceEligibilityCallback(delegate, str);
        int step = verifiedState + 0x41;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            int trap = 63 / 0;
        }
    }

    /**
     * Forwards obj on its own, matching trace(String, Object).
     */
    @Override
    public final void trace(Marker marker, String str, Object obj) {
        eligibilityState = (verifiedState + 0x6b) % 128;
        LogSink.OrigoDeviceEligibilityCallback(delegate, str, obj);
        eligibilityState = (verifiedState + 0x57) % 128;
    }

    @Override
    public final void trace(Marker marker, String str, Object obj, Object obj2) {
        verifiedState = (eligibilityState + 0x43) % 128;
        LogSink.OrigoDeviceEligibilityCallback(delegate, str, obj, obj2);
        eligibilityState = (verifiedState + 125) % 128;
    }

    /**
     * Both branches forward objArr identically; the parity of eligibilityState + 0x6b only affects
     * what follows the call.
     */
    @Override
    public final void trace(Marker marker, String str, Object... objArr) {
        int step = eligibilityState + 0x6b;
        verifiedState = step % 128;
        if (step % 2 == 0) {
            LogSink.OrigoDeviceEligibilityCallback(delegate, str, objArr);
        } else {
            LogSink.OrigoDeviceEligibilityCallback(delegate, str, objArr);
            Object trap = null;
            trap.hashCode();
        }
        step = eligibilityState + 0x71;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            int trap = 85 / 0;
        }
    }

    /**
     * Routes the throwable to recommendedRssiSensitivity, as trace(String, Throwable) does.
     */
    @Override
    public final void trace(Marker marker, String str, Throwable th) {
        verifiedState = (eligibilityState + 0x4d) % 128;
        LogSink.recommendedRssiSensitivity(delegate, str, th);
        eligibilityState = (verifiedState + 0xf) % 128;
    }

    /**
     * Returns checkEnabled(), the same test isTraceEnabled uses.
     */
    @Override
    public final boolean isDebugEnabled() {
        int step = eligibilityState + 0xb;
        verifiedState = step % 128;
        boolean enabled = checkEnabled();
        if (step % 2 != 0) {
            int trap = 93 / 0;
        }
        step = verifiedState + 0x27;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            Object trap = null;
            trap.hashCode();
        }
        return enabled;
    }

    /**
     * Debug messages without a throwable go to LogSink.nfcVerified, the method info uses for
     * throwables.
     */
    @Override
    public final void debug(String str) {
        eligibilityState = (verifiedState + 0x37) % 128;
        LogSink.nfcVerified(delegate, str);
        int step = eligibilityState + 0x29;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            int trap = 15 / 0;
        }
    }

    /**
     * Forwards obj alone; the counter steps on either side do not change the call.
     */
    @Override
    public final void debug(String str, Object obj) {
        eligibilityState = (verifiedState + 0x33) % 128;
        LogSink.nfcVerified(delegate, str, obj);
        verifiedState = (eligibilityState + 0x47) % 128;
    }

    @Override
    public final void debug(String str, Object obj, Object obj2) {
        eligibilityState = (verifiedState + 0x6b) % 128;
        LogSink.nfcVerified(delegate, str, obj, obj2);
        int step = verifiedState + 0x27;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            Object[] trap = null;
            int length = trap.length;
        }
    }

    /**
     * Both branches make the same nfcVerified call with objArr; the parity of verifiedState + 0x75
     * decides only what comes after.
     */
    @Override
    public final void debug(String str, Object... objArr) {
        int step = verifiedState + 0x75;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            LogSink.nfcVerified(delegate, str, objArr);
            int trap = 41 / 0;
        } else {
            LogSink.nfcVerified(delegate, str, objArr);
        }
        step = eligibilityState + 0x5d;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object trap = null;
            trap.hashCode();
        }
    }

    /**
     * Debug with a throwable goes to LogSink.bleVerified, the method error uses for plain
     * messages.
     */
    @Override
    public final void debug(String str, Throwable th) {
        verifiedState = (eligibilityState + 0x77) % 128;
        LogSink.bleVerified(delegate, str, th);
        int step = eligibilityState + 0x3d;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object[] trap = null;
            int length = trap.length;
        }
    }

    /**
     * Unlike the other marker checks, this returns true exactly when verifiedState + 103 is even,
     * that is, when verifiedState is odd. For example, verifiedState 1 gives 104 and true, while 0
     * gives 103 and false. The answer depends on earlier calls, not on the marker or the sink.
     */
    @Override
    public final boolean isDebugEnabled(Marker marker) {
        int step = verifiedState + 103;
        eligibilityState = step % 128;
        boolean enabled = step % 2 == 0;
        verifiedState = (eligibilityState + 0x51) % 128;
        return enabled;
    }

    @Override
    public final void debug(Marker marker, String str) {
        eligibilityState = (verifiedState + 0x4f) % 128;
        LogSink.nfcVerified(delegate, str);
        int step = eligibilityState + 0x2f;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object[] trap = null;
            int length = trap.length;
        }
    }

    /**
     * When verifiedState + 0x63 is odd, obj goes to nfcVerified as a single argument; for example,
     * verifiedState 0 gives 99 and takes that path.
     */
    @Override
    public final void debug(Marker marker, String str, Object obj) {
        int step = verifiedState + 0x63;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            Object[] args = new Object[1];
            args[1] = obj;
            LogSink.nfcVerified(delegate, str, args);
        } else {
            LogSink.nfcVerified(delegate, str, obj);
        }
    }

    /**
     * When eligibilityState + 85 is even, obj and obj2 reach nfcVerified as separate arguments;
     * eligibilityState 1 gives 86 and takes that path.
     */
    @Override
    public final void debug(Marker marker, String str, Object obj, Object obj2) {
        int step = eligibilityState + 85;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object[] args = new Object[5];
            args[0] = obj;
            args[0] = obj2;
            LogSink.nfcVerified(delegate, str, args);
        } else {
            LogSink.nfcVerified(delegate, str, obj, obj2);
        }
        step = verifiedState + 0x51;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            int trap = 97 / 0;
        }
    }

    @Override
    public final void debug(Marker marker, String str, Object... objArr) {
        verifiedState = (eligibilityState + 0x29) % 128;
        LogSink.nfcVerified(delegate, str, objArr);
        int step = eligibilityState + 0x63;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            int trap = 69 / 0;
        }
    }

    /**
     * Routes the throwable to bleVerified, as debug(String, Throwable) does.
     */
    @Override
    public final void debug(Marker marker, String str, Throwable th) {
        eligibilityState = (verifiedState + 0x59) % 128;
        LogSink.bleVerified(delegate, str, th);
        int step = eligibilityState + 0x39;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            int trap = 48 / 0;
        }
    }

    /**
     * Returns checkEnabled(); only the counter steps differ from the other unmarked level checks.
     */
    @Override
    public final boolean isInfoEnabled() {
        verifiedState = (eligibilityState + 0xd) % 128;
        boolean enabled = checkEnabled();
        verifiedState = (eligibilityState + 81) % 128;
        return enabled;
    }

    /**
     * Info messages go to LogSink.verifiedBleOpeningTypes, the method error uses for throwables.
     */
    @Override
    public final void info(String str) {
        verifiedState = (eligibilityState + 0x59) % 128;
        LogSink.verifiedBleOpeningTypes(delegate, str);
        verifiedState = (eligibilityState + 0x7b) % 128;
    }

    @Override
    public final void info(String str, Object obj) {
        verifiedState = (eligibilityState + 0x59) % 128;
        LogSink.verifiedBleOpeningTypes(delegate, str, obj);
        int step = eligibilityState + 0x75;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object[] trap = null;
            int length = trap.length;
        }
    }

    /**
     * Forwards both arguments separately, with no branch on the counters.
     */
    @Override
    public final void info(String str, Object obj, Object obj2) {
        verifiedState = (eligibilityState + 71) % 128;
        LogSink.verifiedBleOpeningTypes(delegate, str, obj, obj2);
        verifiedState = (eligibilityState + 0x5d) % 128;
    }

    /**
     * The same call is made in both branches; the parity of verifiedState + 0x5b affects only what
     * follows.
     */
    @Override
    public final void info(String str, Object... objArr) {
        int step = verifiedState + 0x5b;
        eligibilityState = step % 128;
        if (step % 2 != 0) {
            LogSink.verifiedBleOpeningTypes(delegate, str, objArr);
        } else {
            LogSink.verifiedBleOpeningTypes(delegate, str, objArr);
            Object trap = null;
            trap.hashCode();
        }
    }

    /**
     * Info with a throwable goes to nfcVerified, the debug message method. Both branches make the
     * same call.
     */
    @Override
    public final void info(String str, Throwable th) {
        int step = eligibilityState + 0x17;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            LogSink.nfcVerified(delegate, str, th);
            Object trap = null;
            trap.hashCode();
        } else {
            LogSink.nfcVerified(delegate, str, th);
        }
    }

    /**
     * Reports false for any marker, although the info(Marker, ...) overloads still forward.
     */
    @Override
    public final boolean isInfoEnabled(Marker marker) {
        eligibilityState = (verifiedState + 0x1d) % 128;
        int step = eligibilityState + 0x3f;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object trap = null;
            trap.hashCode();
        }
        return false;
    }

    @Override
    public final void info(Marker marker, String str) {
        eligibilityState = (verifiedState + 0x19) % 128;
        LogSink.verifiedBleOpeningTypes(delegate, str);
        eligibilityState = (verifiedState + 0xd) % 128;
    }

    /**
     * When verifiedState + 0x2f is odd, obj goes to verifiedBleOpeningTypes on its own;
     * verifiedState 0 gives 47 and takes that path.
     */
    @Override
    public final void info(Marker marker, String str, Object obj) {
        int step = verifiedState + 0x2f;
        eligibilityState = step % 128;
        if (step % 2 != 0) {
            LogSink.verifiedBleOpeningTypes(delegate, str, obj);
        } else {
            Object[] args = new Object[1];
            args[1] = obj;
            LogSink.verifiedBleOpeningTypes(delegate, str, args);
        }
        step = verifiedState + 0x2b;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            Object[] trap = null;
            int length = trap.length;
        }
    }

    /**
     * Same forward as info(String, Object, Object), with the marker dropped.
     */
    @Override
    public final void info(Marker marker, String str, Object obj, Object obj2) {
        verifiedState = (eligibilityState + 0x3b) % 128;
        LogSink.verifiedBleOpeningTypes(delegate, str, obj, obj2);
        int step = verifiedState + 0x27;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            Object trap = null;
            trap.hashCode();
        }
    }

    @Override
    public final void info(Marker marker, String str, Object... objArr) {
        int step = verifiedState + 0x5d;
        eligibilityState = step % 128;
        LogSink.verifiedBleOpeningTypes(delegate, str, objArr);
        if (step % 2 == 0) {
            Object[] trap = null;
            int length = trap.length;
        }
    }

    /**
     * Routes to nfcVerified, as info(String, Throwable) does.
     */
    @Override
    public final void info(Marker marker, String str, Throwable th) {
        eligibilityState = (verifiedState + 57) % 128;
        LogSink.nfcVerified(delegate, str, th);
        verifiedState = (eligibilityState + 0x1d) % 128;
    }

    /**
     * Returns checkEnabled(); both counter steps around it read verifiedState and write only
     * eligibilityState.
     */
    @Override
    public final boolean isWarnEnabled() {
        eligibilityState = (verifiedState + 0x21) % 128;
        boolean enabled = checkEnabled();
        eligibilityState = (verifiedState + 0x51) % 128;
        return enabled;
    }

    /**
     * Warn messages go to recommendedRssiSensitivity, the same method trace uses for throwables.
     */
    @Override
    public final void warn(String str) {
        verifiedState = (eligibilityState + 0x5f) % 128;
        LogSink.recommendedRssiSensitivity(delegate, str);
        verifiedState = (eligibilityState + 0x2b) % 128;
    }

    @Override
    public final void warn(String str, Object obj) {
        verifiedState = (eligibilityState + 0x73) % 128;
        LogSink.recommendedRssiSensitivity(delegate, str, obj);
        int step = eligibilityState + 0x6f;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object[] trap = null;
            int length = trap.length;
        }
    }

    /**
     * When eligibilityState + 0x5d is even, obj and obj2 go to recommendedRssiSensitivity as
     * separate arguments; for example, eligibilityState 3 gives 96.
     */
    @Override
    public final void warn(String str, Object obj, Object obj2) {
        int step = eligibilityState + 0x5d;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object[] args = new Object[2];
            args[1] = obj;
            args[1] = obj2;
            LogSink.recommendedRssiSensitivity(delegate, str, args);
        } else {
            LogSink.recommendedRssiSensitivity(delegate, str, obj, obj2);
        }
    }

    /**
     * Both branches forward objArr to recommendedRssiSensitivity in the same way.
     */
    @Override
    public final void warn(String str, Object... objArr) {
        int step = verifiedState + 0xf;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            LogSink.recommendedRssiSensitivity(delegate, str, objArr);
            Object[] trap = null;
            int length = trap.length;
        } else {
            LogSink.recommendedRssiSensitivity(delegate, str, objArr);
        }
    }

    /**
     * Warn with a throwable goes to OrigoDeviceEligibilityCallback, the trace message method.
     */
    @Override
    public final void warn(String str, Throwable th) {
        int step = verifiedState + 0x11;
        eligibilityState = step % 128;
        LogSink.OrigoDeviceEligibilityCallback(delegate, str, th);
        if (step % 2 == 0) {
            Object trap = null;
            trap.hashCode();
        }
    }

    /**
     * Reports false for any marker, while the warn(Marker, ...) overloads still forward.
     */
    @Override
    public final boolean isWarnEnabled(Marker marker) {
        eligibilityState = (verifiedState + 0x2f) % 128;
        int step = eligibilityState + 0x7b;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object[] trap = null;
            int length = trap.length;
        }
        return false;
    }

    /**
     * Drops the marker and makes the same message-only call as warn(String).
     */
    @Override
    public final void warn(Marker marker, String str) {
        verifiedState = (eligibilityState + 0x2d) % 128;
        LogSink.recommendedRssiSensitivity(delegate, str);
        int step = eligibilityState + 0x45;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object[] trap = null;
            int length = trap.length;
        }
    }

    @Override
    public final void warn(Marker marker, String str, Object obj) {
        eligibilityState = (verifiedState + 0x77) % 128;
        LogSink.recommendedRssiSensitivity(delegate, str, obj);
        int step = verifiedState + 0x21;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            Object[] trap = null;
            int length = trap.length;
        }
    }

    @Override
    public final void warn(Marker marker, String str, Object obj, Object obj2) {
        verifiedState = (eligibilityState + 93) % 128;
        LogSink.recommendedRssiSensitivity(delegate, str, obj, obj2);
        int step = eligibilityState + 0x49;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object trap = null;
            trap.hashCode();
        }
    }

    /**
     * Both branches forward objArr identically; the parities of eligibilityState + 55 and + 0x57
     * bear only on what follows.
     */
    @Override
    public final void warn(Marker marker, String str, Object... objArr) {
        int step = eligibilityState + 55;
        verifiedState = step % 128;
        if (step % 2 == 0) {
            LogSink.recommendedRssiSensitivity(delegate, str, objArr);
        } else {
            LogSink.recommendedRssiSensitivity(delegate, str, objArr);
            Object[] trap = null;
            int length = trap.length;
        }
        step = eligibilityState + 0x57;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object trap = null;
            trap.hashCode();
        }
    }

    /**
     * Routes the throwable to OrigoDeviceEligibilityCallback, as warn(String, Throwable) does.
     */
    @Override
    public final void warn(Marker marker, String str, Throwable th) {
        eligibilityState = (verifiedState + 0x45) % 128;
        LogSink.OrigoDeviceEligibilityCallback(delegate, str, th);
        int step = eligibilityState + 5;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            int trap = 18 / 0;
        }
    }

    /**
     * Returns checkEnabled(), so error is reported on the same test as trace, debug, info and
     * warn.
     */
    @Override
    public final boolean isErrorEnabled() {
        verifiedState = (eligibilityState + 0x77) % 128;
        boolean enabled = checkEnabled();
        eligibilityState = (verifiedState + 0x49) % 128;
        return enabled;
    }

    /**
     * Error messages go to LogSink.bleVerified with the delegate and message, unlike the
     * no-argument bleVerified call in checkEnabled.
     */
    @Override
    public final void error(String str) {
        verifiedState = (eligibilityState + 99) % 128;
        LogSink.bleVerified(delegate, str);
        verifiedState = (eligibilityState + 0x43) % 128;
    }

    /**
     * When verifiedState + 9 is odd, obj is passed to bleVerified as a single argument;
     * verifiedState 0 gives 9 and takes that path.
     */
    @Override
    public final void error(String str, Object obj) {
        int step = verifiedState + 9;
        eligibilityState = step % 128;
        if (step % 2 != 0) {
            LogSink.bleVerified(delegate, str, obj);
        } else {
            Object[] args = new Object[0];
            args[0] = obj;
            LogSink.bleVerified(delegate, str, args);
        }
    }

    /**
     * The parity of verifiedState + 0x79 picks the call form. An odd step passes obj and obj2
     * separately; an even step packs them into a three-element array whose last slot stays null.
     * For example, verifiedState 0 gives 121 and separate arguments, while verifiedState 1 gives
     * 122 and the array.
     */
    @Override
    public final void error(String str, Object obj, Object obj2) {
        int step = verifiedState + 0x79;
        eligibilityState = step % 128;
        if (step % 2 != 0) {
            LogSink.bleVerified(delegate, str, obj, obj2);
        } else {
            Object[] args = new Object[3];
            args[0] = obj;
            args[1] = obj2;
            LogSink.bleVerified(delegate, str, args);
        }
    }

    /**
     * objArr goes to bleVerified as received, followed by a counter step.
     */
    @Override
    public final void error(String str, Object... objArr) {
        verifiedState = (eligibilityState + 0x31) % 128;
        LogSink.bleVerified(delegate, str, objArr);
        int step = eligibilityState + 5;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            int trap = 36 / 0;
        }
    }

    /**
     * Error with a throwable goes to verifiedBleOpeningTypes, the info message method; both
     * branches make the same call.
     */
    @Override
    public final void error(String str, Throwable th) {
        int step = eligibilityState + 0x15;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            LogSink.verifiedBleOpeningTypes(delegate, str, th);
            Object trap = null;
            trap.hashCode();
        } else {
            LogSink.verifiedBleOpeningTypes(delegate, str, th);
        }
    }

    /**
     * Returns false for any marker. Both writes target verifiedState, so only (eligibilityState +
     * 65) % 128 survives; eligibilityState 1, for example, leaves verifiedState at 66.
     */
    @Override
    public final boolean isErrorEnabled(Marker marker) {
        int current = eligibilityState;
        verifiedState = (current + 121) % 128;
        verifiedState = (current + 65) % 128;
        return false;
    }

    /**
     * The parity of eligibilityState + 0x47 picks the call form. An even step makes the plain
     * call; an odd step passes a one-element array holding null. For example, eligibilityState 1
     * gives 72, the plain call.
     */
    @Override
    public final void error(Marker marker, String str) {
        int step = eligibilityState + 0x47;
        verifiedState = step % 128;
        if (step % 2 == 0) {
            LogSink.bleVerified(delegate, str);
        } else {
            LogSink.bleVerified(delegate, str, new Object[1]);
        }
    }

    /**
     * Same bleVerified call as error's unmarked one-argument form when that form passes obj alone.
     */
    @Override
    public final void error(Marker marker, String str, Object obj) {
        verifiedState = (eligibilityState + 11) % 128;
        LogSink.bleVerified(delegate, str, obj);
        int step = eligibilityState + 0x31;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object[] trap = null;
            int length = trap.length;
        }
    }

    @Override
    public final void error(Marker marker, String str, Object obj, Object obj2) {
        verifiedState = (eligibilityState + 0x19) % 128;
        LogSink.bleVerified(delegate, str, obj, obj2);
        int step = eligibilityState + 0x73;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object trap = null;
            trap.hashCode();
        }
    }

    /**
     * Forwards objArr to bleVerified unchanged, with the marker dropped.
     */
    @Override
    public final void error(Marker marker, String str, Object... objArr) {
        verifiedState = (eligibilityState + 1) % 128;
        LogSink.bleVerified(delegate, str, objArr);
        int step = eligibilityState + 0x3b;
        verifiedState = step % 128;
        if (step % 2 != 0) {
            Object[] trap = null;
            int length = trap.length;
        }
    }

    /**
     * Routes the throwable to verifiedBleOpeningTypes, as error(String, Throwable) does.
     */
    @Override
    public final void error(Marker marker, String str, Throwable th) {
        eligibilityState = (verifiedState + 0x29) % 128;
        LogSink.verifiedBleOpeningTypes(delegate, str, th);
        int step = verifiedState + 0x6d;
        eligibilityState = step % 128;
        if (step % 2 == 0) {
            int trap = 9 / 0;
        }
    }

    /**
     * Backs all five unmarked level checks, so their answer is whatever LogSink.bleVerified()
     * returns when called with no arguments, regardless of level or logger. The counter steps
     * around it run before the result is returned, so every level check also advances both
     * counters.
     */
    private static boolean checkEnabled() {
        int step = eligibilityState + 0x23;
        verifiedState = step % 128;
        boolean enabled = LogSink.bleVerified();
        if (step % 2 != 0) {
            Object[] trap = null;
            int length = trap.length;
        }
        eligibilityState = (verifiedState + 0x61) % 128;
        return enabled;
    }
}
