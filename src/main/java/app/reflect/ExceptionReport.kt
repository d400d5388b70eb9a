/*
 * Builds a BaseMigration event under CacheValue.Keys.exceptionEvent from an optional ApiException
 * and an optional sequence number. The companion builds three string keys at runtime with
 * StringDecoder, and pairsFor turns the inputs into the two pairs handed to the superclass
 * constructor. Because pairsFor belongs to the companion, the companion's initializers and init
 * block have all run before it is called, so the reassigned keys are the ones used.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.internal.util.ApiException

import java.util.Collections

class ExceptionReport @JvmOverloads constructor(exception: ApiException?, sequence: Int? = null) : BaseMigration(
    CacheValue.Keys.exceptionEvent, *pairsFor(exception, sequence)
) {
    /**
     * Yields a single-entry map pairing defaultKey with 1, built anew on each read.
     */
    override val defaultValues: Map<String, Number>
        get() = Collections.singletonMap(defaultKey, 1)


    companion object {
        private var errorCodeKey = StringDecoder.decode(
            "",
            (MaskSource.mask() xor 0xac93211e.toInt()).toChar(),
            (SeedSource.seed() xor 0xbd099d4b.toInt()).toChar()
        )
        private var messageKey = StringDecoder.decodeTriple(
            "",
            (SaltSource.salt() xor 0x1728b2a6).toChar(),
            (SaltSource.salt() xor 0x1728b226).toChar(),
            (MaskSource.mask() xor 0xac932108.toInt()).toChar()
        )
        private var defaultKey = StringDecoder.decode(
            "",
            (SeedSource.seed() xor 0xbd099d2a.toInt()).toChar(),
            (SaltSource.salt() xor 0x1728b28f).toChar()
        )

        // The initial key values are replaced right after the companion is set up.
        init {
            errorCodeKey = StringDecoder.decode(
                "",
                (SaltSource.salt() xor 0x1728b21f).toChar(),
                (SaltSource.salt() xor 0x1728b283).toChar()
            )
            messageKey = StringDecoder.decode(
                "",
                (SeedSource.seed() xor 0xbd099db2.toInt()).toChar(),
                (OffsetSource.offset() xor 0x9b265f0b.toInt()).toChar()
            )
            defaultKey = StringDecoder.decode(
                "",
                (SeedSource.seed() xor 0xbd099d14.toInt()).toChar(),
                (SaltSource.salt() xor 0x1728b28f).toChar()
            )
        }

        private fun pairsFor(exception: ApiException?, sequence: Int?): Array<Pair<String, Any>> {
            // With a sequence, the prefix is decoded text, then the number, then more decoded
            // text; with a null sequence the prefix is empty.
            val sequenceStringPart = sequence?.let {
                StringDecoder.decodeTriple(
                    "",
                    (OffsetSource.offset() xor 0x9b265fc6.toInt()).toChar(),
                    (MaskSource.mask() xor 0xac932148.toInt()).toChar(),
                    (OffsetSource.offset() xor 0x9b265f0c.toInt()).toChar()
                ) + sequence + StringDecoder.decodeTriple(
                    "",
                    (SeedSource.seed() xor 0xbd099dac.toInt()).toChar(),
                    (SeedSource.seed() xor 0xbd099da0.toInt()).toChar(),
                    (SeedSource.seed() xor 0xbd099d4e.toInt()).toChar()
                )
            } ?: ""
            // Returns exactly two pairs: the message value is the prefix plus the exception
            // message, and the error code value is the errorCode name, each falling back to an
            // empty string when missing.
            return arrayOf(
                messageKey to (sequenceStringPart + (exception?.let {
                    it.message
                }
                    ?: "")), errorCodeKey to (exception?.errorCode?.name ?: "")
            )
        }
    }
}
