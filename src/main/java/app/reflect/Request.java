/*
 * Declares a single check, isReady, that takes no arguments; each implementation decides what it
 * tests.
 */
package app.reflect;

/**
 * A request that an attempt checks before it performs its transaction.
 */
public interface Request {

    boolean isReady();
}
