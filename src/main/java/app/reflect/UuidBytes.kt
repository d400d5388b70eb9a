package app.reflect

import java.nio.ByteBuffer
import java.util.UUID

/** A UUID as its 16 big-endian bytes. */
object UuidBytes {
    /**
     * Most significant half first, matching the order of the UUID's text form.
     */
    @JvmStatic
    fun toBytes(uuid: UUID): ByteArray =
        ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array()
}
