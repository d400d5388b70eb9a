/*
 * Drives a Seos command/response session: each command read from the resource passes through an
 * ApduProcessor, and its response is written back. Failures are reported through the event
 * provider.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.SeosResource
import com.assaabloy.mobilekeys.api.SeosResourceException
import com.assaabloy.seos.access.apdu.StatusWord

fun createProcessor(keys: MobileKeys, display: ConnectionEventProvider, cmdFactory: ReaderContext): ApduProcessor =
        ApduProcessor(keys, display, cmdFactory)

// Reads commands from the resource until none are left and writes each processed response back.
fun runSession(keys: MobileKeys, display: ConnectionEventProvider, rdr: SeosResource, cmdFactory: ReaderContext): Boolean {
    // The tracker is closed when this block ends, whether it returns or throws.
    return CloseableResource().use { resources ->
        resources.track(rdr)
        val processor = resources.track(createProcessor(keys, display, cmdFactory))
        try {
            rdr.open()
            generateSequence(ResourceCommandSource(rdr)).forEach {
                rdr.write(processor.process(it))
            }
            true
        } catch (e: SeosResourceException) {
            // Only resource errors are caught here; they report an UNKNOWN status and make the
            // session return false.
            display.onError()

            display.statusEvent(StatusWord.UNKNOWN)?.let {
                display.eventLogger().post(it)

            }

            false
        }
    }
}
