/*
 * Session callbacks for events, updates and state changes, plus shouldRetry, which decides
 * retrying after a status.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.ble.SessionState;

public interface SessionListener {
    void onSessionEvent(final Beacon session, final SessionState state);

    void onStateChanged(SessionState sessionState);

    void onSessionUpdate(final Beacon session, final SessionState state);

    boolean shouldRetry(final Beacon session, int status);
}
