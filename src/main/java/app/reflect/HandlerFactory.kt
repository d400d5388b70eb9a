/*
 * Creates a fresh Handler on each call, bound to the calling thread's Looper.
 */
package app.reflect

import android.os.Handler

object HandlerFactory : () -> Handler {
    override fun invoke() = Handler()
}
