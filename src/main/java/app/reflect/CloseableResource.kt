package app.reflect

import com.assaabloy.mobilekeys.api.SeosResource
import com.assaabloy.mobilekeys.api.session.ReaderSession
import java.io.Closeable

/** Closes what it tracks, last tracked first, when it is closed; failures to close are ignored. */
class CloseableResource : Closeable {
    private val closers = ArrayList<() -> Unit>()

    fun track(resource: SeosResource): SeosResource = resource.also { closers.add { it.close() } }

    fun <T : ReaderSession> track(session: T): T = session.also { closers.add { it.close() } }

    override fun close() {
        // Last tracked closes first; a throwing close is caught so the rest still run.
        closers.asReversed().forEach { runCatching(it) }
    }
}
