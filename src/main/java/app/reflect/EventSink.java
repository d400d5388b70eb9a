package app.reflect;

/**
 * Takes the transactions that a retrying callback hands on to be run.
 */
public interface EventSink {

    /**
     * Receives each handed-on transaction; running it is left to the sink.
     */
    void onFailure(Transaction transaction);
}
