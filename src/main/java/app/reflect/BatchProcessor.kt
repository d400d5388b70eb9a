/*
 * Contract for transforming a sequence of CacheValue transitions into another sequence.
 */
package app.reflect

interface BatchProcessor {
    fun process(transitions: Iterable<CacheValue>): Iterable<CacheValue>

}
