package app.reflect;

/**
 * The version header a reader command writes ahead of its fields.
 */
public class CommandHeader {

    /**
     * A shared instance for version 1; the class is immutable, so sharing is harmless.
     */
    public static final CommandHeader DEFAULT_TYPE = new CommandHeader(1);

    private final int version;

    public CommandHeader(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
