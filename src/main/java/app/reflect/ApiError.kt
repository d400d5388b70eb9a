/*
 * Builds a report entry tagged CacheValue.Keys.API_ERROR by handing BaseMigration three key/value
 * pairs: an HTTP status, an error status and a poll count. The two constructors differ only in the
 * status value, which is either the integer 0 or the name of an InternalErrorCode. The pair keys
 * are companion fields computed once through StringCipher, so every instance shares the same three
 * key strings.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

internal class ApiError : BaseMigration {

    /**
     * With no error code, the status slot holds the Int 0, whereas the other constructor puts a
     * String there, so readers of the entry may see either type under the same key.
     */
    constructor(httpStatus: Int, pollCount: Int) :
        super(CacheValue.Keys.API_ERROR, httpStatusKey to httpStatus, statusKey to 0, pollCountKey to pollCount)

    constructor(httpStatus: Int, status: InternalErrorCode, pollCount: Int) :
        super(CacheValue.Keys.API_ERROR, httpStatusKey to httpStatus, statusKey to status.name, pollCountKey to pollCount)

    companion object {
        // Report keys are decoded at class load; the init block below replaces these first values.
        private var httpStatusKey: String = StringCipher.decodeWithThreeKeys(
            "",
            (KeyMask.value() xor 0x9b265fd8.toInt()).toChar(),
            (KeyMask.value() xor 0x9b265f3c.toInt()).toChar(),
            (KeyPad.value() xor 0xac93210c.toInt()).toChar()
        )
        private var statusKey: String = StringCipher.decodeWithTwoKeys(
            "",
            (KeyMask.value() xor 0x9b265fb6.toInt()).toChar(),
            (KeyPad.value() xor 0xac93210c.toInt()).toChar()
        )
        private var pollCountKey: String = StringCipher.decodeWithTwoKeys(
            "",
            (KeySalt.value() xor 0x1728b26c).toChar(),
            (KeyPad.value() xor 0xac93210a.toInt()).toChar()
        )

        // This runs after the property initializers above, so the key values that instances use
        // are the ones assigned here.
        init {
            httpStatusKey = StringCipher.decodeWithThreeKeys(
                "",
                (KeyPad.value() xor 0xac932198.toInt()).toChar(),
                (KeySalt.value() xor 0x1728b252).toChar(),
                (KeyPad.value() xor 0xac93210c.toInt()).toChar()
            )
            statusKey = StringCipher.decodeWithThreeKeys(
                "",
                (KeySeed.value() xor 0xbd099d7d.toInt()).toChar(),
                (KeySalt.value() xor 0x1728b28d).toChar(),
                (KeyPad.value() xor 0xac93210c.toInt()).toChar()
            )
            pollCountKey = StringCipher.decodeWithThreeKeys(
                "",
                (KeySalt.value() xor 0x1728b2ca).toChar(),
                (KeySeed.value() xor 0xbd099d2a.toInt()).toChar(),
                (KeyMask.value() xor 0x9b265f0b.toInt()).toChar()
            )
        }
    }
}
