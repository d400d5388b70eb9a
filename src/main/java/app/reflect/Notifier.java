package app.reflect;

/**
 * Reports the outcome of a transaction to its callback.
 */
public interface Notifier {

    void notifyResult();

    boolean isSuccessful();
}
