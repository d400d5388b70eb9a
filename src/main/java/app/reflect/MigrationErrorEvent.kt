/*
 * Builds an error-level migration event: BaseMigration receives the ERROR key plus two entries,
 * the caller's detail text and the cause's full stack trace as a string, each stored under a key
 * held in the companion.
 */
package app.reflect

class MigrationErrorEvent(detail: String, cause: Exception) :
    BaseMigration(
        CacheValue.Keys.ERROR,
        detailKey to detail,
        causeKey to cause.stackTraceToString()
    ) {
    companion object {
        private var causeKey = StringDecoder.decodeWithTwoKeys(
            "",
            (CharSaltProvider.salt() xor 0xac932187.toInt()).toChar(),
            (CharSeedProvider.seed() xor 0x9b265f07.toInt()).toChar()
        )
        private var detailKey = StringDecoder.decodeWithTwoKeys(
            "",
            (CharKeyProvider.key() xor 0xbd099d28.toInt()).toChar(),
            (CharMaskProvider.mask() xor 0x1728b28f).toChar()
        )

        /**
         * Companion property initializers and this init block run in declaration order, so the
         * values assigned here replace the ones above and are the keys every constructor call
         * uses.
         */
        init {
            causeKey = StringDecoder.decodeWithTwoKeys(
                "",
                (CharSeedProvider.seed() xor 0x9b265ff4.toInt()).toChar(),
                (CharSeedProvider.seed() xor 0x9b265f08.toInt()).toChar()
            )
            detailKey = StringDecoder.decodeWithTwoKeys(
                "",
                (CharMaskProvider.mask() xor 0x1728b2f4).toChar(),
                (CharSaltProvider.salt() xor 0xac93210c.toInt()).toChar()
            )
        }
    }
}
