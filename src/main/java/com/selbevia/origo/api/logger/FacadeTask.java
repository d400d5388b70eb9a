/*
 * Wraps LogSink.rotateLogFile as a Runnable so log rotation can be passed to a thread or executor.
 */
package com.selbevia.origo.api.logger;

final class FacadeTask implements Runnable {
    public static final FacadeTask INSTANCE = new FacadeTask();

    public FacadeTask() {}

    @Override // java.lang.Runnable
    public final void run() {
        LogSink.rotateLogFile();
    }
}
