/*
 * Compares two files by File.lastModified using Long.compare; a missing file reads 0 and so sorts
 * first.
 */
package com.selbevia.origo.api.logger;

import java.io.File;

/**
 * Orders the log's files oldest first.
 */
final class LogFileOrder {
    private LogFileOrder() {
    }

    static int compareLastModified(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
