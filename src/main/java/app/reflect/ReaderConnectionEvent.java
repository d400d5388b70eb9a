/*
 * Immutable event describing a reader connection's outcome, built only through three static
 * factories that decide which fields are set. OPENED carries the opening type. CLOSED takes its
 * type and status from the OpeningResult when one is given. FAILED carries the opening type and a
 * status but no result. Any field a factory does not set stays null, so which getters can return
 * null depends on the Type.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

/**
 * What became of a reader connection: it opened, it closed with a result, or it failed.
 */
public final class ReaderConnectionEvent {

    public enum Type { OPENED, CLOSED, FAILED }

    private final Type type;
    private final Reader reader;
    private final OpeningType openingType;
    private final OpeningResult openingResult;
    private final OpeningStatus openingStatus;

    /**
     * Private, so every event comes from a factory and its fields always match its Type.
     */
    private ReaderConnectionEvent(Type type, Reader reader, OpeningType openingType, OpeningResult openingResult,
                                  OpeningStatus openingStatus) {
        this.type = type;
        this.reader = reader;
        this.openingType = openingType;
        this.openingResult = openingResult;
        this.openingStatus = openingStatus;
    }

    public static ReaderConnectionEvent opened(Reader reader, OpeningType openingType) {
        return new ReaderConnectionEvent(Type.OPENED, reader, openingType, null, null);
    }

    /**
     * A null result gives a CLOSED event whose opening type, result and status are all null.
     * Otherwise the opening type and status are read from the result.
     */
    public static ReaderConnectionEvent closed(Reader reader, OpeningResult result) {
        return new ReaderConnectionEvent(Type.CLOSED, reader, result != null ? result.getOpeningType() : null, result,
                result != null ? result.getOpeningStatus() : null);
    }

    public static ReaderConnectionEvent failed(Reader reader, OpeningType openingType, OpeningStatus status) {
        return new ReaderConnectionEvent(Type.FAILED, reader, openingType, null, status);
    }

    public Type getType() {
        return type;
    }

    public Reader getReader() {
        return reader;
    }

    public OpeningType getOpeningType() {
        return openingType;
    }

    public OpeningResult getOpeningResult() {
        return openingResult;
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }
}
