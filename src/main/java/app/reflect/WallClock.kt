/*
 * Implements Clock with System.currentTimeMillis(), wall time that moves when the device clock is
 * set.
 */
package app.reflect

class WallClock : Clock {
    override fun now(): Long = System.currentTimeMillis()
}
