/*
 * Builds the ScanNode for a given ReaderHandle.
 */
package app.reflect;

public interface ReaderFactory {
	ScanNode create(ReaderHandle handle);
}
