/*
 * Carries an APDU status word on a MobileKeysException, storing it in statusWord and also handing
 * it to the base constructor.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.seos.access.apdu.StatusWord

class StatusWordException : MobileKeysException {
    val statusWord: StatusWord

    /**
     * Reuses the wrapped exception's error code.
     */
    constructor(msg: String, cause: MobileKeysException, statusWord: StatusWord) : super(
        msg,
        cause.errorCode,
        cause,
        statusWord
    ) {
        this.statusWord = statusWord
    }

    /**
     * With no cause, this delegates to the third constructor, so the error code is INTERNAL_ERROR.
     */
    constructor(msg: String, statusWord: StatusWord) : this(msg, null as Throwable?, statusWord)

    constructor(msg: String, cause: Throwable?, statusWord: StatusWord) : super(
        msg,
        MobileKeysApiErrorCode.INTERNAL_ERROR,
        cause,
        statusWord
    ) {
        this.statusWord = statusWord
    }
}
