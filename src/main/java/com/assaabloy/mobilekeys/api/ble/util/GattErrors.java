/*
 * Turns raw numbers from the platform's GATT callbacks into readable strings for logs. The methods
 * cover operation status, connection status, connection state and connection priority. Every
 * method falls back to a string with the raw number, so none returns null or throws.
 */
package com.assaabloy.mobilekeys.api.ble.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

/**
 * Readable names for the GATT codes the platform reports.
 */
public final class GattErrors {
    private GattErrors() {
    }

    /**
     * Maps the status of a GATT read, write or other request to its BluetoothGatt constant name.
     */
    public static String gattStatusToMessage(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                return "GATT_SUCCESS";
            case BluetoothGatt.GATT_READ_NOT_PERMITTED:
                return "GATT_READ_NOT_PERMITTED";
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                return "GATT_WRITE_NOT_PERMITTED";
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                return "GATT_INSUFFICIENT_AUTHENTICATION";
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                return "GATT_REQUEST_NOT_SUPPORTED";
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                return "GATT_INSUFFICIENT_ENCRYPTION";
            case BluetoothGatt.GATT_INVALID_OFFSET:
                return "GATT_INVALID_OFFSET";
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                return "GATT_INVALID_ATTRIBUTE_LENGTH";
            case BluetoothGatt.GATT_CONNECTION_CONGESTED:
                return "GATT_CONNECTION_CONGESTED";
            case BluetoothGatt.GATT_FAILURE:
                return "GATT_FAILURE";
            default:
                // Unknown statuses keep their number, for example "GATT status 200".
                return "GATT status " + status;
        }
    }

    /** The status of a connection state change: 0 is success, others are HCI or GATT errors. */
    public static String gattConnectionStatusToMessage(int status) {
        // Checks the connection-level codes first. Any other code goes to gattStatusToMessage, so
        // GATT_FAILURE is still named and anything else becomes "GATT status N".
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                // Because this case is checked first, a status of 0 reads "success" here instead
                // of "GATT_SUCCESS".
                return "success";
            case 0x08:
                return "connection timeout";
            case 0x13:
                return "remote device terminated the connection";
            case 0x16:
                return "local host terminated the connection";
            case 0x22:
                return "link layer response timeout";
            case 0x3e:
                return "connection failed to be established";
            case 0x85:
                return "GATT error";
            default:
                return gattStatusToMessage(status);
        }
    }

    /**
     * Names a BluetoothProfile connection state, such as the new state passed with a connection
     * change.
     */
    public static String connectionStateToString(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return "DISCONNECTED";
            case BluetoothProfile.STATE_CONNECTING:
                return "CONNECTING";
            case BluetoothProfile.STATE_CONNECTED:
                return "CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "DISCONNECTING";
            default:
                // Unlisted states keep their number, for example "state 9".
                return "state " + state;
        }
    }

    /**
     * Names a priority passed to a connection priority request.
     */
    public static String connectionPriorityToString(int priority) {
        switch (priority) {
            case BluetoothGatt.CONNECTION_PRIORITY_BALANCED:
                return "BALANCED";
            case BluetoothGatt.CONNECTION_PRIORITY_HIGH:
                return "HIGH";
            case BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER:
                return "LOW_POWER";
            default:
                // Unlisted priorities keep their number, for example "priority 5".
                return "priority " + priority;
        }
    }
}
