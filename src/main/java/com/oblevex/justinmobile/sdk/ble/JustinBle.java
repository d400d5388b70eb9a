package com.oblevex.justinmobile.sdk.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;
import com.oblevex.justinmobile.sdk.model.Result;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens a lock over BLE with a mobile key: looks for a lock in range, presents the key and
 * reports the lock's answer. Callbacks run on the main thread.
 */
public final class JustinBle {
    static final long SCAN_TIMEOUT_MILLIS = 10000L;

    private static JustinBle instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private JustinBle(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized JustinBle getInstance(Context context) {
        if (instance == null) {
            instance = new JustinBle(context);
        }
        return instance;
    }

    public void startOpening(final MobileKey mobileKey, final IJustinBleResultAndDiscoverCallbacks callbacks) {
        final int bluetoothError = bluetoothError();
        if (bluetoothError != 0) {
            mainHandler.post(() -> callbacks.onFailure(new JustinException(bluetoothError)));
            return;
        }
        executor.execute(() -> {
            try {
                LockRadio.Lock lock = LockRadio.findLock(SCAN_TIMEOUT_MILLIS);
                if (lock == null) {
                    mainHandler.post(() -> callbacks.onFailure(new JustinException(JustinException.ERROR_TIMEOUT)));
                    return;
                }
                mainHandler.post(callbacks::onPeripheralFound);
                final Result result = new Result(lock.open(mobileKey));
                mainHandler.post(() -> callbacks.onSuccess(result));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                mainHandler.post(() -> callbacks.onFailure(new JustinException(JustinException.ERROR_COMMUNICATION)));
            }
        });
    }

    /** 0 when Bluetooth can be used, else the error code that says why not. */
    private int bluetoothError() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return JustinException.ERROR_BLUETOOTH_NOT_SUPPORTED;
        }
        if (!hasPermission()) {
            return JustinException.ERROR_BLUETOOTH_PERMISSION;
        }
        try {
            return adapter.isEnabled() ? 0 : JustinException.ERROR_BLUETOOTH_DISABLED;
        } catch (SecurityException e) {
            return JustinException.ERROR_BLUETOOTH_PERMISSION;
        }
    }

    private boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(Manifest.permission.BLUETOOTH_SCAN) && granted(Manifest.permission.BLUETOOTH_CONNECT);
        }
        return granted(Manifest.permission.BLUETOOTH)
                && (granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
