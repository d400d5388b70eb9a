/*
 * Pairs each TaskRecord with a later RawEntry within a batch stream, and holds at most one pending
 * record in cachedTimeToken. The record is stored with a Long stamp from a static method resolved
 * by reflection. process sends each message through normalizeMessage. A TaskRecord becomes the
 * pending record and pushes out the previous one unchanged. A RawEntry takes the pending record
 * and copies its own times into it, or is dropped if no record is pending. After each batch, a
 * pending record whose stamp is older than toleranceMillis is flushed at the end of the output.
 * State persists across calls, so batch order matters.
 */
package app.reflect

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class ServerTimeSync(
    val toleranceMillis: Int = 5000,
) : BatchProcessor {
    /**
     * Holds the stamp taken when the record arrived, plus the record. refreshToken sets it, and
     * buildToken or an expiry in process clears it.
     */
    var cachedTimeToken: Pair<Long, TaskRecord>? = null
    val logger: Logger = LoggerFactory.getLogger(ServerTimeSync::class.java)

    /**
     * A null result makes process drop the message, and types other than the two handled ones pass
     * through untouched.
     */
    private fun normalizeMessage(message: CacheValue): CacheValue? {
        return when (message) {
            is TaskRecord -> refreshToken(message)
            is RawEntry -> buildToken(message)

            else -> message
        }
    }

    private fun buildToken(entry: RawEntry): TaskRecord? {
        val token = cachedTimeToken?.second
        if (token != null) {
            // Clearing before returning means each pending record is completed by at most one
            // RawEntry.
            cachedTimeToken = null
            return token.copy(
                serverTime = entry.serverTime,
                localTime = entry.localTime
            )
        } else {
            // Diagnostic text is assembled but not logged
            val text = entry.javaClass.simpleName + StringDecoder.decode("", (KeyStream.nextInt() xor 0xbd099d08.toInt()).toChar(), (SplitMix64.nextInt() xor 0x9b265f08.toInt()).toChar())
            // With no pending record the entry produces nothing, so process drops it.
            return null
        }
    }

    /**
     * The new record always replaces the pending one. A displaced record is returned without raw
     * times, so it still reaches the output.
     */
    private fun refreshToken(message: TaskRecord): TaskRecord? {
        val previous = cachedTimeToken

        // The Long stamp comes from a reflectively resolved static no-arg method
        val method: Method = Class.forName(StringDecoder.decode("", (XorShiftRandom.nextInt() xor 0x1728b260).toChar(), (LongStateRng.currentSeed xor 0xac932108.toInt()).toChar()))
            .getMethod(StringDecoder.decode("", (SplitMix64.nextInt() xor 0x9b265fb3.toInt()).toChar(), (SplitMix64.nextInt() xor 0x9b265f06.toInt()).toChar()))
        val stamp = try {
            method.invoke(null)
        } catch (e: InvocationTargetException) {
            // Rethrows the invoked method's own exception rather than the reflective wrapper.
            throw e.cause!!
        }
        // The stamp must be a Long, or the cast throws ClassCastException.
        cachedTimeToken = (stamp as Long) to message

        if (previous != null) {
            val token = previous.second
            // Diagnostic text is assembled but not logged
            val text = StringDecoder.decodeWithAltTable("", (LongStateRng.currentSeed xor 0xac9321b8.toInt()).toChar(), (KeyStream.nextInt() xor 0xbd099d8d.toInt()).toChar(), (XorShiftRandom.nextInt() xor 0x1728b281).toChar()) +
                token.javaClass.simpleName +
                StringDecoder.decodeWithAltTable("", (SplitMix64.nextInt() xor 0x9b265f88.toInt()).toChar(), (SplitMix64.nextInt() xor 0x9b265f72.toInt()).toChar(), (XorShiftRandom.nextInt() xor 0x1728b280).toChar())
            return token
        }

        return null
    }

    private fun isExpired(outdated: Pair<Long, CacheValue>): Boolean {
        val method: Method = Class.forName(StringDecoder.decodeWithAltTable("", (KeyStream.nextInt() xor 0xbd099d3f.toInt()).toChar(), (SplitMix64.nextInt() xor 0x9b265f0b.toInt()).toChar(), (KeyStream.nextInt() xor 0xbd099d4c.toInt()).toChar()))
            .getMethod(StringDecoder.decode("", (SplitMix64.nextInt() xor 0x9b265f38.toInt()).toChar(), (LongStateRng.currentSeed xor 0xac93210c.toInt()).toChar()))
        val current = try {
            method.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } as Long

        // Strictly greater: with stamp 10000 and tolerance 5000, a current value of 15000 is not
        // expired, but 15001 is.
        return current > toleranceMillis + outdated.first
    }

    override fun process(batch: Iterable<CacheValue>): Iterable<CacheValue> {
        // Keeps the input order and discards nulls returned by normalizeMessage.
        val normalized = batch.mapNotNullTo(ArrayList<CacheValue>()) { message ->

            normalizeMessage(message)
        }

        // Checked once per batch, after every message. A record stored during this batch can be
        // flushed immediately if enough time has passed.
        val outdated = cachedTimeToken
        if (outdated != null && isExpired(outdated)) {
            cachedTimeToken = null
            // The expired record is appended last, without any raw times.
            return normalized + outdated.second
        }

        return normalized
    }
}
