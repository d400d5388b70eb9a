package app.reflect

import com.assaabloy.mobilekeys.api.ble.BleSessionReport

/**
 * Follows one reader session for the analytics client: when it started, and how it ended.
 */
class ReaderSessionWrapper(private val apiClient: ApiClient?) {
    private var startedAt = 0L

    fun start() {
        startedAt = System.currentTimeMillis()
    }

    fun onAttached() = start()

    fun disconnect() {
        // Zero marks no running session until start or onAttached sets it again.
        startedAt = 0L
    }

    /** Reports a finished BLE session with the time it took. */
    fun recordSession(report: BleSessionReport, elapsedMillis: Long) {
        // With no client nothing is reported. The elapsed time comes from the caller, not from
        // startedAt.
        apiClient?.flushEvent(BaseMigration(CacheValue.Keys.bleSession,
            "openingStatus" to report.openingStatus.toString(),
            "connectStatus" to report.connectStatus,
            "bytesSent" to report.bytesSent,
            "elapsedMillis" to elapsedMillis))
    }
}
