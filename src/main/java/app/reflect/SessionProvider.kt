package app.reflect

object SessionProvider : () -> Session {
    override fun invoke(): Session {
        return SessionHolder.instance.createSession()
    }
}
