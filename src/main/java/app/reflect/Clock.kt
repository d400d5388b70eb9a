/*
 * Supplies the current time as a Long for timing code.
 */
package app.reflect

interface Clock {
    fun now(): Long
}
