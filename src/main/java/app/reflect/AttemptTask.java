/*
 * Wraps one transaction attempt as a Callable for RetryTask: the transaction runs only once the
 * request reports it is ready, and until then the attempt returns the shared empty result so the
 * caller tries again later.
 */
package app.reflect;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttemptTask implements Callable<RetryTask.Result> {

    private static final Logger LOG = LoggerFactory.getLogger(AttemptTask.class);
    private final Request request;
    private final Transaction transaction;

    public AttemptTask(Request request, Transaction transaction) {
        this.request = request;
        this.transaction = transaction;
    }


    @Override
    public RetryTask.Result call() throws Exception {
        if (request.isReady()) {
            Notifier notifier = transaction.perform();
            // The result counts as a success whenever the transaction ran, even if the returned
            // notifier itself reports failure.
            return new RetryTask.Result(true, notifier);
        } else {
            // NOOP should be retried
            return RetryTask.NO_RESULT;
        }
    }
}
