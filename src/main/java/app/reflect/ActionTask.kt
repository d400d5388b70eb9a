/*
 * Runs a parameterless action on the AsyncTask background thread, with no result.
 */
package app.reflect

import android.os.AsyncTask

class ActionTask(val action: () -> Unit) : AsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg params: Void?): Void? {
        action()
        return null
    }
}
