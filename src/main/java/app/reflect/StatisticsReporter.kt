/*
 * Decides which statistics events pass through, keeping only those whose type's event name is in
 * the current filter set. The initial set comes from preferences and falls back to every
 * CacheValue.Keys name. Construction then starts an asynchronous GET to a URL built from the
 * store's base URL plus a device path, handing the response to FilterUpdater together with this
 * reporter. Because eventFilter is a var, processItem always checks whichever filter is current.
 */
package app.reflect

import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Build
import com.assaabloy.mobilekeys.api.internal.statistics.ValidEventFilter
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.util.concurrent.Executor
import org.slf4j.LoggerFactory

class StatisticsReporter(
        context: Context,
        platformName: String,
        internal val preferences: SharedPreferences,
        private val itemParser: ItemParser,
        private val url: String? = buildUrl(MobileKeyStore.getBaseUrl(context), platformName),
        private val executor: Executor = AsyncTask.THREAD_POOL_EXECUTOR)
    : StepProcessor {

    /**
     * Uses the key store's shared preferences and a PinnedNetworkClient as the item parser, and
     * keeps the default url and executor.
     */
    constructor(context: Context, platformName: String)
            : this(context, platformName, MobileKeyStore.getPrefsOf(context), PinnedNetworkClient())

    internal var eventFilter: ValidEventFilter

    init {
        val defaultEventNames = eventNames()
        // getStringSet returns the default set when nothing is stored, so the stored set is used
        // only once one has been saved.
        val eventNames = preferences.getStringSet(StringDecoder2.decode("", (CharKeyD.nextInt() xor 0x1728b26e).toChar(), (CharKeyD.nextInt() xor 0x1728b282).toChar()), defaultEventNames)!!
        eventFilter = ValidEventFilter(eventNames)

        // Runs last so that eventFilter is already assigned before any asynchronous result can
        // reach FilterUpdater.
        scheduleLoad()
    }

    private fun eventNames(): Set<String> {
        val names: MutableSet<String> = HashSet()
        for (type in CacheValue.Keys.values()) {

            names.add(type.eventName)
        }
        return names
    }

    private fun scheduleLoad() {
        // url is null only when buildUrl failed; then no request is made and the stored or default
        // filter stays in place.
        if (url != null) {
            val recorder = ErrorHandler
            runTask(createTask(itemParser.executeAsync(url, ItemParser.Method.GET), recorder, FilterUpdater(this)))
        }
    }

    private fun runTask(task: AsyncTask<Void, Void, *>) {
        task.executeOnExecutor(executor)
    }

    override fun processItem(event: CacheValue): CacheValue? {
        // Matches on the event type's name: an event whose name is absent from the set returns
        // null, which drops it.
        return if (eventFilter.events.contains(event.eventType.eventName)) event else null
    }

    companion object {
        private val constantString1 = StringDecoder2.decode("", (CharKeyD.nextInt() xor 0x1728b292).toChar(), (ConstantsDelta.currentSeed() xor 0xac932109.toInt()).toChar())
        private val constantString2 = StringDecoder2.decodeWithAltTable("", (ConstantsDelta.currentSeed() xor 0xac93218c.toInt()).toChar(), (CharKeyD.nextInt() xor 0x1728b269).toChar(), (CharKeyD.nextInt() xor 0x1728b280).toChar())
        private val logger = LoggerFactory.getLogger(StatisticsReporter::class.java)

        // Appends the device user agent path to the base URL; null if the URL can't be built.
        private fun buildUrl(baseUrl: String, platformName: String): String? {
            var url: String?
            try {
                val userAgent = userAgent(platformName)
                val baseURL = URL(baseUrl)
                // The device path is appended to the base path, so the base path must not already
                // end in a way that breaks the join.
                val newPath = baseURL.path + userAgent
                // Only scheme, host, port and path are kept; any query or fragment in the base URL
                // is dropped, and a missing port stays -1.
                val uri = URI(baseURL.protocol, null, baseURL.host, baseURL.port, newPath, null, null)
                url = uri.toURL().toExternalForm()
            } catch (e: MalformedURLException) {
                url = null
            } catch (e: URISyntaxException) {
                url = null
            }
            return url
        }

        private fun userAgent(platformName: String): String {
            // Builds manufacturer/model/release and then the platform name, joined by '/' and
            // ending with '/'.
            return StringDecoder2.decode("", (CharKeyD.nextInt() xor 0x1728b2c6).toChar(), (ConstantsDelta.currentSeed() xor 0xac93210f.toInt()).toChar()) +
                    Build.MANUFACTURER + '/' +
                    Build.MODEL + '/' +
                    Build.VERSION.RELEASE +
                    StringDecoder2.decode("", (ConstantsDelta.currentSeed() xor 0xac9321a1.toInt()).toChar(), (CharKeyD.nextInt() xor 0x1728b281).toChar()) +
                    platformName + '/'
        }
    }
}
