/*
 * Declares a read-only set of connection properties with no behavior of its own; each implementer
 * supplies every value.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.ble.OpeningType

public interface ConnectionSettings {
    public val deviceName: String
    public val mtuSize: Int
    public val isEncrypted: Boolean
    /**
     * serviceUuid, address and label are the only nullable properties, so callers must handle null
     * for these three.
     */
    public val serviceUuid: String?
    public val isRetryEnabled: Boolean
    public val address: String?
    public val scanMode: Int
    public val isLowPower: Boolean
    public val retryCount: Int
    public val channels: List<Int>
    public val timeoutMillis: Int
    public val isBonded: Boolean
    public val intervalMillis: Long
    /**
     * Being a Set, it holds each opening type at most once.
     */
    public val openingTypes: Set<OpeningType>
    public val keyId: String
    public val sessionId: String
    public val priority: Int
    public val label: String?
    public val windowSize: Int
    public val latency: Int
    public val isCompressed: Boolean
    public val maxAttempts: Int
    public val offset: Int
}
