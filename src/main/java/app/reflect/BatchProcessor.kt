package app.reflect

interface BatchProcessor {
    fun process(transitions: Iterable<EventBase>): Iterable<EventBase>
}
