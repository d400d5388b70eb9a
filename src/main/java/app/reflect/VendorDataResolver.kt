package app.reflect

import android.util.SparseArray
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Reads a reader's vendor data from its manufacturer-specific advertisement data: the first
 * segment known from the defaults (or, failing that, the first one) holds a flag byte, the
 * profile version and a 16-byte identity.
 */
internal class VendorDataResolver(private val defaults: SparseArray<ByteArray>?) {

    fun lookup(manufacturerData: SparseArray<ByteArray>?): VendorData {
        val segment = segmentOf(manufacturerData) ?: return VendorData(null, null, "", 0)
        // A short segment gives 0 for missing bytes rather than failing.
        val flags = segment.getOrNull(0)?.toInt()?.and(0xFF) ?: 0
        val version = segment.getOrNull(1)?.toInt()?.and(0xFF) ?: 0
        // The identity needs bytes 2..17. A 17-byte segment keeps its flags and version but has no
        // UUID.
        val uuid = if (segment.size >= 18) ByteBuffer.wrap(segment, 2, 16).let { UUID(it.long, it.long) } else null
        // The name is always empty, and the profile carries only the version.
        return VendorData(uuid, UuidFactory.forVersion(version), "", flags)
    }

    private fun segmentOf(data: SparseArray<ByteArray>?): ByteArray? {
        if (data == null || data.size() == 0) return null
        val known = defaults
        if (known != null) {
            for (i in 0 until known.size()) {
                // Defaults are tried in their key order; only their keys count, never their
                // values.
                data.get(known.keyAt(i))?.let { return it }
            }
        }
        // With no known company id present, the lowest company id wins, since SparseArray keeps
        // keys sorted.
        return data.valueAt(0)
    }
}
