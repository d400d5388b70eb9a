/*
 * Each call returns the session from SessionHolder's shared instance.
 */
package app.reflect

object SessionProvider : () -> IntentSender {
    override fun invoke(): IntentSender {
        return SessionHolder.instance.getSession()

    }
}
