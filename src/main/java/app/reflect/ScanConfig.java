package app.reflect;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.util.SparseArray;

import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.ScanMode;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.Map;

/**
 * Configuration of scanning, in particular settings for the BLE platform scan.
 */
public interface ScanConfig
{
	/**
	 * Map of lock service codes to their service UUID pairs.
	 * @return map of service codes to UUID pairs
	 */
	Map<Integer, UuidPair> lockServiceCodeUuids();

	/**
	 * Scan interval timeout.
	 * @return Scan timeout
	 */
	long scanTimeout();

	/**
	 * Interval for cleaning up scan results.
	 * @return Scan cleanup interval
	 */
	long scanCleanupInterval();

	/**
	 * Get ScanFilter.Builder
	 * @return ScanFilter.Builder
	 */
	ScanFilter.Builder scanFilterBuilder();

	/**
	 * Get ScanMode
	 * @return ScanMode
	 */
	ScanMode scanMode();

	/**
	 * The RSSI sensitivity used when scanning.
	 * @return RssiSensitivity
	 */
	RssiSensitivity rssiSensitivity();

	/**
	 * Get scan settings.
	 * @return ScanSettings
	 */
	ScanSettings scanSettings();

	/**
	 * Get default values for Advertisement Vendor Data segments.
	 * @return default vendor data
	 */
	SparseArray<byte[]> defaultAdvertisementVendorData();
}
