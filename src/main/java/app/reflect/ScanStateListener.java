package app.reflect;

public interface ScanStateListener {
  void handleEvent(final ScanRecordFactory scanEvent);

  void onStarted();

  void onStopped();

}
