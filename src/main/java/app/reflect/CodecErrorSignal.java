/*
 * Wraps a short code through SignalBase; raise throws a new instance carrying that code and never
 * returns normally.
 */
package app.reflect;

public class CodecErrorSignal extends SignalBase {

    public static final short CODE_ONE = 1;

    public CodecErrorSignal(short signal) {
        super(signal);
    }

    static public void raise(short signal) throws CodecErrorSignal {
        throw new CodecErrorSignal(signal);
    }

}
