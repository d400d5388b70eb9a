/*
 * Builds a BaseMigration event under CacheValue.Keys.statusEvent holding an HTTP status and an
 * error code, stored under two keys the companion builds at runtime with StringDecoder.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class HttpStatusReport : BaseMigration {

    /**
     * Without an InternalErrorCode the error code value is the integer 0, so its type differs from
     * the other constructor, which stores a string.
     */
    constructor(httpStatus: Int) : super(
        CacheValue.Keys.statusEvent,
        statusKey to httpStatus,
        errorCodeKey to 0
    )

    /**
     * Stores the enum constant's name, so a status of 500 with code X yields statusKey to 500 and
     * errorCodeKey to "X".
     */
    constructor(httpStatus: Int, status: InternalErrorCode) : super(
        CacheValue.Keys.statusEvent,
        statusKey to httpStatus,
        errorCodeKey to status.name
    )

    companion object {
        private var statusKey = StringDecoder.decode(
            "",
            (MaskSource.mask() xor 0xac932130.toInt()).toChar(),
            (SeedSource.seed() xor 0xbd099d4e.toInt()).toChar()
        )
        private var errorCodeKey =
            StringDecoder.decode(
                "",
                (MaskSource.mask() xor 0xac932189.toInt()).toChar(),
                (MaskSource.mask() xor 0xac93210f.toInt()).toChar()
            )

        // The initial key values are replaced right after the companion is set up.
        init {
            statusKey = StringDecoder.decodeTriple(
                "",
                (SeedSource.seed() xor 0xbd099d02.toInt()).toChar(),
                (SeedSource.seed() xor 0xbd099d0a.toInt()).toChar(),
                (MaskSource.mask() xor 0xac93210c.toInt()).toChar()
            )
            errorCodeKey = StringDecoder.decode(
                "",
                (SeedSource.seed() xor 0xbd099dd6.toInt()).toChar(),
                (MaskSource.mask() xor 0xac93210a.toInt()).toChar()
            )
        }
    }
}
