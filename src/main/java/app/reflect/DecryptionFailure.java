/*
 * Reports a data-storage decryption failure: performing it closes the session opener and returns a
 * notifier carrying an ApiException with the DATA_STORAGE_DECRYPTION_FAILED code.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

public class DecryptionFailure implements Transaction {

    private final MobileKeysCallback callback;
    private final SessionOpener sessionOpener;

    public DecryptionFailure(MobileKeysCallback callback, SessionOpener sessionOpener) {
        this.callback = callback;
        this.sessionOpener = sessionOpener;
    }

    @Override
    public Notifier perform() {
        // Close runs before the notifier is built, so the session opener is already closed by the
        // time the caller gets the error.
        sessionOpener.close();
        return new CallbackNotifier(callback, new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED));
    }
}
