/*
 * Sends app analytics to Mixpanel. On construction it registers a set of super properties built
 * from the endpoint configuration, the token, the debuggable flag and an optional custom event
 * value. Events given to flushEvent pass through the processors in list order, and each resulting
 * item goes to a FlushListener bound to this tracker. registerProperties and
 * registerSuperProperties re-register token-based super properties, and registerProperties can
 * also flush a KeyedSettings event when the stored event count is updated.
 */
package app.reflect

import android.content.Context
import android.content.pm.ApplicationInfo
import com.assaabloy.mobilekeys.api.EventParameters
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The processors list is applied in its given order to every flushed event, so reordering it
 * changes what reaches the listener.
 */
class AnalyticsTracker(
    context: Context,
    val endpointConfig: EndpointConfig,
    val deviceInfo: DeviceInfo,
    private val token: String,
    private val eventParameters: EventParameters,
    private val processors: List<BatchProcessor>
) : Diagnostics {


    /**
     * Keyed by the concatenated config fields and backed by the MobileKeyStore preferences, so a
     * change to any of those four fields selects a different stored sequence.
     */
    private val eventQueue = SequenceStore(concatConfigFields(endpointConfig), MobileKeyStore.getPrefsOf(context))
    val mixpanel: MixpanelAPI = createMixpanel(context)
    private val debuggable = isDebuggable(context)
    val logger: Logger = LoggerFactory.getLogger(AnalyticsTracker::class.java)!!

    /**
     * Must stay below the mixpanel and debuggable declarations: Kotlin runs initializers top to
     * bottom, and buildEventProperties reads both.
     */
    init {
        buildEventProperties()
    }

    /**
     * Joins the fields with no separator; for example, manufacturer "Acme", model "X1", appVersion
     * "2.0" and storeName "S" give "AcmeX12.0S".
     */
    private fun concatConfigFields(config: EndpointConfig): String =
        "${config.manufacturer}${config.model}${config.appVersion}${config.storeName}"

    /**
     * The token entry is added only when the token is non-null, while the second entry is always
     * present with an empty string value.
     */
    private fun buildSuperProperties(token: String?): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        token?.let {
            map[StringDecoder.decode(
                "",
                (CharKey1728.value() xor 0x1728b24f).toChar(),
                (CharKey9b26.value() xor 0x9b265f0f.toInt()).toChar()
            )] = it
        }
        map[StringDecoder.decode(
            "",
            (CharKey9b26.value() xor 0x9b265f26.toInt()).toChar(),
            (CharKey1728.value() xor 0x1728b282).toChar()
        )] = ""
        return map
    }

    private fun isDebuggable(context: Context): Boolean =
        context.applicationInfo.flags.hasFlag(ApplicationInfo.FLAG_DEBUGGABLE)

    /**
     * Parses as (this and flag) != 0, so it is true when any bit of flag is set in the receiver.
     */
    fun Int.hasFlag(flag: Int): Boolean =
        this and flag != 0

    /**
     * Builds the full super-property map and registers it in a single call, so Mixpanel keeps any
     * existing super properties whose keys are not in this map.
     */
    override fun buildEventProperties() {
        val properties = mutableMapOf<String, Any>(
            StringDecoder.decodeTriple(
                "",
                (CharKeyBd09.value() xor 0xbd099d81.toInt()).toChar(),
                (CharKeyAc93.value() xor 0xac93212a.toInt()).toChar(),
                (CharKeyAc93.value() xor 0xac93210b.toInt()).toChar()
            ) to token,
            StringDecoder.decode(
                "",
                (CharKeyAc93.value() xor 0xac932111.toInt()).toChar(),
                (CharKey9b26.value() xor 0x9b265f0c.toInt()).toChar()
            ) to endpointConfig.storeName,
            StringDecoder.decode(
                "",
                (CharKeyAc93.value() xor 0xac932144.toInt()).toChar(),
                (CharKey9b26.value() xor 0x9b265f0d.toInt()).toChar()
            ) to concatConfigFields(endpointConfig),
            StringDecoder.decodeTriple(
                "",
                (CharKeyAc93.value() xor 0xac932163.toInt()).toChar(),
                (CharKey1728.value() xor 0x1728b288).toChar(),
                (CharKey1728.value() xor 0x1728b285).toChar()
            ) to endpointConfig.isTestBuild,
            StringDecoder.decode(
                "",
                (CharKeyBd09.value() xor 0xbd099dde.toInt()).toChar(),
                (CharKeyBd09.value() xor 0xbd099d49.toInt()).toChar()
            ) to isEnabled(),
            StringDecoder.decode(
                "",
                (CharKeyAc93.value() xor 0xac932103.toInt()).toChar(),
                (CharKeyAc93.value() xor 0xac93210a.toInt()).toChar()
            ) to debuggable
        )

        // When customEventValue yields a value, it is stored as a Short; also returns that
        // non-null value, so the elvis branch runs only when the chain is null. In that case one
        // super property is removed from Mixpanel before the map is registered.
        eventParameters
            .customEventValue()
            ?.toShort()
            ?.also { localVal ->
                properties[StringDecoder.decode(
                    "",
                    (CharKey1728.value() xor 0x1728b2fd).toChar(),
                    (CharKey1728.value() xor 0x1728b286).toChar()
                )] = localVal
            } ?: mixpanel.unregisterSuperProperty(
            StringDecoder.decodeTriple(
                "",
                (CharKey1728.value() xor 0x1728b23b).toChar(),
                (CharKey9b26.value() xor 0x9b265f9b.toInt()).toChar(),
                (0x9b265f0d.toInt() xor CharKey9b26.value()).toChar()
            )
        )

        // The value from isEnabled is always false here, because the companion function returns a
        // constant.
        mixpanel.registerSuperPropertiesMap(properties)
    }

    /**
     * Each processor receives the previous processor's output, starting from a one-item list. With
     * processors A and B, the listener sees B.process(A.process([event])). If any stage returns an
     * empty iterable, nothing is flushed.
     */
    private fun processEvent(event: CacheValue, flushListener: (CacheValue)-> Unit){
        var processed: Iterable<CacheValue> = listOf(event)
        processors.forEach { processed = it.process(processed) }
        processed.forEach(flushListener)
    }

    /**
     * Starts Mixpanel's timer under the key's event name, so a later track with the same name can
     * carry the elapsed time.
     */
    override fun timeEvent(event: CacheValue.Keys) {
        mixpanel.timeEvent(event.eventName())
    }

    /**
     * A new FlushListener is created for each call and receives every item the processor chain
     * produces.
     */
    override fun flushEvent(event: CacheValue) {

        processEvent(event, FlushListener(this))
    }

    /**
     * Super properties are registered first, so an event flushed here already carries the new
     * token.
     */
    override fun registerProperties(token: String, eventCount:Int) {
        val properties = buildSuperProperties(token)
        mixpanel.registerSuperPropertiesMap(properties)
        // The settings event is flushed only when the store's update call returns true for this
        // count; otherwise the call only registers properties.
        if (eventQueue.update(eventCount)) {

            val temp = KeyedSettings(eventCount)
            flushEvent(temp)
        }
    }

    /**
     * Mixpanel's getInstance returns the instance tied to the given project key, so trackers built
     * with the same context share one client.
     */
    private fun createMixpanel(context: Context): MixpanelAPI =
        MixpanelAPI.getInstance(
            context,
            StringDecoder.decode(
                "",
                (CharKey1728.value() xor 0x1728b260).toChar(),
                (CharKeyAc93.value() xor 0xac932100.toInt()).toChar()
            )
        )

    /**
     * Same registration as registerProperties but without touching the stored event count.
     */
    override fun registerSuperProperties(token: String) {
        val properties = buildSuperProperties(token)
        mixpanel.registerSuperPropertiesMap(properties)
    }

    /**
     * These keys are computed once, when the companion object is first initialized, and are shared
     * by all instances.
     */
    companion object {
        private val propertyKey01 = StringDecoder.decode(
            "",
            (CharKeyAc93.value() xor 0xac9321ba.toInt()).toChar(),
            (CharKey9b26.value() xor 0x9b265f06.toInt()).toChar()
        )
        private val propertyKey02 = StringDecoder.decodeTriple(
            "",
            (CharKey1728.value() xor 0x1728b2e9).toChar(),
            (CharKeyBd09.value() xor 0xbd099df0.toInt()).toChar(),
            (CharKey9b26.value() xor 0x9b265f09.toInt()).toChar()
        )
        private val propertyKey03 = StringDecoder.decodeTriple(
            "",
            (CharKeyAc93.value() xor 0xac932105.toInt()).toChar(),
            (CharKeyAc93.value() xor 0xac9321d1.toInt()).toChar(),
            (CharKey9b26.value() xor 0x9b265f0c.toInt()).toChar()
        )
        private val propertyKey04 = StringDecoder.decode(
            "",
            (CharKeyAc93.value() xor 0xac932119.toInt()).toChar(),
            (CharKey1728.value() xor 0x1728b286).toChar()
        )
        private val propertyKey05 = StringDecoder.decode(
            "",
            (CharKey1728.value() xor 0x1728b2fe).toChar(),
            (CharKey9b26.value() xor 0x9b265f0a.toInt()).toChar()
        )
        private val propertyKey06 = StringDecoder.decode(
            "",
            (CharKeyAc93.value() xor 0xac9321b8.toInt()).toChar(),
            (CharKey9b26.value() xor 0x9b265f07.toInt()).toChar()
        )
        private val propertyKey07 = StringDecoder.decode(
            "",
            (CharKeyAc93.value() xor 0xac9321c4.toInt()).toChar(),
            (CharKeyBd09.value() xor 0xbd099d4b.toInt()).toChar()
        )
        private val propertyKey08 = StringDecoder.decode(
            "",
            (CharKey9b26.value() xor 0x9b265f14.toInt()).toChar(),
            (CharKey9b26.value() xor 0x9b265f0b.toInt()).toChar()
        )
        private val propertyKey09 = StringDecoder.decodeTriple(
            "",
            (CharKey1728.value() xor 0x1728b237).toChar(),
            (CharKeyBd09.value() xor 0xbd099d89.toInt()).toChar(),
            (CharKeyBd09.value() xor 0xbd099d49.toInt()).toChar()
        )
        private val propertyKey10 = StringDecoder.decodeTriple(
            "",
            (CharKeyBd09.value() xor 0xbd099d11.toInt()).toChar(),
            (CharKey1728.value() xor 0x1728b282).toChar(),
            (CharKeyBd09.value() xor 0xbd099d4f.toInt()).toChar()
        )
        private val propertyKey11 = StringDecoder.decodeTriple(
            "",
            (CharKeyBd09.value() xor 0xbd099dd8.toInt()).toChar(),
            (CharKey1728.value() xor 0x1728b2f2).toChar(),
            (CharKeyBd09.value() xor 0xbd099d4e.toInt()).toChar()
        )
        private val propertyKey12 = StringDecoder.decode(
            "",
            (CharKeyAc93.value() xor 0xac932153.toInt()).toChar(),
            (CharKey9b26.value() xor 0x9b265f0a.toInt()).toChar()
        )

        private fun isEnabled(): Boolean = false
    }
}
