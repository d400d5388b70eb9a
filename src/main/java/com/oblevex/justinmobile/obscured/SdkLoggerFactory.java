package com.oblevex.justinmobile.obscured;

import org.slf4j.LoggerFactory;

/**
 * Makes the SDK's loggers.
 */
public final class SdkLoggerFactory {
    private SdkLoggerFactory() {
    }

    public static SdkLogger getLogger(Class<?> type) {
        return new SdkLogger(LoggerFactory.getLogger(type));
    }
}
