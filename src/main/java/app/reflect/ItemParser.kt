/*
 * Declares blocking and deferred request calls, each of which may throw TransportException.
 */
package app.reflect

/**
 * Sends requests to a server and hands back its responses.
 */
interface ItemParser {

    enum class Method { GET, POST }

    @Throws(TransportException::class)
    fun execute(url: String, method: Method): TransportResponse

    /**
     * Returns a function that produces the response when invoked.
     */
    @Throws(TransportException::class)
    fun executeAsync(url: String, method: Method): () -> TransportResponse

    @Throws(TransportException::class)
    fun execute(url: String, body: String?, method: Method): TransportResponse

    @Throws(TransportException::class)
    fun execute(url: String, contentType: String, body: String?, method: Method): TransportResponse
}
