/*
 * Sends each message of one logger to Logcat under a short tag and to LogSink's file under the
 * full name. A throwable's stack trace follows the message after a newline.
 */
package com.selbevia.origo.api.logger;

import android.util.Log;

/**
 * The output of one logger: Logcat under the logger's name, and the log file once it is set up.
 */
final class LoggerOutput {
    private static final int MAX_TAG_LENGTH = 23;

    private final String name;
    private final String tag;

    LoggerOutput(String name) {
        this.name = name;
        String simpleName = name.substring(name.lastIndexOf('.') + 1);
        // The tag is the text after the last dot, cut to MAX_TAG_LENGTH characters. A name without
        // a dot is used whole, because lastIndexOf gives -1 and the substring then starts at 0.
        this.tag = simpleName.length() > MAX_TAG_LENGTH ? simpleName.substring(0, MAX_TAG_LENGTH) : simpleName;
    }

    void write(int priority, String message, Throwable throwable) {
        String text = throwable != null ? message + '\n' + Log.getStackTraceString(throwable) : message;
        Log.println(priority, tag, text);
        LogSink.appendToFile(priority, name, text);
    }
}
