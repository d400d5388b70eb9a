package app.reflect

/** A BLE session step that did not complete in time. */
class TimeoutEvent(val step: String) {
    /**
     * The step name alone is the text form.
     */
    override fun toString(): String = step
}
