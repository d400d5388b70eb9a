/*
 * Contract for an object that can be asked to run its pending work again.
 */
package app.reflect;

public interface Retryable
{
    void retry();
}
