/*
 * Declares a migration built on BaseMigration with the default cache key.
 */
package app.reflect

class ReaderDefaults: BaseMigration(CacheValue.Keys.DEFAULT)
