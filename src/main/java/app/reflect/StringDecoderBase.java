package app.reflect;

/**
 * Base of the string decoders: turns an encoded text back with a shift key.
 */
public abstract class StringDecoderBase {

    /**
     * Each subclass defines how the single shift char is applied.
     */
    public abstract String decrypt(String text, char shift);
}
