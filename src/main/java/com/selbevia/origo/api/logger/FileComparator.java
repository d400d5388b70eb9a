/*
 * Orders File objects by their last-modified times through LogFileOrder.compareLastModified, for
 * sorting log files.
 */
package com.selbevia.origo.api.logger;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator {
    public static final FileComparator INSTANCE = new FileComparator();

    public FileComparator() {}

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Both arguments are cast to File, so other element types throw ClassCastException.
        return LogFileOrder.compareLastModified((File) first, (File) second);
    }
}
