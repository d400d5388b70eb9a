/*
 * Runnable that opens a door later: when it runs, it asks the manager to open the reader with the
 * given opening type. It skips this if opening was not requested or the manager already reports
 * that reader as connected.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

public final class OpenDoorTask implements Runnable {
  public final BleReaderManager controller;
  public final boolean shouldOpen;
  public final Reader reader;
  public final OpeningType openingType;

  public OpenDoorTask(final BleReaderManager controller,
               final boolean shouldOpen,
               final Reader reader,
               final OpeningType openingType) {
    this.controller = controller;
    this.shouldOpen = shouldOpen;
    this.reader = reader;
    this.openingType = openingType;
  }

  @Override
  public final void run() {
    if (BleReaderManager.isConnected(controller, reader) || !shouldOpen) {
      return;
    }
    controller.open(reader, openingType);
  }
}
