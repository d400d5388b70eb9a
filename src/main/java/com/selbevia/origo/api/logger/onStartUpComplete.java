package com.selbevia.origo.api.logger;

import java.io.File;

/**
 * Orders the log's files oldest first.
 */
final class onStartUpComplete {
    private onStartUpComplete() {
    }

    /**
     * Oldest first by modification time; equal times compare as 0.
     */
    static int access$4900(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
