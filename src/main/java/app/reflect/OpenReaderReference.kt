package app.reflect

class OpenReaderReference(private val receiver: NetworkReaderFactory) : () -> Unit {
    override fun invoke() {
        callOpenNetworkReader()
    }

    fun callOpenNetworkReader() {
        return receiver.performOpenReader()
    }

}
