/*
 * Ends the running Android process by passing its own pid from Process.myPid to
 * Process.killProcess; the class has only static members and cannot be instantiated.
 */
package app.reflect;

import android.os.Process;

/**
 * Utility for terminating the current process.
 */
public final class ProcessTerminator {

    private ProcessTerminator() {
    }

    public static void terminate() {

        int pid = Process.myPid();
        Process.killProcess(pid);
        if (counter * (offset + counter) % divisor != 0) {
            counter = 62;
            offset = 89;
        }
    }

    public static int counter = 17;
    public static int divisor = 2;
    public static int offset = 1;
}
