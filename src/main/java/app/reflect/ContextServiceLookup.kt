/*
 * Adapts a Context into a function that resolves system services by name.
 */
package app.reflect

import android.content.Context

class ContextServiceLookup(private val context: Context) : (String) -> Any? {
    override fun invoke(name: String): Any? = context.getSystemService(name)
}
