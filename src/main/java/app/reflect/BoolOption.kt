package app.reflect

/** An outcome with nobody to tell: it only says whether it succeeded. */
class BoolOption(private val successful: Boolean) : Notifier {
    /**
     * Nobody to tell; callers read the outcome through isSuccessful only.
     */
    override fun notifyResult() {}

    override fun isSuccessful(): Boolean = successful
}
