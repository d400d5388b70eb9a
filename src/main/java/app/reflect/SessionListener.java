package app.reflect;

import com.assaabloy.mobilekeys.api.ble.SessionState;

public interface SessionListener {
    void onSessionEvent(final ReaderHandle2 session, final SessionState state);

    void onStateChanged(SessionState sessionState);

    void onSessionUpdate(final ReaderHandle2 session, final SessionState state);

    boolean shouldRetry(final ReaderHandle2 session, int status);
}
