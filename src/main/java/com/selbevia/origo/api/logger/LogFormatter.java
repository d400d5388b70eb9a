package com.selbevia.origo.api.logger;

/**
 * Formats the lines of the SDK's log file and the time stamps of its rotated files.
 */
public interface LogFormatter {
    /** One log line: its time, level, logger name and message. */
    String formatLine(long time, String level, String name, String message);

    /**
     * The suffix appended after a dot to a rotated log file's name.
     */
    String formatTimestamp(long time);
}
