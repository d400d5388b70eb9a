/*
 * Pairs a listener with the opening trigger action and the reader involved.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.Reader

data class ScanEvent(val listener: ScanEventListener, val action: OpeningTriggerAction, val reader: Reader)
