package app.reflect

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LoggingDiagnostics : Diagnostics {
    private val logger: Logger = LoggerFactory.getLogger(LoggingDiagnostics::class.java)!!

    override fun logMessage(message: String) {
    }

    override fun logCode(message: String, code: Int) {
    }

    override fun logEntry(entry: CacheValue.Entry) {
    }

    override fun reset() {
    }

    override fun clearCache(cache: CacheValue) {
        cache.store.clearAll()
    }
}
