/*
 * Singleton function object whose invocation returns a KeyStore created by PreferencesStorage.
 */
package app.reflect

import java.security.KeyStore

object KeyStoreLoader : () -> KeyStore {

    override fun invoke(): KeyStore = loadKeyStore()

    fun loadKeyStore(): KeyStore = PreferencesStorage.createKeyStore()
}
