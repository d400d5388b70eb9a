/*
 * Base for a BLE session whose subclass supplies startServer and close, which are run through the
 * shared BleContext scheduler rather than called directly. The constructor binds both methods into
 * fixed Runnables. restart and cancelPending remove any queued start and post a close.
 * scheduleStart posts a start only while BleSupportHelper reports BLE as enabled.
 */
package app.reflect;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BleSessionBase {
    private final ConnectionSettings packetStream;
    private final BleContext scheduler;
    private final Context context;
    private final ConnectionListener listener;
    private static final Logger LOG = LoggerFactory.getLogger(BleSessionBase.class);

    public abstract boolean startServer();

    public BleSessionBase(final BleContext scheduler, final Context context, ConnectionListener listener, final ConnectionSettings packetStream) {
        this.scheduler = scheduler;
        this.context = context;
        this.listener = listener;
        this.packetStream = packetStream;
        // Keeping these method references in final fields gives one stable Runnable identity,
        // which scheduler.cancel needs in order to match the task posted earlier; a new lambda per
        // call would not match it.
        this.reconnectTask = this::startServer;
        this.cancelTask = this::close;
    }

    public ConnectionSettings getPacketStream() {
        return packetStream;
    }

    public abstract boolean close();

    public void scheduleStart() {
        if (!BleSupportHelper.isBleEnabled(context)) {
            return;
        }
        scheduler.postDelayed(reconnectTask, 0);
    }

    public ConnectionListener getListener() {
        return listener;
    }

    public void reset() {
        cancelPending();
    }

    public abstract void setEnabled(boolean enabled);

    public void restart() {
        cancelPending();
        scheduleStart();
    }

    public Context getContext() {
        return context;
    }

    public abstract boolean sendCommand(String command, byte[] data);

    public void requestStart() {
        scheduleStart();
    }

    public BluetoothManager getBluetoothManager() {
        return (BluetoothManager) context.getSystemService(StringDecoder.decodePair("",
                (char) (CharMaskShift.mask() ^ 0xac9321fb),
                (char) (CharMaskSeed.mask() ^ 0x9b265f0c)));
    }

    public void cancelPending() {
        // Cancelling reconnectTask first drops a start that has not run yet; close is then posted
        // to the scheduler instead of being invoked on the caller's thread.
        scheduler.cancel(reconnectTask);
        scheduler.post(cancelTask);
    }

    private final Runnable reconnectTask;
    private final Runnable cancelTask;

    public BleContext getScheduler() {
        return scheduler;
    }

}
