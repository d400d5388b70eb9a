/*
 * Invoking blocks until the semaphore grants the given permit count, then posts the function
 * through holder.settings.
 */
package app.reflect

import java.util.concurrent.Semaphore

internal class ScanStarter(val holder: ActionHolder, val semaphore: Semaphore, val permits: Int, val function: () -> Unit) : () -> Unit {
    override fun invoke() {
        acquireAndStart()
    }

    fun acquireAndStart() {
        semaphore.acquire(permits)
        holder.settings.post(Runnable { function() })
    }
}
