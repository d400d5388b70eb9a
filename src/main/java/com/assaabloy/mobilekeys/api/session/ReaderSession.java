package com.assaabloy.mobilekeys.api.session;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

/**
 * An open exchange with the key applet on behalf of a reader: each reader command is processed
 * and its result returned.
 */
public interface ReaderSession {
    /**
     * Takes one reader command and returns one result, so the exchange runs one command at a time.
     */
    ApduResult process(ApduCommand command);

    boolean isSessionOpen();

    void close();
}
