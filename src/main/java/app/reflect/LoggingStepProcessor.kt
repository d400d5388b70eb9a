/*
 * A StepProcessor whose processItem hands back the same CacheValue after putting together a
 * message string.
 */
package app.reflect

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LoggingStepProcessor : StepProcessor {
    val logger: Logger = LoggerFactory.getLogger(LoggingStepProcessor::class.java)!!

    override fun processItem(cacheValue: CacheValue): CacheValue {

        // Each char passed to the decoder is a runtime value XORed with a constant, and the item's
        // accessor description and values follow it.
        val message = StringCipher.decodeExtended("",
            (CipherSeed.value() xor 0xbd099dce.toInt()).toChar(),
            (CipherSalt.value() xor 0xac9321a6.toInt()).toChar(),
            (CipherMask.value() xor 0x1728b284).toChar()) + cacheValue.accessor.describe() + cacheValue.values
        return cacheValue
    }
}
