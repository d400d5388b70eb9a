/*
 * Builds a READER_ERROR event from a reader context and an exception, storing the stringified
 * error and the reader payload under two keys.
 */
package app.reflect

import java.lang.Exception

class ReaderErrorEvent(
    readerContext: ReaderContext,
    error: Exception
) : BaseMigration(
    CacheValue.Keys.READER_ERROR,

    exceptionKey to Stringify.of(error),
    readerKey to readerContext.toPayload(),
) {

    companion object {
        /**
         * Both keys are computed once, when the companion object initializes; exceptionKey uses
         * the alternate decoding table.
         */
        private val exceptionKey: String = StringDecoder.decodeWithAltTable(
            "",
            (XorShiftRandom.nextInt() xor 0x1728b290).toChar(),
            (XorShift128Plus.nextInt() xor 0xbd099dd8.toInt()).toChar(),
            (0xac93210d.toInt() xor LongStateRng.currentSeed()).toChar(),
        )

        private val readerKey: String = StringDecoder.decode(
            "",
            (XorShift128Plus.nextInt() xor 0xbd099daa.toInt()).toChar(),
            (XorShiftRandom.nextInt() xor 0x1728b28f).toChar(),
        )
    }
}
