package app.reflect

import java.util.concurrent.Semaphore

class ScanStarter(val holder: ActionHolder, val semaphore: Semaphore, val permits: Int, val function: () -> Unit) : () -> Unit {
    override fun invoke() {
        acquireAndStart()
    }

    fun acquireAndStart() {
        semaphore.acquire(permits)
        ActionHolder.getSettings(holder).start(ScanCallback(this))
    }
}
