package app.reflect

class ScanStopTask(private val mosck: MobileKeysScanService) : Function0<Unit> {
    override fun invoke() {
        stopScanning()
    }

    fun stopScanning() {
        mosck.scanCallback?.let { it.addStopCallback(StopCallback(it)) }
        MobileKeysScanService.serviceActive.set(false)
    }


}
