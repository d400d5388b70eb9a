package app.reflect

import com.assaabloy.mobilekeys.api.ble.profile.CommunicationProfileVersion
import java.util.UUID

/**
 * What a reader advertises about itself: its identity, its communication profile and its flags
 * (bit 0 active, bit 1 network opening, bit 2 enhanced tap, bit 3 NFC tap preferred).
 */
class VendorData @JvmOverloads constructor(
    val uuid: UUID?,
    private val profile: UuidFactory?,
    val name: String,
    val flags: Int,
    private val scanResponseData: ByteArray? = null
) {
    /**
     * Infix and binds tighter than !=, so each flag getter tests its single bit.
     */
    val isActive: Boolean
        get() = flags and FLAG_ACTIVE != 0

    val isEnhancedTapSupported: Boolean
        get() = flags and FLAG_ENHANCED_TAP != 0

    val isNfcTapPreferred: Boolean
        get() = flags and FLAG_NFC_TAP != 0

    fun isNetworkSupported(): Boolean = flags and FLAG_NETWORK != 0

    fun getScanResponseData(): ByteArray? = scanResponseData

    fun getProfile(): UuidFactory? = profile

    /**
     * Empty when no identity was advertised.
     */
    fun vendorId(): String = uuid?.toString() ?: ""

    /**
     * UNKNOWN when there is no profile.
     */
    fun profileVersion(): CommunicationProfileVersion = profile?.getVersion() ?: CommunicationProfileVersion.UNKNOWN

    companion object {
        const val FLAG_ACTIVE = 0x01
        const val FLAG_NETWORK = 0x02
        const val FLAG_ENHANCED_TAP = 0x04
        const val FLAG_NFC_TAP = 0x08
    }
}
