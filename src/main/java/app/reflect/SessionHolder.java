package app.reflect;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SessionHolder {
    public static final SessionHolder instance = new SessionHolder();
    private static final Lazy sessionLazy = LazyKt.lazy(HandlerFactory.instance);

    private SessionHolder() {
    }

    public final BleSession getSession() {
        return (BleSession)sessionLazy.getValue();
    }
}
