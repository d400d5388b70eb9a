package app.reflect

/** A migration of the way the SDK's data is stored: it checks whether it is needed and runs it. */
interface StorageModeProvider {

    /**
     * A thrown ApiException means no StorageMode is returned at all.
     */
    @Throws(com.assaabloy.mobilekeys.api.internal.util.ApiException::class)
    fun storageMode(): StorageMode

    enum class StorageMode {
        /** Nothing to migrate. */
        FIRST,
        /** The migration ran. */
        SECOND,
        /** The migration failed. */
        THIRD
    }
}
