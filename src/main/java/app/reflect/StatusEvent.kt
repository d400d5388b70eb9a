package app.reflect

/** Reports how far the stored channel state lags behind its update index. */
class StatusEvent(lag: Int) : BaseMigration(CacheValue.Keys.channelUpdate, "lag" to lag)
