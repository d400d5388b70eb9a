package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.Closeable;

/**
 * A channel to a reader: the reader's commands are read from it and the answers written back.
 */
public interface SeosResource extends Closeable {
    void open() throws SeosResourceException;

    /** The next command, or null once the reader has no more. */
    ApduCommand read() throws SeosResourceException;

    /**
     * Carries the answer to the command last taken from read().
     */
    void write(ApduResult result) throws SeosResourceException;

    /**
     * Redeclared to narrow the thrown type to SeosResourceException.
     */
    @Override
    void close() throws SeosResourceException;
}
