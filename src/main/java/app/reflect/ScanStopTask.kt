/*
 * Used as a no-argument function, it takes the service out of the foreground, removing its
 * notification, and clears the shared serviceActive flag.
 */
package app.reflect

class ScanStopTask(private val mosck: MobileKeysScanService) : Function0<Unit> {
    override fun invoke() {
        stopScanning()
    }

    fun stopScanning() {
        mosck.stopForeground(true)
        MobileKeysScanService.serviceActive.set(false)
    }


}
