package app.reflect

class CloseAction(private val receiver: NfcKeyService) : () -> Unit {
    override fun invoke() {
        close()
    }

    fun close() {
        NfcKeyService.close(receiver)
    }
}
