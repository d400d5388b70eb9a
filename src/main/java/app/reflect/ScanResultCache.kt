/*
 * Keeps the discovered beacons in an in-memory map keyed by scan address and reports appear,
 * update and disappear events to the listener. upsert adds or refreshes an entry, counts the
 * entries whose identity is active, and switches scanning between active and idle. removeExpired,
 * passed to the scheduler's EntryRemover, drops stale entries and stops scanning once the map
 * empties. Subclasses supply beacon creation and result conversion.
 */
package app.reflect

import java.util.Collections

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Maintains discovered BLE beacons in memory and notifies listener of changes.
 */
internal abstract class ScanResultCache<T: Beacon>(
    private val config: ScanConfig,
    bleContext: BleContext,
    private val listener: ScanEventListener,
    private val scanControl: ScanControl
) {
    private val logger: Logger = LoggerFactory.getLogger(ScanResultCache::class.java)!!
    /**
     * Keys are the address exactly as reported, while findByAddress compares addresses ignoring
     * case.
     */
    private val entries = Collections.synchronizedMap(mutableMapOf<String, T>())
    private val scheduler = ScanScheduler(bleContext, EntryRemover(entries, ::removeExpired), config.scanCleanupInterval())
    // Number of cached beacons whose identity is currently active
    private var activeCount = 0
    private val vendorData = VendorDataResolver(config.defaultAdvertisementVendorData())

    /**
     * Strongest signal first: the highest rssi comes first.
     */
    fun sortedEntries() = entries.values.sortedByDescending { it.rssi() }

    open fun stop() {
        scheduler.stop()

        cancelCleanup()
    }

    open fun stopScheduler() {
        scheduler.stop()
    }

    fun findByAddress(address: String): T? {
        for (beacon in entries.values) {
            if (beacon.address().equals(address, ignoreCase = true)) {
                return beacon
            }
        }
        return null
    }

    fun upsert(entry: ScanResultEntry): T {
        val wasEmpty = entries.isEmpty()
        val address = entry.address
        val vendor = vendorData.lookup(entry.manufacturerData)
        var isNew = false
        // The lambda runs only for an unseen address, so isNew and the initial active count are
        // set once per beacon.
        val beacon = entries.getOrPut(address) {
            createBeacon(address, vendor).also {
                isNew = true
                if (it.identity()?.isActive == true) {
                    activeCount++
                }
            }
        }
        // This compares the stored identity, read before beacon.update is called, with the freshly
        // resolved vendor data. For example, if the beacon was active and is now inactive, the
        // count drops by one.
        if (!isNew) {
            val previousActive = beacon.identity()?.isActive == true
            val currentActive = vendor.isActive

            if (previousActive != currentActive) {
                if (currentActive) {
                    activeCount++
                } else if (previousActive) {
                    activeCount--
                }
            }
        }
        beacon.update(entry, vendor, config.rssiSensitivity())

        // Scanning is started only when the first entry enters an empty map.
        if (wasEmpty) {
            scanControl.startScanning()
        }

        // A single active beacon is enough to keep active scanning.
        if (activeCount > 0) {
            scanControl.startActiveScan()
        } else {
            scanControl.startIdleScan()
        }

        val result = beacon.toResult()
        if (isNew) {
            listener.onReaderAppeared(result)
        } else {
            listener.onReaderUpdated(result)
        }
        return result
    }

    private fun cancelCleanup() {
        scheduler.cancel()
    }

    fun removeExpired(now: Long) {
        val wasEmpty = entries.isEmpty()
        // For example, with now at 10000 and a timeout of 3000, every entry last seen before 7000
        // is removed.
        val expiryThreshold = now - config.scanTimeout()

        entries.entries.removeAll { (_, beacon) ->
            if (beacon.lastScanTimeStamp() < expiryThreshold) {
                if (beacon.identity()?.isActive == true) {
                    activeCount--

                    if (activeCount < 1) {
                        scanControl.startIdleScan()
                    }
                }

                listener.onReaderDisappeared(beacon.toResult())
                true
            } else {
                false
            }
        }

        // Scanning is stopped only when this pass emptied a map that had entries.
        if (entries.isEmpty() && !wasEmpty) {
            scanControl.stopScanning()
        }
    }

    abstract fun T.toResult(): T

    abstract fun createBeacon(address: String, vendor: VendorData): T

    /**
     * This resets the map and the count without calling the listener or scanControl.
     */
    open fun clear() {
        entries.clear()
        activeCount = 0
    }
}
