package app.reflect

object ErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        reportError(error)
    }

    fun reportError(error: Throwable) {
        StatisticsReporter.report()
    }
}
