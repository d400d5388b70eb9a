package app.reflect;

import java.util.concurrent.TimeUnit;

/**
 * How often and how far apart a task is retried.
 */
public interface RetryPolicy {

    int initialDelay();

    TimeUnit timeUnit();

    /**
     * The delay between attempts grows by this factor, counted in timeUnit().
     */
    int backoffFactor();

    int maxAttempts();
}
