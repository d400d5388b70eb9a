/*
 * Builds a migration result from an HTTP status and an AKE count, then hands BaseMigration a
 * result value and two keyed entries. The companion derives both entry keys once, when the class
 * loads. createResult picks the result: OVER_LIMIT when the count exceeds VERSION, otherwise an
 * enum constant looked up by name.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

/**
 * Key config.
 */
internal class KeyConfig : BaseMigration {

    companion object {

        /** Version. */
        private var VERSION = 2

        /** Key http status. */
        private var KEY_HTTP_STATUS = StringDecoder2.decodeWithTwoKeys(
            "",
            (FirstKeyMask.value() xor 0x1728B20B).toChar(),
            (FirstKeyMask.value() xor 0x1728B280).toChar()
        )

        /** Key status. */
        private var KEY_STATUS = StringDecoder2.decodeWithTwoKeys(
            "",
            (FourthKeyMask.value() xor 0xbd099d49.toInt()).toChar(),
            (ThirdKeyMask.value() xor 0x9b265f0C.toInt()).toChar()
        )

        /**
         * Runs after the property initializers above, so the three-key results replace both keys
         * before any constructor reads them. VERSION is set again to the same limit of 2.
         */
        init {
            KEY_HTTP_STATUS = StringDecoder2.decodeWithThreeKeys(
                "",
                (FirstKeyMask.value() xor 0x1728B248).toChar(),
                (ThirdKeyMask.value() xor 0x9b265f79.toInt()).toChar(),
                (FirstKeyMask.value() xor 0x1728B287).toChar()
            )
            KEY_STATUS = StringDecoder2.decodeWithThreeKeys(
                "",
                (FourthKeyMask.value() xor 0xbd099dd9.toInt()).toChar(),
                (SecondKeyMask.value() xor 0xac93211D.toInt()).toChar(),
                (FourthKeyMask.value() xor 0xbd099d4b.toInt()).toChar()
            )
            VERSION = 2
        }

        /**
         * Maps the AKE count to a result; counts above [VERSION] give
         * [CacheValue.Keys.OVER_LIMIT].
         */
        private fun createResult(i: Int): CacheValue.Keys =
            if (i > VERSION) {
                CacheValue.Keys.OVER_LIMIT
            } else {
                // The constant name is a decoded prefix followed by the count, so a count of 1
                // looks up the prefix plus "1". valueOf throws IllegalArgumentException when no
                // constant has that name.
                CacheValue.Keys.valueOf(

                    StringDecoder2.decodeWithTwoKeys(
                        "",
                        (SecondKeyMask.value() xor 0xAC9321D1.toInt()).toChar(),
                        (SecondKeyMask.value() xor 0xAC932108.toInt()).toChar()
                    ) + i
                )
            }
    }

    internal constructor(httpStatus: Int, akeCount: Int) : super(
        createResult(akeCount),
        KEY_HTTP_STATUS to httpStatus,
        KEY_STATUS to 0
    )

    /**
     * Works like the other constructor, except the status entry holds the error code's enum name
     * instead of 0.
     */
    internal constructor(httpStatus: Int, akeCount: Int, status: InternalErrorCode) : super(
        createResult(akeCount),
        KEY_HTTP_STATUS to httpStatus,
        KEY_STATUS to status.name
    )
}
