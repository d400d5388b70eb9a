/*
 * Routes log calls to a LoggerOutput. Each pair of same-named methods either formats an SLF4J
 * message with its arguments or passes a message with a throwable, at a fixed Android priority.
 * Installing a log configuration into the shared volatile field turns on file output. appendToFile
 * then appends one formatted line per call, and rotateLogFile renames the file by count or by size
 * and prunes old copies. Both file methods lock the class, so a write never interleaves with a
 * rotation.
 */
package com.selbevia.origo.api.logger;

import android.util.Log;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

/**
 * Where the SDK's loggers send their messages: each method stands for one level, with a message
 * and its arguments or with a message and a throwable. Once a log configuration is installed,
 * lines also go to its file, which is rotated by count or by size.
 */
final class LogSink {
    private static final int ROTATE_BY_COUNT = 1;
    private static final int ROTATE_BY_SIZE = 2;

    private static volatile ReaderConnectionController configuration;

    private LogSink() {
    }

    static void install(ReaderConnectionController logConfiguration) {
        configuration = logConfiguration;
    }

    /** Logging is on while the log configuration is in place, or Logcat lets debug through. */
    static boolean bleVerified() {
        // The Logcat check uses the tag Origo, so setting the system property log.tag.Origo to
        // DEBUG turns logging on without a configuration.
        return configuration != null || Log.isLoggable("Origo", Log.DEBUG);
    }

    static void OrigoDeviceEligibilityCallback(LoggerOutput sink, String message, Object... args) {
        log(sink, Log.VERBOSE, message, args);
    }

    static void OrigoDeviceEligibilityCallback(LoggerOutput sink, String message, Throwable throwable) {
        sink.write(Log.WARN, message, throwable);
    }

    static void nfcVerified(LoggerOutput sink, String message, Object... args) {
        log(sink, Log.DEBUG, message, args);
    }

    static void nfcVerified(LoggerOutput sink, String message, Throwable throwable) {
        sink.write(Log.INFO, message, throwable);
    }

    static void verifiedBleOpeningTypes(LoggerOutput sink, String message, Object... args) {
        log(sink, Log.INFO, message, args);
    }

    static void verifiedBleOpeningTypes(LoggerOutput sink, String message, Throwable throwable) {
        sink.write(Log.ERROR, message, throwable);
    }

    static void recommendedRssiSensitivity(LoggerOutput sink, String message, Object... args) {
        log(sink, Log.WARN, message, args);
    }

    static void recommendedRssiSensitivity(LoggerOutput sink, String message, Throwable throwable) {
        sink.write(Log.VERBOSE, message, throwable);
    }

    static void bleVerified(LoggerOutput sink, String message, Object... args) {
        log(sink, Log.ERROR, message, args);
    }

    static void bleVerified(LoggerOutput sink, String message, Throwable throwable) {
        sink.write(Log.DEBUG, message, throwable);
    }

    private static void log(LoggerOutput sink, int priority, String message, Object[] args) {
        // arrayFormat fills the {} placeholders in order, and a trailing Throwable becomes the
        // tuple's throwable. For example, ("read {} bytes", 12, e) gives the message "read 12
        // bytes" with e as the throwable.
        FormattingTuple tuple = MessageFormatter.arrayFormat(message, args);
        sink.write(priority, tuple.getMessage(), tuple.getThrowable());
    }

    static synchronized void appendToFile(int priority, String name, String message) {
        // Reads the volatile field once, so a concurrent install cannot swap it partway through.
        // With no configuration installed, nothing is written.
        ReaderConnectionController config = configuration;
        if (config == null) {
            return;
        }
        ReaderConnectionController.Builder settings = config.getBuilder();
        String line = settings.getSensitivity().formatLine(System.currentTimeMillis(), levelName(priority), name, message);
        // The file is opened in append mode and closed after every line. An IOException is only
        // reported to Logcat, and the line is lost.
        try (Writer writer = new FileWriter(settings.getFilesPath(), true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            Log.w("Origo", "log file not written", e);
        }
    }

    /** Rotates the log file: by count keeps the newest files, by size starts a new file. */
    static synchronized void rotateLogFile() {
        ReaderConnectionController config = configuration;
        if (config == null) {
            return;
        }
        ReaderConnectionController.Builder settings = config.getBuilder();
        File current = new File(settings.getFilesPath());
        // Count mode rotates on every call. Size mode rotates only once the file reaches
        // getSeamlessValue bytes, for example a 1024-byte file against a limit of 1024.
        boolean rotate = settings.getTwistValue() == ROTATE_BY_COUNT
                || (settings.getTwistValue() == ROTATE_BY_SIZE && current.length() >= settings.getSeamlessValue());
        // A missing file reports length 0 and is never rotated, in either mode.
        if (!rotate || !current.exists()) {
            return;
        }
        File rotated = new File(current.getParentFile(),
                current.getName() + '.' + settings.getSensitivity().formatTimestamp(System.currentTimeMillis()));
        if (!current.renameTo(rotated)) {
            return;
        }
        final String prefix = current.getName() + '.';
        File[] old = current.getParentFile().listFiles((dir, fileName) -> fileName.startsWith(prefix));
        // Keeps at most getTapValue rotated copies, counting the one just made. With 5 copies and
        // a value of 3, the first 2 after sorting with FileComparator are deleted. A null listing,
        // which means an I/O error, skips pruning.
        if (old != null && old.length > settings.getTapValue()) {
            Arrays.sort(old, FileComparator.INSTANCE);
            for (int i = 0; i < old.length - settings.getTapValue(); i++) {
                old[i].delete();
            }
        }
    }

    private static String levelName(int priority) {
        // VERBOSE is named TRACE, and any priority not listed here, ASSERT included, is named
        // ERROR.
        switch (priority) {
            case Log.VERBOSE:
                return "TRACE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            default:
                return "ERROR";
        }
    }
}
