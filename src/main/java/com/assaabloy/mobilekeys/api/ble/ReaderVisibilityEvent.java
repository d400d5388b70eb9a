/*
 * An immutable record of one visibility change for one reader. The private constructor means
 * events can be made only through the three factory methods, and each factory fixes the type.
 */
package com.assaabloy.mobilekeys.api.ble;

/**
 * A reader came into range, went out of it, or was seen again.
 */
public class ReaderVisibilityEvent {
    public enum Type {
        APPEARED,
        DISAPPEARED,
        UPDATED
    }

    private final Type type;
    private final Reader reader;

    /**
     * The reader is stored as given, without a null check.
     */
    private ReaderVisibilityEvent(Type type, Reader reader) {
        this.type = type;
        this.reader = reader;
    }

    /**
     * The appeared, disappeared and updated factories differ only in the Type they pass, so
     * getType alone tells an event's kind.
     */
    public static ReaderVisibilityEvent readerAppeared(Reader reader) {
        return new ReaderVisibilityEvent(Type.APPEARED, reader);
    }

    public static ReaderVisibilityEvent readerDisappeared(Reader reader) {
        return new ReaderVisibilityEvent(Type.DISAPPEARED, reader);
    }

    public static ReaderVisibilityEvent readerUpdated(Reader reader) {
        return new ReaderVisibilityEvent(Type.UPDATED, reader);
    }

    public Type getType() {
        return type;
    }

    public Reader getReader() {
        return reader;
    }
}
