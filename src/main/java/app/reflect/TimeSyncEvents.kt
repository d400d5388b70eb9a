package app.reflect

// The time events that ServerTimeSync pairs: a token stamped locally, and the server's answer
// that completes it.

data class TaskRecord(val serverTime: Long = 0L, val localTime: Long = 0L) :
    BaseMigration(CacheValue.Keys.timeSync, "serverTime" to serverTime, "localTime" to localTime)

/**
 * Unlike TaskRecord, the time values are not put into the event's fields.
 */
class RawEntry(val serverTime: Long, val localTime: Long) : BaseMigration(CacheValue.Keys.timeSync)
