package app.reflect;

/**
 * A key of a JSON store; its string form is the JSON member name.
 */
public interface StoreKey {
}
