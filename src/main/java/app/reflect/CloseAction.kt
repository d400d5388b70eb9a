/*
 * Callable wrapper: invoking it or calling close runs the service's onDeactivation.
 */
package app.reflect

internal class CloseAction(private val receiver: NfcKeyService) : () -> Unit {
    override fun invoke() {
        close()
    }

    fun close() {
        receiver.onDeactivation()

    }
}
