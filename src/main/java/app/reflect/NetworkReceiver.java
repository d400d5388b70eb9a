/*
 * Watches system broadcasts to learn when the network comes back and then tells one registered
 * Retryable to retry. It also answers whether a connected network is present right now.
 * registerListener subscribes this receiver to the context and stores the listener.
 * unregisterListener undoes both. Between those calls, each broadcast received while a network is
 * usable triggers retry on the stored listener.
 */
package app.reflect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkReceiver extends BroadcastReceiver
        implements DeviceInfo
{
    private static final Logger LOG = LoggerFactory.getLogger(NetworkReceiver.class);

    private Retryable listener;
    private final Context context;

    public NetworkReceiver(Context context)
    {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Ignores broadcasts before a listener is stored or after unregistering, and ignores those
        // that arrive while no network is usable. The receiver does not unregister itself, so it
        // keeps firing until unregisterListener is called.
        if (listener != null && isNetworkAvailable())
        {
            listener.retry();
        }
    }

    @Override
    public void registerListener(Retryable listener)
    {
        // Dereferences the listener, so a null listener fails here before anything is registered.
        listener.getClass().getSimpleName();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(u3bau3bau3bau3bau3bau3b9u3b9.Р04200420РР04200420("",
                (char) (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() ^ 0x1728b255),
                (char) (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() ^ 0xac93210f)));
        // The receiver is registered before the listener is stored, so a broadcast delivered in
        // between sees a null listener and is dropped.
        this.context.registerReceiver(this, intentFilter);
        this.listener = listener;
    }

    @Override
    public void unregisterListener()
    {
        // Android's unregisterReceiver throws IllegalArgumentException if this receiver is not
        // currently registered.
        this.context.unregisterReceiver(this);
        this.listener = null;
    }

    @Override
    public boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(u3bau3bau3bau3bau3bau3b9u3b9.Р04200420РР04200420("",
                (char) (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() ^ 0x1728b2d2),
                (char) (u3bau3b6u3bau3bau3bau3bau3ba.ѤѤѤ0464ѤѤ0464() ^ 0x9b265f0e)));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The active network is null when there is none. It counts only if it is both available
        // and connected.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

}
