package app.reflect

/** A failed step of a BLE session; a fatal one ends the session. */
class BleException @JvmOverloads constructor(message: String, val fatal: Boolean = false) : RuntimeException(message)
