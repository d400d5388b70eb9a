/*
 * Logs any Throwable it is invoked with as a warning, with its message and stack trace.
 */
package app.reflect

import org.slf4j.LoggerFactory

object ErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        reportError(error)
    }

    fun reportError(error: Throwable) {
        LoggerFactory.getLogger(StatisticsReporter::class.java).warn(error.message, error)

    }
}
