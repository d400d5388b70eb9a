package app.reflect

import java.util.concurrent.Semaphore

/**
 * Function object that adds one permit to the semaphore per invocation.
 */
class ReleaseSemaphoreAction(val semaphore: Semaphore) : () -> Unit {
    override fun invoke() {
        semaphore.release()
    }
}
