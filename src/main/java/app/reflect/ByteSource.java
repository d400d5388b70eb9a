package app.reflect;

/**
 * A source of byte blocks.
 */
public interface ByteSource {
}
