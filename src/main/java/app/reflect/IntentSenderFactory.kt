/*
 * Returns a SessionTimer on API level Q and above, else the no-op DefaultOpeningEventListener.
 */
package app.reflect

import android.os.Build

internal object IntentSenderFactory : () -> IntentSender {
    override fun invoke(): IntentSender {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return SessionTimer()
        }
        return DefaultOpeningEventListener()
    }
}
