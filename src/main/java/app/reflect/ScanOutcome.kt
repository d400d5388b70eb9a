package app.reflect

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction

/** What a reader seen by the scan leads to. */
enum class ScanOutcome {
    NONE, TRIGGER, OPEN, OPEN_FORCED;

    /**
     * True only if this outcome is among those given; with none given, always false.
     */
    fun isOneOf(vararg outcomes: ScanOutcome): Boolean = this in outcomes
}

/** The outcome for a scanned reader with the opening action it calls for. */
class ScanDecision(val outcome: ScanOutcome, val action: OpeningTriggerAction?) {
    companion object {
        /**
         * One shared instance with no action, reachable from Java as a field.
         */
        @JvmField
        val NONE = ScanDecision(ScanOutcome.NONE, null)
    }
}
