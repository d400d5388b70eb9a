package app.reflect;

/**
 * Readies the secure element for a setup: opens it, selects the applet and closes it again.
 */
public class SessionPreparer {

    private final SessionOpener sessionOpener;

    public SessionPreparer(SessionOpener sessionOpener) {
        this.sessionOpener = sessionOpener;
    }

    public void prepare() {
        // Each call builds a new batch for the script.
        sessionOpener.executeScript(new ApduCommandBatch());
    }
}
