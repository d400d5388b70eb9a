/*
 * Immutable request that can only be built through openReader, the sole factory. The constructor
 * is private, so OPEN_READER is the only action ever stored.
 */
package com.assaabloy.mobilekeys.api.ble;

/**
 * What a trigger asks for: open this reader in this way.
 */
public class OpeningTriggerAction {
    public enum Action {
        OPEN_READER
    }

    private final Action action;
    private final Reader reader;
    private final OpeningType openingType;

    private OpeningTriggerAction(Action action, Reader reader, OpeningType openingType) {
        this.action = action;
        this.reader = reader;
        this.openingType = openingType;
    }

    public static OpeningTriggerAction openReader(Reader reader, OpeningType openingType) {
        return new OpeningTriggerAction(Action.OPEN_READER, reader, openingType);
    }

    public Action action() {
        return action;
    }

    public Reader reader() {
        return reader;
    }

    public OpeningType openingType() {
        return openingType;
    }

    /**
     * Null when there is no reader, and toString then prints it as "null".
     */
    public String getReaderAddress() {
        return reader != null ? reader.address() : null;
    }

    @Override
    public String toString() {
        return action + " " + getReaderAddress() + " " + openingType;
    }
}
