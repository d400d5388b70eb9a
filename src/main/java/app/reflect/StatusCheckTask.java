/*
 * Runnable that schedules the reader to enable again right away once the connection callback
 * reports a final state.
 */
package app.reflect;

public final class StatusCheckTask implements Runnable {
    public final BleReaderManager connection;

    public StatusCheckTask(BleReaderManager connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        // Ensure connected
        if (!this.connection.getConnectionHandler().getCallback().isNotFinal()) {
            this.connection.getConnectionHandler().getReader().scheduleEnableNow();
        }
    }
}
