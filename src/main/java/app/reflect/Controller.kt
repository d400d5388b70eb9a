/*
 * Caches scanned readers as ScanReader objects built with a per-address signal filter, and returns
 * copies of them as results.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator

internal class Controller(
    queue: ScanConfig,
    config: BleContext,
    callback: ScanEventListener,
    functionality: ScanControl,
    private val creator: SignalFilterCreator
) : ScanResultCache<Reader>(queue, config, callback, functionality) {
    /**
     * The cast requires every cached Reader to be a ScanReader; callers get a copy.
     */
    override fun Reader.toResult(): Reader = (this as ScanReader).copy()
    /**
     * The vendor id comes from the vendor data, and a fresh filter is made per address.
     */
    override fun createBeacon(
        address: String,
        data: VendorData,
    ) = ScanReader(address, data.vendorId(), data, creator.createFilter(address))
}
