/*
 * Callbacks for a reader beacon appearing, disappearing or being updated during scanning.
 */
package app.reflect;

public interface ScanEventListener {
	void onReaderAppeared(Beacon beacon);
	void onReaderDisappeared(Beacon beacon);
	void onReaderUpdated(Beacon beacon);
}
