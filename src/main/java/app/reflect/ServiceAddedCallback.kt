/*
 * Acts as a (status, service) callback that releases one semaphore permit for each added service,
 * whatever the status.
 */
package app.reflect

import android.bluetooth.BluetoothGattService

import java.util.concurrent.Semaphore

class ServiceAddedCallback(val semaphore: Semaphore) :
    (Int, BluetoothGattService) -> Unit {
    override fun invoke(status: Int, service: BluetoothGattService) {
        semaphore.release()
    }
}
