/*
 * Binds a manager and Uri so invoking it synchronously opens that Uri's network reader.
 */
package app.reflect

import android.net.Uri

class OpenReaderTask(val manager: ReaderManager, val uri: Uri) :
    () -> Unit {
    override fun invoke() {
        openNetworkReader()
    }

    fun openNetworkReader() {
        return manager.openNetworkReaderSynchronous(uri)
    }

}
