/*
 * Declares an empty, final type with no members or behavior.
 */
package app.reflect;

public final class SessionHelpers {

}
