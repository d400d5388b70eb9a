package app.reflect

/** Works out, and where needed migrates to, the way the SDK's data is stored. */
interface StorageModeProvider {

    @Throws(com.assaabloy.mobilekeys.api.internal.util.ApiException::class)
    fun storageMode(): StorageMode

    enum class StorageMode { NONE, EMPTY, OK, FAILED, PREFERENCES, DEVICE, ENDPOINT, PLAIN, ENCRYPTED }
}
