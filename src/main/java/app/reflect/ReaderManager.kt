package app.reflect

import android.net.Uri

/** Opens a network reader and runs its session; the call returns when the session is over. */
interface ReaderManager {
    /**
     * Blocks the calling thread for the whole session.
     */
    fun openNetworkReaderSynchronous(uri: Uri)
}
