package com.oblevex.justinmobile.obscured;

import org.slf4j.Logger;

/**
 * The SDK's log, written through the application's logging.
 */
public final class SdkLogger {
    private final Logger logger;

    SdkLogger(Logger logger) {
        this.logger = logger;
    }

    public void debug(String message) {
        logger.debug(message);
    }

    public void error(String message) {
        logger.error(message);
    }
}
