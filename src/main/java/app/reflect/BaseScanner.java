/*
 * Drives a Bluetooth LE scanner whose actual start and stop steps are left to subclasses, with
 * timing handled by a scheduler. Bluetooth state callbacks from the receiver post the enable or
 * disable runnable on the scheduler. StartTask tries to start via isReady and onBluetoothReady and
 * reschedules itself until scanning runs. StopTask calls doStop and reports the stop. The running
 * flag is written only by these two tasks, and state callbacks arrive only after startReceiver has
 * registered the receiver.
 */
package app.reflect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseScanner implements BluetoothStateChangeReceiver.BluetoothStateChangedListener, ScanControl {
  private static final Logger logger = LoggerFactory.getLogger(BaseScanner.class);

  /**
   * Delay before a start attempt after Bluetooth turns on, and between retries while BLE
   * permission is held.
   */
  public static final long RETRY_DELAY_MS = 1000;
  public final ScanConfig settings;
  public final Context context;
  public final BleContext scheduler;
  private final ScanStateListener callback;
  private final BluetoothStateChangeReceiver stateReceiver;
  public final Runnable enableTask;
  public final Runnable disableTask;
  /**
   * If isReady() is false, StartTask leaves this at its previous value, so a scanner already
   * running reports onStarted again instead of retrying.
   */
  private boolean running = false;
  private boolean restartPending = false;

  public BaseScanner(

    Context context,
    BleContext scheduler,
    ScanStateListener callback,
    ScanConfig settings) {
    this.context = context;
    this.scheduler = scheduler;
    this.settings = settings;
    this.callback = callback;
    this.enableTask = new StartTask();
    this.disableTask = new StopTask();

    // The receiver is created here but not registered; startReceiver does that.
    this.stateReceiver = new BluetoothStateChangeReceiver(this, context);
  }

  public void dispatchEvent(final ScanResultEntry scanEvent) {
    callback.handleEvent(scanEvent);
  }

  @Override
  public void onBluetoothDisabled() {
    handleDisabled();
  }

  @Override
  public void onBluetoothEnabled() {
    scheduleEnableAfter(RETRY_DELAY_MS);
  }

  public BluetoothAdapter getBluetoothAdapter() {
    // The service name is computed by StringDecoder on every call; if getSystemService returned
    // null, getAdapter would throw.
    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(StringDecoder.decode("",
        (char) (XorKeySource.primaryKey() ^ 0x9b265f5c),
        (char) (XorKeySource.primaryKey() ^ 0x9b265f44),
        (char) (XorSeedSource.seed() ^ 0xbd099d4b)));
    return bluetoothManager.getAdapter();
  }

  public boolean isBleEnabled() {
    return BleSupportHelper.isBleEnabled(context);
  }

  public boolean checkRunning() {
    return running;
  }

  public boolean isRestartPending() {
    return restartPending;
  }

  public void setRestartPending(final boolean restartPending) {
    this.restartPending = restartPending;
  }

  /** Whether scanning can be started now. */
  public abstract boolean isReady();

  /** Starts scanning; returns whether it is running afterwards. */
  public abstract boolean onBluetoothReady();

  @Override
  public abstract void onMonitorStarted();

  @Override
  public abstract void onMonitorStopped();

  public abstract void onPreStop();

  public abstract void onStopping();

  public abstract boolean doStop();

  public final void scheduleEnableAfter(final long delayMs) {
    scheduler.postDelayed(enableTask, delayMs);
  }

  public void scheduleEnableNow() {
    scheduleEnableAfter(0);
  }

  public void scheduleEnableDefault() {
    scheduleEnableAfter(RETRY_DELAY_MS);
  }

  /**
   * The pending start is cancelled before the stop is posted, so a queued start cannot run after
   * the stop.
   */
  public void handleDisabled() {
    scheduler.cancel(enableTask);
    scheduler.post(disableTask);
  }

  /**
   * Unlike handleDisabled, this calls doStop directly, so running is not cleared and onStopped is
   * not called.
   */
  public final void shutdown() {
    onStopping();
    stateReceiver.unRegister();
    doStop();
  }

  public void restart() {
    handleDisabled();
    // When restartPending is true, only the stop is posted and no start is scheduled here.
    if (!restartPending) {
      scheduleEnableAfter(0L);
    }
  }

  public void startReceiver() {
    stateReceiver.register();
  }

  /**
   * Same sequence as shutdown, but with the onPreStop hook in place of onStopping.
   */
  public final void stopMonitoring() {
    onPreStop();
    stateReceiver.unRegister();
    doStop();
  }

  private final class StartTask implements Runnable {
    @Override
    public void run() {
      if (isReady()) {
        running = onBluetoothReady();
      }
      if (running) {
        callback.onStarted();
      } else {
        // Without BLE permission, retry less often.
        boolean hasBlePermission = BleSupportHelper.hasBlePermission(context);
        long delay;
        // Retry after 10000 ms without permission, otherwise after 1000 ms.
        if (!hasBlePermission) {
          delay = 10000L;
        } else {
          delay = RETRY_DELAY_MS;
        }
        scheduleEnableAfter(delay);
      }
    }
  }

  private final class StopTask implements Runnable {
    @Override
    public void run() {
      try {
        doStop();
      } catch (Exception e) {
        // The listener is told about the stop even if stopping failed.
      }
      // Cleared even when doStop threw, so the next StartTask tries afresh.
      running = false;
      callback.onStopped();
    }
  }
}
