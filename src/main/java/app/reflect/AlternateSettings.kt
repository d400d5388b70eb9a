/*
 * Declares a cache value under the alternate key that has no stored values and no defaults.
 */
package app.reflect

class AlternateSettings : BaseMigration(CacheValue.Keys.alternate)
