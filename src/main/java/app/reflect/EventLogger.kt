package app.reflect

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.assaabloy.mobilekeys.api.EventReceiver

/**
 * The SDK's event bus: receivers register for an event class and get each posted event of that
 * class on the main thread.
 */
class EventLogger private constructor() {
    /**
     * Each receiver holds one event class, and registering it again replaces that class. Insertion
     * order sets delivery order.
     */
    private val receivers = LinkedHashMap<EventReceiver, Class<*>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @Synchronized
    fun register(receiver: EventReceiver, eventType: Class<*>) {
        receivers[receiver] = eventType
    }

    @Synchronized
    fun unregister(receiver: EventReceiver, eventType: Class<*>) {
        // The receiver is removed only when the class matches the registered one. A mismatched
        // pair leaves it registered.
        if (receivers[receiver] == eventType) {
            receivers.remove(receiver)
        }
    }

    fun post(event: Any) {
        // Targets are chosen under the lock when posting. A receiver removed before delivery still
        // gets the event. isInstance lets subclasses of the registered class match.
        val targets = synchronized(this) { receivers.filter { it.value.isInstance(event) }.keys.toList() }
        mainHandler.post { targets.forEach { it.onEvent(event) } }
    }

    companion object {
        private val instance by lazy { EventLogger() }

        /**
         * The context is ignored, so every caller gets the same process-wide instance.
         */
        @JvmStatic
        fun getInstance(context: Context): EventLogger = instance
    }
}
