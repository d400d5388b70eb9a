/*
 * Posts the event for a status word through the processor's event provider, returning Unit if one
 * was posted and null otherwise.
 */
package app.reflect

import com.assaabloy.seos.access.apdu.StatusWord

class StatusWordHandler(val processor: ApduProcessor) : (StatusWord) -> Unit? {
    override fun invoke(word: StatusWord): Unit? {
        val msg = processor.eventProvider.statusEvent(word)
        return if (msg != null) {
            processor.eventProvider.eventLogger().post(msg)

            Unit
        } else {
            null
        }
    }
}
