/*
 * Holds a helper that rethrows a Throwable unchanged; it is declared throws Throwable, so callers
 * must handle or propagate it.
 */
package app.reflect;

public class ThrowHelper {
    public static int computeFlag() { return 74; }

    public static int seedM = 1, seedN = 2, seedO = 72;
    public static int stateV;

    public static void rethrowChecked(Throwable t) throws Throwable {
        throw t;
    }

}
