/*
 * A Runnable that refreshes a BleReaderManager only while the session is not ready. It marks the
 * session refreshing, stores a Long from a reflectively found static method as its last refresh,
 * then restarts the reader reached through the session's connection handler.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class RefreshTask implements Runnable {
    public final BleReaderManager session;

    public RefreshTask(BleReaderManager session) {
        this.session = session;
    }

    @Override
    public final void run() {
        try {
            if (!this.session.isReady()) {
                // Marked before the lookup, so if the lookup or the restart fails, the session
                // stays marked.
                BleReaderManager.markRefreshing(this.session);
                BleReaderManager target = this.session;
                String className = StringDecoder.decode("", (char)(CharKeyD.nextInt() ^ 0x1728B2C5), (char)(ConstantsDelta.currentSeed() ^ 0xAC93210C));
                String methodName = StringDecoder.decode("", (char)(CharKeyC.nextInt() ^ 0xBD099D78), (char)(CharKeyD.nextInt() ^ 0x1728B287));

                try {
                    Method method = Class.forName(className).getMethod(methodName);
                    Object[] args = new Object[0];
                    // The method must return a Long, or the cast throws ClassCastException.
                    BleReaderManager.setLastRefresh(target, (Long) method.invoke(null ,args));
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                this.session.getConnectionHandler().getReader().restart();
            }
        } catch (Throwable thrown) {
            // run cannot declare checked exceptions, so they pass through unchecked.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without the caller having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
