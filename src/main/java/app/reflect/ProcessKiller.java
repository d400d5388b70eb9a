/*
 * Terminates the running app process through the Android Process API. If execution still
 * continues, it triggers three exceptions in turn.
 */
package app.reflect;

public final class ProcessKiller {
    private ProcessKiller() {
    }

    // Kills the own process, then runs into a chain of deliberate runtime faults.
    public static void exitProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        int n = 3;
        try {
            while (true) {
                // Division by zero throws ArithmeticException on the first pass, so the loop never
                // repeats.
                n /= 0;
            }
        }
        catch (final Exception thrown) {
            try {
                while (true) {
                    // A negative size throws NegativeArraySizeException at once.
                    int[] array = new int[-1];
                }
            }
            catch (final Exception thrown2) {
                try {
                    // Dereferencing null throws NullPointerException; the final catch swallows it
                    // and the method returns.
                    while (true) {
                        ((String) null).length();
                    }
                }
                catch (final Exception thrown3) {}
            }
        }
    }
}
