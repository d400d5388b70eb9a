package app.reflect

/** One step of bringing the SDK's stored data up to date; its notifier reports the outcome. */
interface MigrationTask {
    fun execute(): Notifier
}
