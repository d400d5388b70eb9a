/*
 * Adapts a NetworkOpener into a function whose invocation calls its openReader.
 */
package app.reflect

class OpenReaderReference(private val receiver: NetworkOpener) : () -> Unit {
    override fun invoke() {
        callOpenNetworkReader()
    }

    fun callOpenNetworkReader() {
        return receiver.openReader()

    }

}
