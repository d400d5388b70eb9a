package app.reflect

import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.profile.CommunicationProfileVersion
import java.nio.ByteBuffer
import java.util.UUID

/**
 * The communication profile a device advertises: its version, the timing of its sessions, its
 * options and the opening types it accepts; and the UUIDs and payloads its advertisements carry.
 */
class UuidFactory(
    private val version: Int,
    val windowSize: Int,
    val timeoutMillis: Int,
    val threshold: Int,
    val retryCount: Int,
    val compressed: Boolean,
    val lowPower: Boolean,
    val encrypted: Boolean,
    val priority: Int?,
    val latency: Int?,
    val openingTypes: Set<OpeningType>
) {
    /**
     * Only versions 1 and 2 are known; any other value gives UNKNOWN.
     */
    fun getVersion(): CommunicationProfileVersion = when (version) {
        1 -> CommunicationProfileVersion.V1
        2 -> CommunicationProfileVersion.V2
        else -> CommunicationProfileVersion.UNKNOWN
    }

    /** The profile as advertised: version, opening types, timing, options, priority and latency. */
    fun toBytes(): ByteArray = ByteBuffer.allocate(15)
        .put(version.toByte())
        .put(openingTypeBits(openingTypes))
        .putShort(windowSize.toShort())
        .putShort(timeoutMillis.toShort())
        .put(threshold.toByte())
        .put(retryCount.toByte())
        .put(((if (compressed) 1 else 0) or (if (lowPower) 2 else 0) or (if (encrypted) 4 else 0)).toByte())
        .putShort((priority ?: 0).toShort())
        .putShort((latency ?: 0).toShort())
        .array()
        .copyOf(13)

    /**
     * nameUUIDFromBytes gives name-based UUIDs, so the same id and channel always give the same
     * UUID. A null label counts as empty.
     */
    companion object {
        // Only the version is set; every other setting is zero, false, null or empty.
        @JvmStatic
        fun forVersion(version: Int): UuidFactory =
            UuidFactory(version, 0, 0, 0, 0, false, false, false, null, null, emptySet())

        // The opening type with ordinal n sets bit n, so reordering OpeningType changes the bits.
        // Ordinals 0 and 2 give 0x05, and ordinals of 8 or more fall outside the byte.
        private fun openingTypeBits(types: Set<OpeningType>): Byte =
            types.fold(0) { bits, type -> bits or (1 shl type.ordinal) }.toByte()

        /** The service UUID of a session's advertisement on a channel. */
        @JvmStatic
        fun uuidBySession(sessionId: String, channel: Int): UUID =
            UUID.nameUUIDFromBytes("$sessionId/$channel".toByteArray())

        /** The beacon UUID of a label's advertisement on a channel. */
        @JvmStatic
        fun uuidByLabel(label: String?, channel: Int): UUID =
            UUID.nameUUIDFromBytes("${label.orEmpty()}/$channel".toByteArray())

        // Three bytes: the opening-type bits, then windowSize big-endian, low 16 bits only. A
        // windowSize of 300 gives 01 2C.
        @JvmStatic
        fun manufacturerPayload(openingTypes: Set<OpeningType>, windowSize: Int): ByteArray =
            byteArrayOf(openingTypeBits(openingTypes), (windowSize shr 8).toByte(), windowSize.toByte())

        // retryEnabled picks version 2, otherwise 1, and maxAttempts fills the threshold byte. The
        // result is toBytes' 13 bytes: version, types, window (2), timeout (2), threshold,
        // retries, option bits (1, 2, 4), priority (2) and latency (2). All are big-endian and cut
        // to their width.
        @JvmStatic
        fun payloadBytes(
            openingTypes: Set<OpeningType>, windowSize: Int, timeoutMillis: Int, maxAttempts: Int, retryCount: Int,
            compressed: Boolean, lowPower: Boolean, encrypted: Boolean, retryEnabled: Boolean, priority: Int, latency: Int
        ): ByteArray = UuidFactory(if (retryEnabled) 2 else 1, windowSize, timeoutMillis, maxAttempts, retryCount,
            compressed, lowPower, encrypted, priority, latency, openingTypes).toBytes()
    }
}
