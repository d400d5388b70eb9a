/*
 * Declares one callback for opening a reader, which OpenReaderReference invokes.
 */
package app.reflect

interface NetworkOpener {
    fun openReader()
}
