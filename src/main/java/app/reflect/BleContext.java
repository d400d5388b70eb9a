/*
 * Declares a Bluetooth LE context that callers query for connection, scanning and readiness, and
 * use to post, delay, check and remove Runnable tasks.
 */
package app.reflect;

public interface BleContext {
    boolean cancel(Runnable runnable);
    boolean hasPending(Runnable runnable);
    boolean isQueued(Runnable runnable);
    boolean isConnected();
    boolean isScanning();
    boolean isBleReady();
    boolean postAtTime(Runnable runnable, long lng);
    boolean post(Runnable runnable);
    boolean postDelayed(Runnable runnable, long lng);
    boolean removeCallbacks(Runnable runnable);
    boolean removeTask(Runnable runnable);


}
