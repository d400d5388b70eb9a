/*
 * Signal carrying a short code, with named constants 1 through 5 for callers; raise throws a new
 * instance with the given code and never returns.
 */
package app.reflect;

public class ResultCodes extends SignalBase {

    public static final short CODE_ONE = 1;
    public static final short CODE_TWO = 2;
    public static final short CODE_THREE = 3;
    public static final short CODE_FOUR = 4;
    public static final short CODE_FIVE = 5;

    public ResultCodes(short signal) {
        super(signal);
    }

    static public void raise(short signal) {
        throw new ResultCodes(signal);
    }

}
