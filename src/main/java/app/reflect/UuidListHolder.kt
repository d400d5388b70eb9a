/*
 * Supplies a fixed set of connection settings and options, with only the channel list taken from
 * the constructor, and builds new session data from some of those values. Each property keeps one
 * value for the life of the instance, and the three decoded strings are computed once at
 * construction.
 */
package app.reflect

import app.reflect.StringDecoder.decode
import app.reflect.StringDecoder.decodeWithAltTable
import com.assaabloy.mobilekeys.api.ble.OpeningType
import java.util.UUID

class UuidListHolder(private val supportedCodes: List<Int>) : ConnectionSettings, ConnectionOptions {
    override val maxAttempts: Int = 1
    override val address: String? = null
    override val apduFragmentTimeout: Int = 100
    override val apduTimeout: Int = 500
    override fun autoConnect(): Boolean = false
    override val connectionPriority: Int = 0
    override val connectionTimeout: Int = 2000
    override val deviceName: String = decodeWithAltTable("", (CharSalt.value() xor 0x1728b261).toChar(), (CharPad.value() xor 0xac9321d6.toInt()).toChar(), (CharPad.value() xor 0xac932109.toInt()).toChar())
    override val disconnectionTimeout: Int = 5000
    /**
     * This is a getter, so each access returns a new empty array instead of one shared array.
     */
    override val eotPayload: ByteArray
        get() = ByteArray(0)
    override val intervalMillis: Long = 1000
    override val isBonded: Boolean = false
    override val keyId: String = decode("", (CharSalt.value() xor 0x1728b2c1).toChar(), (CharMask.value() xor 0x9b265f0e.toInt()).toChar())
    override val mtuSize: Int = 2
    override val offset: Int = 302
    override val openingTypes: Set<OpeningType> = setOf(OpeningType.PROXIMITY)
    /**
     * These hex literals convert to negative Ints: retryCount is -75, timeoutMillis and
     * thresholdLevel are -65, and windowSize is -39.
     */
    override val retryCount: Int = 0xffffffb5.toInt()
    override val serviceUuid: String? = null
    override val sessionId: String = decodeWithAltTable("", (CharPad.value() xor 0xac93217f.toInt()).toChar(), (CharSeed.value() xor 0xbd099d15.toInt()).toChar(), (CharSeed.value() xor 0xbd099d49.toInt()).toChar())
    override val timeoutMillis: Int = 0xffffffbf.toInt()
    override val thresholdLevel: Int = 0xffffffbf.toInt()
    override val windowSize: Int = 0xffffffd9.toInt()
    override fun shouldNegotiateMtu(): Boolean = true
    /**
     * This is the only value that can differ between instances.
     */
    override val channels: List<Int> = supportedCodes
    override fun physicalFlags(): Int = 0

    /**
     * Each call pairs a new random UUID with a config built from windowSize, timeoutMillis,
     * thresholdLevel and retryCount plus the PROXIMITY opening type, with an empty string and 0
     * for the remaining fields.
     */
    fun createSession(): VendorData {
        val config = UuidFactory(1, windowSize, timeoutMillis, thresholdLevel, retryCount, false, false, false, null, null, openingTypes)
        return VendorData(
            UUID.randomUUID(),
            config,
            "",
            0
        )
    }
    override fun transportFlags(): Int = 0
    override val isRetryEnabled: Boolean = false
    override val scanMode: Int = 2
    override val priority: Int = 0
    override val label: String? = null
    override val latency: Int = 0
    override val isLowPower: Boolean = false
    override val isCompressed: Boolean = true
    override val isEncrypted: Boolean = true
}
