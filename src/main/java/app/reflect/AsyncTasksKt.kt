/*
 * Wraps a background function in an AsyncTask that catches any Throwable and reports either the
 * error or the result to callbacks when the task completes; runAsync and runOnExecutor start it on
 * the shared thread pool or a given executor.
 */
package app.reflect

import android.os.AsyncTask
import java.util.concurrent.Executor

fun <T> runAsync(background: () -> T, onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): AsyncTask<Void, Void, T> {
    return runOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, background, onError, onSuccess)
}

fun <T> runOnExecutor(executor: Executor, background: () -> T, onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): AsyncTask<Void, Void, T> {
    return createTask(background, onError, onSuccess).executeOnExecutor(executor)
}

fun <T> createTask(background: () -> T, onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): AsyncTask<Void, Void, T> {
    return object : AsyncTask<Void, Void, T>() {
        private var error: Throwable? = null

        override fun doInBackground(vararg params: Void?): T? = try {
            background()
        } catch (e: Throwable) {
            // The throwable is kept in a field so onPostExecute can choose the error path.
            error = e
            null
        }

        // Only a throw is a failure of the background work; a null result is passed on as the result
        override fun onPostExecute(result: T?) {
            // let returns a non-null Unit when an error is stored, so onSuccess runs only when
            // there was none.
            error?.let(onError) ?:
            onSuccess(result as T)
        }
    }
}
