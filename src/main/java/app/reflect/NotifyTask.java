/*
 * Runs a notifier's result delivery as a Runnable task.
 */
package app.reflect;

public class NotifyTask implements Runnable {

    private final Notifier notifier;

    public NotifyTask(Notifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        notifier.notifyResult();
    }
}
