/*
 * Builds Diagnostics from the timer's mobileKeys, which must be non-null when invoked.
 */
package app.reflect

internal class HandlerResultLambda(private val handler : SessionTimer): () -> Diagnostics {
    override fun invoke(): Diagnostics {
        return handler.mobileKeys!!.createDiagnostics()
    }
}
