/*
 * Callback that releases one semaphore permit each time it is invoked.
 */
package app.reflect

import java.util.concurrent.Semaphore

class ReleaseAction(val semaphore: Semaphore) : () -> Unit {
    override fun invoke() {
        semaphore.release()
    }
}
