/*
 * Defers an open-reader request: run builds an opening trigger from the stored reader and opening
 * type and hands it to BleReaderManager.runOpeningAction.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader

internal class OpeningRunnable(
    val handler: BleReaderManager,
    val reader: Reader,
    val openingType: OpeningType
): Runnable {
    override fun run() {
        BleReaderManager.runOpeningAction(handler, OpeningTriggerAction.openReader(reader, openingType))
    }

}
