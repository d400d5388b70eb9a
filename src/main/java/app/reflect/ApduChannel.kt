/*
 * Gives implementers one way to hand out their card reader.
 */
package app.reflect

interface ApduChannel {
    fun cardReader(): CardReader
}
