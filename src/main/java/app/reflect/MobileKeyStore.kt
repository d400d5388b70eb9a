package app.reflect

import android.content.Context
import android.content.SharedPreferences
import com.assaabloy.mobilekeys.api.tsm.Environment
import reflect.EndpointConfigImpl

/** Where the SDK keeps its preferences, and the credential server it talks to. */
object MobileKeyStore {
    @JvmStatic
    fun getPrefsOf(context: Context): SharedPreferences = EndpointConfigImpl.getPrefsOf(context)

    /**
     * The context is unused. The URL is always the production environment's, whatever environment
     * a session has picked.
     */
    @JvmStatic
    fun getBaseUrl(context: Context): String = Environment.PROD.url()
}
