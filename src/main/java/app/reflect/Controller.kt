package app.reflect

import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator

class Controller(
    queue: ScanConfig,
    config: BleContext,
    callback: ScanListener,
    functionality: ScanControl,
    private val creator: SignalFilterCreator
) : ScanResultCache<Reader>(queue, config, callback, functionality) {
    override fun copyReader(reader: Reader): Reader = (reader as ScanReader).copy()
    override fun createReader(
        address: String,
        data: VendorData,
    ) = ScanReader(address, data.vendorId(), data, creator.createFilter(address))
}
