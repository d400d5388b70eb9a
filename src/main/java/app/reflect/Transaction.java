package app.reflect;

/**
 * One unit of work against the server or the secure element; its notifier reports the outcome.
 */
public interface Transaction {

    /**
     * Returns the notifier that reports this unit's outcome.
     */
    Notifier perform();
}
