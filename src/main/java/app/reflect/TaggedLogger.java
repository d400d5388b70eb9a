package app.reflect;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the SDK's informational messages under one tag.
 */
public final class TaggedLogger {

    /**
     * All messages go to the one logger named after this class.
     */
    private static final Logger LOG = LoggerFactory.getLogger(TaggedLogger.class);

    private TaggedLogger() {
    }

    public static void logInfo(String message) {
        LOG.info(message);
    }
}
