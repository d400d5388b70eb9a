/*
 * Extends Reader so that signal values, timestamp and scan history come from its last scan record,
 * and movement comes from readMovement().
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;
import com.assaabloy.mobilekeys.api.ble.profile.CommunicationProfileVersion;

import java.util.Collection;

public class ScanReader extends Reader {

	public ScanReader(String address, String name, VendorData vendorData) {
		super(address, name, vendorData);
	}

	public ScanReader(String address, String name, VendorData vendorData, SignalFilter signalFilter) {
		super(address, name, vendorData, signalFilter);
	}

	@Override
	public Movement getMovement() {
		return readMovement();
	}

	@Override
	public long lastScanTimeStamp() {
		return getLastRecord().timestamp();
	}

	@Override
	public int rawRssi() {
		return getLastRecord().rawRssi();
	}

	@Override
	public int rssi() {
		return getLastRecord().rssi();
	}

	@Override
	public Collection<Long> scanHistory()
	{
		return getLastRecord().history();
	}

	/**
	 * Captures the last record's RSSI, raw RSSI, timestamp and history together with address,
	 * name, advertisement and movement into a ReaderSnapshot. getLastRecord() is called separately
	 * for each of these fields.
	 */
	public ReaderSnapshot copy() {
		return new ReaderSnapshot(
				getLastRecord().rssi(),
				getLastRecord().rawRssi(),
				getLastRecord().timestamp(),
				address(),
				getName(),
				advertisement,
				readMovement(),
				getLastRecord().history());
	}

	/**
	 * Reads the version from the profile of the stored advertisement.
	 */
	public CommunicationProfileVersion getProfileVersion() {
		return advertisement.getProfile().getVersion();
	}
}
