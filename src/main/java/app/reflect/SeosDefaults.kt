/*
 * Declares a cache value under the defaults key with no stored values or defaults.
 */
package app.reflect

class SeosDefaults : BaseMigration(CacheValue.Keys.defaults)
