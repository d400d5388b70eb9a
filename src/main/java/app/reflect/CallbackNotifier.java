/*
 * Delivers the outcome of a transaction to a MobileKeysCallback, where the presence of a stored
 * ApiException alone decides between the failed and completed callbacks.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

public class CallbackNotifier implements Notifier {
    private final MobileKeysCallback callback;
    private final ApiException error;

    public CallbackNotifier(MobileKeysCallback callback) {
        this(callback, null);
    }

    public CallbackNotifier(MobileKeysCallback callback, ApiException error) {
        this.callback = callback;
        this.error = error;
    }


    @Override
    public void notifyResult() {
        if (error != null) {
            // Copies the error code, cause and status from the ApiException into a new
            // MobileKeysException for the callback.
            callback.handleMobileKeysTransactionFailed(new MobileKeysException(error.getErrorCode(), error.getCause(), error.getErrorStatus()));
        } else {
            callback.handleMobileKeysTransactionCompleted();
        }
    }

    @Override
    public boolean isSuccessful() {
        // The single-argument constructor leaves the error null, so it always reports success.
        return error == null;
    }
}
