/*
 * Base CacheValue that keeps its constructor pairs as its values map and has no defaults unless a
 * subclass overrides them.
 */
package app.reflect

open class BaseMigration(override val accessor: CacheValue.Keys,
                         vararg pairs: Pair<String, Any>)
  : CacheValue {

  /**
   * If a name repeats, toMap keeps the last pair with that name.
   */
  override val values = pairs.toMap()

  override val defaultValues: Map<String, Number>
    get() = emptyMap()
}
