package app.reflect

/**
 * An analytics event: its type, the values it is tracked with and the counters it adds.
 */
interface CacheValue {
    val accessor: Keys
    val values: Map<String, Any>
    val defaultValues: Map<String, Number>

    /**
     * Defaults to accessor, so an event with no override is tracked under its accessor's type.
     */
    val eventType: Keys
        get() = accessor

    /** The event types; an event is tracked under its type's name. */
    enum class Keys {
        /**
         * Every name below is used as the tracked name, so renaming a constant renames its event.
         */
        DEFAULT, alternate, inverse, keyed, defaults, keySource, cacheKey, exceptionEvent, statusEvent,
        ERROR, READER_ERROR, spec, reportName, defaultMessage, OVER_LIMIT, MIGRATION_LOG, storageFailure,
        API_ERROR, timeSync, channelUpdate, bleSession;

        val key: String
            get() = name

        val eventName: String
            get() = name

        fun eventName(): String = name

        fun describe(): String = name
    }
}
