package reflect;

/**
 * Whether the SDK runs in test mode: switched on once, for a debuggable application.
 */
final class Activator {
    /**
     * volatile, so a switch made on one thread is seen on every other.
     */
    static volatile boolean ENABLED;

    private Activator() {
    }

    static void activate() {
        ENABLED = true;
    }
}
