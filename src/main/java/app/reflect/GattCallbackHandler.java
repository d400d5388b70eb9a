/*
 * Checks the status of GATT callbacks and turns any non-success status into a
 * ReaderRuntimeException. This covers characteristic and descriptor reads and writes, MTU changes
 * and service discovery. Connection-state, RSSI and reliable-write callbacks only compute status
 * text when trace logging is on and never throw. Characteristic-changed notifications are ignored.
 */
package app.reflect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.assaabloy.mobilekeys.api.ble.util.GattErrors;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GattCallbackHandler extends BluetoothGattCallback {
    private static final Logger LOG = LoggerFactory.getLogger(GattCallbackHandler.class);

    /**
     * Returns silently on GATT_SUCCESS. Any other status throws, with a message joined from fixed
     * text pieces, the operation label, the numeric status and the library's text for that status,
     * and false as the exception's second argument.
     */
    private void checkStatus(int status, String operation) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            // The status text here is computed only when error logging is enabled; the exception
            // below is thrown whether or not logging is on.
            if (LOG.isErrorEnabled()) {
                Integer.valueOf(status);
                GattErrors.gattStatusToMessage(status);
            }
            throw new ReaderRuntimeException(StringDecoder.decode("",
                    (char) (CharMaskBase.mask() ^ 0x1728b2e6),
                    (char) (CharMaskOffset.mask() ^ 0xbd099dd3),
                    (char) (CharMaskShift.mask() ^ 0xac93210d)) + operation
                    + StringDecoder.decodePair("",
                    (char) (CharMaskBase.mask() ^ 0x1728b20c),
                    (char) (CharMaskSeed.mask() ^ 0x9b265f0c)) + status
                    + StringDecoder.decodePair("",
                    (char) (CharMaskOffset.mask() ^ 0xbd099d80),
                    (char) (CharMaskBase.mask() ^ 0x1728b282))
                    + GattErrors.gattStatusToMessage(status)
                    + StringDecoder.decode("",
                    (char) (CharMaskBase.mask() ^ 0x1728b29a),
                    (char) (CharMaskShift.mask() ^ 0xac9321c3),
                    (char) (CharMaskShift.mask() ^ 0xac93210e)), false);
        }
    }

    /**
     * Left empty, so incoming characteristic notifications are not handled by this class.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (LOG.isTraceEnabled()) {
            GattErrors.gattStatusToMessage(status);
        }
        // Each checked callback passes its own short label, so the exception shows which GATT
        // operation failed.
        checkStatus(status, StringDecoder.decodePair("",
                (char) (CharMaskSeed.mask() ^ 0x9b265fd1),
                (char) (CharMaskSeed.mask() ^ 0x9b265f07)));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (LOG.isTraceEnabled()) {
            // The hex conversion of the written value runs only under trace logging, which keeps
            // it off the normal write path.
            HexUtils.toHex(characteristic.getValue());
            GattErrors.gattStatusToMessage(status);
        }
        checkStatus(status, StringDecoder.decodePair("",
                (char) (CharMaskShift.mask() ^ 0xac9321fe),
                (char) (CharMaskOffset.mask() ^ 0xbd099d49)));
    }

    /**
     * There is no checkStatus call here, so a failed connection status never throws from this
     * callback.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (LOG.isTraceEnabled()) {
            GattErrors.connectionStateToString(newState);
            GattErrors.gattConnectionStatusToMessage(status);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (LOG.isTraceEnabled()) {
            GattErrors.gattStatusToMessage(status);
        }
        checkStatus(status, StringDecoder.decodePair("",
                (char) (CharMaskBase.mask() ^ 0x1728b266),
                (char) (CharMaskShift.mask() ^ 0xac932100)));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (LOG.isTraceEnabled()) {
            GattErrors.gattStatusToMessage(status);
        }
        checkStatus(status, StringDecoder.decode("",
                (char) (CharMaskSeed.mask() ^ 0x9b265f9f),
                (char) (CharMaskShift.mask() ^ 0xac9321ff),
                (char) (CharMaskShift.mask() ^ 0xac93210f)));
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (LOG.isTraceEnabled()) {
            Integer.valueOf(mtu);
            GattErrors.gattStatusToMessage(status);
        }
        // A failed MTU negotiation throws, the same as a failed read or write.
        checkStatus(status, StringDecoder.decode("",
                (char) (CharMaskBase.mask() ^ 0x1728b2e4),
                (char) (CharMaskShift.mask() ^ 0xac9321b8),
                (char) (CharMaskShift.mask() ^ 0xac93210a)));
    }

    /**
     * RSSI and reliable-write results are never passed to checkStatus, so failures in these two
     * callbacks do not throw.
     */
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        if (LOG.isTraceEnabled()) {
            Integer.valueOf(rssi);
            GattErrors.gattStatusToMessage(status);
        }
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        if (LOG.isTraceEnabled()) {
            GattErrors.gattStatusToMessage(status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (LOG.isTraceEnabled()) {
            GattErrors.gattStatusToMessage(status);
        }
        // A failed service discovery also throws here, so code waiting on discovered services gets
        // an exception instead of a quiet return.
        checkStatus(status, StringDecoder.decode("",
                (char) (CharMaskOffset.mask() ^ 0xbd099d4a),
                (char) (CharMaskSeed.mask() ^ 0x9b265f94),
                (char) (CharMaskSeed.mask() ^ 0x9b265f0e)));
    }
}
