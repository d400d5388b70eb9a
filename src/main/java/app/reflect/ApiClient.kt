/*
 * Contract for registering token properties and for timing, flushing and building CacheValue
 * events.
 */
package app.reflect

interface ApiClient {
    fun registerProperties(token: String, eventCount: Int)
    fun flushEvent(event: CacheValue)
    fun timeEvent(event: CacheValue.Keys)
    fun registerSuperProperties(token: String)
    fun buildEventProperties()

}
