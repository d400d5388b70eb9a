/*
 * Callback contract that removes or releases something, given an object of the chosen callback
 * type.
 */
package app.reflect;

public interface Evictable<TCallbackObject>
{
    void evict(TCallbackObject callbackObject);
}
