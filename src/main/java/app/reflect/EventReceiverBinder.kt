/*
 * Forwards events of one type to a single registered listener through a callback, and registers
 * with the shared EventLogger only while a listener is set.
 */
package app.reflect

import android.content.Context
import com.assaabloy.mobilekeys.api.EventReceiver

open class EventReceiverBinder<ListenerType>(
    context: Context,
    private val eventType: Class<*>,
    private val callback: EventReceivedCallback<ListenerType>
) : EventReceiver {

    private var listener: ListenerType? = null
    private val registry: EventLogger = EventLogger.getInstance(context.applicationContext)

    override fun onEvent(event: Any) {
        // Reads the field once, so the null check and the callback see the same listener.
        val current = listener
        if (current != null) {
            callback.eventReceived(current, event)
        }
    }

    interface EventReceivedCallback<T> {
        fun eventReceived(listener: T, event: Any)
    }

    open fun registerReceiver(listener: ListenerType) {
        this.listener = listener
        registry.register(this, eventType)
    }

    open fun unregisterReceiver() {
        listener = null
        registry.unregister(this, eventType)
    }
}
