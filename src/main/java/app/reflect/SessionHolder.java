/*
 * A single shared holder whose IntentSender is built by IntentSenderFactory.INSTANCE on the first
 * getSession call; Kotlin's default lazy is synchronized, so the instance is reused afterwards.
 */
package app.reflect;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SessionHolder {
    public static final SessionHolder instance = new SessionHolder();
    private static final Lazy sessionLazy = LazyKt.lazy(IntentSenderFactory.INSTANCE);

    private SessionHolder() {
    }

    public final IntentSender getSession() {
        return (IntentSender)sessionLazy.getValue();

    }
}
