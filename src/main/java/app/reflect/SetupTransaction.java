/*
 * Runs session preparation synchronously, using a fresh SessionPreparer on each perform call, then
 * returns an error-free notifier for the callback.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class SetupTransaction implements Transaction {
    private final SessionOpener sessionOpener;
    private final MobileKeysCallback callback;

    public SetupTransaction(SessionOpener sessionOpener, MobileKeysCallback callback) {
        this.sessionOpener = sessionOpener;
        this.callback = callback;
    }

    @Override
    public Notifier perform() {
        SessionPreparer preparer = new SessionPreparer(sessionOpener);
        // Anything prepare throws is not caught here, so no notifier is returned in that case.
        preparer.prepare();
        return new CallbackNotifier(callback);
    }
}
