package app.reflect

import com.assaabloy.mobilekeys.api.tsm.SetupAkeKey

/** Keeps the validated key for the authenticated key exchange that the setup runs next. */
object AkeKeyProcessor {
    /**
     * Volatile, so a key set on one thread is seen at once on every other.
     */
    @Volatile
    var current: SetupAkeKey? = null
        private set

    fun process(key: SetupAkeKey) {
        current = key
    }
}
