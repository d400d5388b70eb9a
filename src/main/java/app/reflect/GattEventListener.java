/*
 * Callback that receives a BluetoothGatt together with a ReaderRuntimeException for a GATT event.
 */
package app.reflect;

import android.bluetooth.BluetoothGatt;

public interface GattEventListener {

    void onGattEvent(final BluetoothGatt gatt, final ReaderRuntimeException e);
}
