/*
 * Satisfies Diagnostics with empty bodies, so registering properties, flushing an event, building
 * event properties and timing an event all return without doing anything.
 */
package app.reflect

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LoggingDiagnostics : Diagnostics {
    private val logger: Logger = LoggerFactory.getLogger(LoggingDiagnostics::class.java)!!

    override fun registerSuperProperties(message: String) {
    }

    override fun registerProperties(message: String, code: Int) {
    }

    override fun flushEvent(entry: CacheValue) {
    }

    override fun buildEventProperties() {
    }

    override fun timeEvent(cache: CacheValue.Keys) {

    }
}
