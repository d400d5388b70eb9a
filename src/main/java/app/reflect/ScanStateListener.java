/*
 * Callbacks BaseScanner uses to report scan results and start/stop changes.
 */
package app.reflect;

public interface ScanStateListener {
  void handleEvent(final ScanResultEntry scanEvent);

  void onStarted();

  void onStopped();

}
