package app.reflect

interface StepProcessor : BatchProcessor {
    fun processAll(items: Iterable<EventBase>): List<EventBase> =
        items.mapNotNull { processItem(it) }

    fun processItem(e: EventBase): EventBase?
}
