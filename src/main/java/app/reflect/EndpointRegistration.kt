package app.reflect

/** The app's endpoint registration as the SDK checks it before a migration. */
interface EndpointRegistration {
    val endpoint: String?
    val isDisabled: Boolean

    fun prepare()
}
