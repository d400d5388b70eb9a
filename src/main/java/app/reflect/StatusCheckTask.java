package app.reflect;

public final class StatusCheckTask implements Runnable {
    public final BleReaderConnection connection;

    public StatusCheckTask(BleReaderConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        // Ensure connected
        if (!this.connection.getConnectionHandler().getSession().isActive()) {
            this.connection.getConnectionHandler().getConnector().connect();
        }
    }
}
