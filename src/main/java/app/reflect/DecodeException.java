/*
 * Error carrying a short code through ErrorBase; the no-argument form uses code 0, and raise
 * always throws.
 */
package app.reflect;

public class DecodeException
        extends ErrorBase {

    public DecodeException(short code) {
        super(code);
    }

    public DecodeException() {
        this((short)0);
    }

    static public void raise(short code) throws DecodeException {
        throw new DecodeException(code);
    }

}
