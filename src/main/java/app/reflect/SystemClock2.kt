package app.reflect

class SystemClock2 : Clock {
    override fun now(): Long = System.currentTimeMillis()
}
