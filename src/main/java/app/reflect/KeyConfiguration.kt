/*
 * Grants one owner at a time, matched by object identity, with a cooldown after each release and a
 * 20-second hold limit. An acquire succeeds only when no one owns the lock and the cooldown has
 * passed. A refused acquire throws if the current hold has run past the limit, so a long-held
 * claim becomes an error for the next caller. A release by the owner sets when the next acquire
 * may succeed.
 */
package app.reflect

class KeyConfiguration(
    private val clock: Clock = WallClock(),
) {
    /**
     * Despite its name, checkTime uses this as the longest an owner may hold before a refused
     * acquire throws.
     */
    private val MIN_DELAY_MS = 20_000L
    private var owner: Any? = null
    private var acquiredAt: Long = 0L
    private var nextAllowed: Long = 0L

    @Synchronized
    fun acquire(caller: Any): Boolean {
        val now = clock.now()

        // Example: after a release at 10000 with cooldown 5000, a free lock still refuses an
        // acquire at 14000 and grants one at 15000.
        return if (owner == null && now >= nextAllowed) {
            owner = caller
            acquiredAt = now
            true
        } else {
            checkTime(now)
            false
        }
    }

    // Fails when the current owner has kept the lock for too long.
    private fun checkTime(now: Long) {
        val isNotTooSoon = now >= nextAllowed
        // Example: for a hold acquired at 1000, a refused acquire at 21000 returns false, while
        // one at 21001 throws.
        val isTooLong = now > (acquiredAt + MIN_DELAY_MS)

        if (isNotTooSoon && isTooLong) {
            throw IllegalStateException(
                u3bau3bau3bau3bau3bau3b9u3b9.Р0420Р0420Р04200420("",
                    (u3bau3b6u3bau3bau3bau3bau3ba.ѤѤѤ0464ѤѤ0464() xor 0x9b265fd4.toInt()).toChar(),
                    (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() xor 0x1728b23b).toChar(),
                    (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() xor 0xac93210c.toInt()).toChar()) + now +
                    u3bau3bau3bau3bau3bau3b9u3b9.Р0420Р0420Р04200420("",
                        (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() xor 0xbd099d7a.toInt()).toChar(),
                        (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() xor 0xac9321f6.toInt()).toChar(),
                        (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() xor 0xac93210e.toInt()).toChar()) + acquiredAt +
                    u3bau3bau3bau3bau3bau3b9u3b9.Р0420Р0420Р04200420("",
                        (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() xor 0x1728b2b3).toChar(),
                        (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() xor 0xac932171.toInt()).toChar(),
                        (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() xor 0xbd099d4c.toInt()).toChar()) + nextAllowed +
                    u3bau3bau3bau3bau3bau3b9u3b9.Р0420Р0420Р04200420("",
                        (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() xor 0x1728b2f0).toChar(),
                        (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() xor 0x1728b2a4).toChar(),
                        (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() xor 0xac93210f.toInt()).toChar()) + owner
            )
        }
    }

    @Synchronized
    fun release(caller: Any, cooldownMs: Long = 0) =
        if (owner === caller) {
            nextAllowed = clock.now() + cooldownMs
            owner = null
            true
        } else {
            false
        }

    /**
     * Always releases with zero cooldown, so another caller can acquire at once.
     */
    fun releaseIfOwner(caller: Any) = release(caller)

    fun isOwner(caller: Any) = owner === caller
}
