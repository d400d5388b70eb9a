/*
 * Builds a BaseMigration that carries the default message and two keyed values: an HTTP status and
 * an error code. The key names come from the companion object. In the one-argument form the error
 * code is 0.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class StatusException : BaseMigration {
    companion object {
        private var httpStatusKey = StringDecoder.decode("", (SplitMix64.nextInt() xor 0x9b265f81.toInt()).toChar(), (XorShiftRandom.nextInt() xor 0x1728b28e).toChar())
        private var errorCodeKey = StringDecoder.decodeWithAltTable("", (XorShiftRandom.nextInt() xor 0x1728b205).toChar(), (LongStateRng.currentSeed xor 0xac932172.toInt()).toChar(), (XorShiftRandom.nextInt() xor 0x1728b282).toChar())

        init {
            // Both keys are reassigned; these are the values the constructors use
            httpStatusKey = StringDecoder.decodeWithAltTable("", (KeyStream.nextInt() xor 0xbd099da0.toInt()).toChar(), (SplitMix64.nextInt() xor 0x9b265fb0.toInt()).toChar(), (LongStateRng.currentSeed xor 0xac93210d.toInt()).toChar())
            errorCodeKey = StringDecoder.decode("", (SplitMix64.nextInt() xor 0x9b265f41.toInt()).toChar(), (KeyStream.nextInt() xor 0xbd099d49.toInt()).toChar())
        }
    }

    constructor(httpStatus: Int) : super(
        CacheValue.Keys.defaultMessage,

        httpStatusKey to httpStatus,
        errorCodeKey to 0
    )

    /**
     * Here the error code is stored as the enum constant's name, a String, unlike the Int 0 in the
     * other constructor.
     */
    constructor(httpStatus: Int, status: InternalErrorCode) : super(
        CacheValue.Keys.defaultMessage,

        httpStatusKey to httpStatus,
        errorCodeKey to status.name
    )
}
