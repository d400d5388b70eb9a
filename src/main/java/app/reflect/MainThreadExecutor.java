/*
 * Executor that runs every submitted task later on the Android main thread instead of the calling
 * thread.
 */
package app.reflect;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor
{
    /**
     * Shared by all instances and bound to the main looper, so posted tasks run in order on that
     * thread.
     */
    final private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r)
    {
        mainHandler.post(r);
    }
}
