package app.reflect

/** The key slots of the preference-backed storage. */
object KeySlots {

    enum class Slot {
        DEFAULT, ALTERNATE;

        /** The slot whose key is used for this one. */
        fun effective(): Slot = this

        companion object {
            /**
             * Matching uses the exact, case-sensitive enum name. A null or unknown alias gives the
             * fallback.
             */
            @JvmStatic
            fun fromAlias(alias: String?, fallback: Slot): Slot = values().firstOrNull { it.name == alias } ?: fallback
        }
    }
}
