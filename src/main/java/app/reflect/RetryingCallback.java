/*
 * Starts a setup transaction, or defers it until the network is up. attempt and resume both check
 * the network first. When it is down, this object registers itself with DeviceInfo and later gets
 * retry, which submits and unregisters. attempt is throttled by the time of the last submission;
 * resume is not.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetryingCallback
        implements Retryable
        , MobileKeysCallback
{
    /**
     * Calls to attempt made less than this many milliseconds after the last submission are
     * ignored.
     */
    private static final long MIN_INTERVAL_MS = 5000L;
    private static final Logger LOG = LoggerFactory.getLogger(RetryingCallback.class);

    private final EventSink request;
    private final DeviceInfo deviceInfo;
    private final SessionOpener opener;
    /**
     * Zero means no submission is counted, so the next attempt always passes the interval check.
     */
    private long lastAttemptMs = 0L;

    public RetryingCallback(EventSink request, DeviceInfo deviceInfo, SessionOpener opener)
    {
        this.request = request;
        this.deviceInfo = deviceInfo;
        this.opener = opener;
    }



    /**
     * If a network is available, submits the transaction right away.
     * Otherwise registers as a listener so the transaction is submitted once a network appears.
     */
    private void submitOrWait()
    {
        if (deviceInfo.isNetworkAvailable())
        {
            submitTransaction();
        }
        else
        {
            deviceInfo.registerListener(this);
        }
    }

    private boolean isWithinInterval()
    {
        // Example: last submission at 10000 ms and now 13000 ms gives 3000 < 5000, so it counts as
        // within the interval and attempt returns without doing anything.
        return now() - lastAttemptMs < MIN_INTERVAL_MS;
    }

    private void submitTransaction()
    {
        try
        {
            // The timestamp is set before submitting, so the attempt counts toward throttling even
            // while the submission is running.
            lastAttemptMs = now();
            // Hands a new SetupTransaction, built from the opener and this callback, to the event
            // sink.
            request.onFailure(new SetupTransaction(opener, this));
        }
        catch (Exception e)
        {
            // A failed submission clears the timestamp so the next attempt is not throttled.
            lastAttemptMs = 0L;
        }
    }

    @Override
    public void handleMobileKeysTransactionCompleted()
    {

    }

    @Override
    public void handleMobileKeysTransactionFailed(MobileKeysException e)
    {

    }

    @Override
    public void retry()
    {
        // Submits first and then drops the network listener, so each registration leads to at most
        // one submission from this path.
        submitTransaction();
        deviceInfo.unregisterListener();
    }

    public void attempt()
    {
        if (isWithinInterval())
        {
            return;
        }
        submitOrWait();
    }

    public void resume()
    {
        // Skips the interval check that attempt applies.
        submitOrWait();
    }

    public long now()
    {
        // Public clock hook used for the interval check, so a subclass can replace the time
        // source.
        return System.currentTimeMillis();
    }

}
