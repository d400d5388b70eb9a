/*
 * Declares what the application can ask of reader connections. MobileKeysApi hands out one built
 * from the scan configuration, the NFC parameters and a network reader controller. Scanned readers
 * are opened by reader and opening type, network readers by URL, and scanning can run plainly or
 * in the foreground with a notification.
 */
package com.assaabloy.mobilekeys.api

import android.app.Notification
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.network.NetworkParameters

/**
 * Controls how this device meets readers: BLE scanning, NFC card emulation and network readers.
 */
interface ReaderConnectionController {
    val scanConfiguration: ScanConfiguration
    val nfcParameters: NfcParameters
    val networkParameters: NetworkParameters

    fun countReaders(): Int
    fun listReaders(): List<Reader>
    fun openReader(reader: Reader, openingType: OpeningType)
    fun openNetworkReader(url: String)
    fun enableHce()
    fun disableHce()
    fun enableNetworkOpeningsViaNfc()
    fun disableNetworkOpeningsViaNfc()
    fun isScanning(): Boolean
    fun startScanning()
    fun startForegroundScanning(notification: Notification?)
    fun stopScanning()
}
