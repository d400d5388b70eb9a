/*
 * Declares a final class with no members and no behavior.
 */
package app.reflect;

public final class ThrowUtil {

}
