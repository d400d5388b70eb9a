/*
 * Runs a callable attempt repeatedly on a scheduled executor until it succeeds or the policy's
 * attempt limit is passed, then completes itself as a FutureTask with the last result and hands
 * any notifier to the executor. The first run comes from whoever submits the task; each failed run
 * reschedules the same object after a delay that grows by the backoff factor.
 */
package app.reflect;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetryTask extends FutureTask<RetryTask.Result> {

    private static final Logger LOG = LoggerFactory.getLogger(RetryTask.class);
    public final static Result NO_RESULT = new Result(false, null);
    public static class Result {
        public final boolean success;
        public final Notifier notifier;

        public Result(boolean success, Notifier notifier) {
            this.success = success;
            this.notifier = notifier;
        }
    }
    private final ScheduledExecutorService executor;
    private final RetryPolicy policy;
    private final Callable<Result> attempt;
    private int delay;
    private int attempts = 0;

    public RetryTask(ScheduledExecutorService executor,
                     Callable<Result> attempt,
                     RetryPolicy policy) {
        super(attempt);
        this.attempt = attempt;
        this.executor = executor;
        this.policy = policy;

        this.delay = policy.initialDelay();
    }

    private void notifyListener(Notifier notifier) {
        if (notifier != null) {
            executor.execute(new NotifyTask(notifier));
        }
    }

    /**
     * The delay is multiplied after scheduling, so initial 100 and factor 2 give waits of 100, 200
     * and 400.
     */
    private void scheduleAttempt() {
        executor.schedule(this, delay, policy.timeUnit());
        delay *= policy.backoffFactor();
    }

    @Override
    public void run() {
        Result result = NO_RESULT;
        try {
            // Calling the attempt directly instead of super.run() keeps the future open between
            // tries; any exception counts as a failure with NO_RESULT.
            result = attempt.call();
        } catch (Exception e) {}
        if (!result.success) {
            // The counter is incremented before the comparison, so with maxAttempts 3 the attempt
            // runs four times; a final NO_RESULT has no notifier, so nobody is notified.
            if (++attempts > policy.maxAttempts()) {
                notifyListener(result.notifier);
                set(result);
            } else {
                scheduleAttempt();
            }
        } else {
            notifyListener(result.notifier);
            set(result);
        }
    }

}
