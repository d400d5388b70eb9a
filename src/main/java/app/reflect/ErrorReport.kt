package app.reflect

/** Reports a failed encryption or decryption of the stored data. */
class ErrorReport(stage: Stage) : BaseMigration(CacheValue.Keys.storageFailure, "stage" to stage.name) {

    /**
     * The stage's name, such as "DECRYPTION", is passed as the value paired with "stage".
     */
    enum class Stage { ENCRYPTION, DECRYPTION }
}
