/*
 * Implements batch processing item by item, dropping every item whose processItem result is null.
 */
package app.reflect

interface StepProcessor : BatchProcessor {
    override fun process(items: Iterable<CacheValue>): List<CacheValue> =
        items.mapNotNull { processItem(it) }

    fun processItem(e: CacheValue): CacheValue?

}
