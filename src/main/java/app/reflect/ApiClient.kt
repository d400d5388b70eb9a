package app.reflect

interface ApiClient {
    fun sendError(message: String, code: Int)
    fun register(event: EventBase)
    fun dispatch(event: EventBase.Defaults)
    fun unregister(key: String?)
    fun clear()
}
