/*
 * Decides whether a reader opening goes over the network or over BLE, running the network action
 * or the refusal callback when the network path takes over.
 */
package app.reflect

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.internal.DoNotOpenNetworkAction
import com.assaabloy.mobilekeys.api.ble.internal.DoOpenNetworkAction

internal object OpeningPolicy {

  // Returns true when the opening should go on over BLE, false when the network path handled it
  @JvmStatic
  fun dispatchOpening(context: Context?, trigger: OpeningTrigger, openingType: OpeningType, reader: Reader, doOpenAction: DoOpenNetworkAction, doNotOpenAction: DoNotOpenNetworkAction?): Boolean {
    if (trigger.connectionMode == OpeningTrigger.ConnectionMode.BLE_ONLY) {
      return true
    } else {
      // With no Context, the network is taken as available.
      val networkAvailable = context?.let(NetworkTriggerHelper::isNetworkAvailable) ?: true
      if (reader.isNetworkSupported && networkAvailable) {
        // A missing networkCondition counts as yes; a NETWORK_ONLY trigger never asks for BLE
        // fallback, whatever failedNetworkShouldFallbackToBle returns.
        if (trigger.networkCondition?.shoudlUseNetwork(reader) ?: true) {
          doOpenAction.run(reader, openingType, trigger.failedNetworkShouldFallbackToBle() && trigger.connectionMode != OpeningTrigger.ConnectionMode.NETWORK_ONLY)
          return false
        } else if (trigger.connectionMode == OpeningTrigger.ConnectionMode.NETWORK_ONLY) {
          doNotOpenAction?.let { it.run() }
          return false
        }
      } else if (trigger.connectionMode == OpeningTrigger.ConnectionMode.NETWORK_ONLY) {
        doNotOpenAction?.let { it.run() }
        return false
      }
    }

    // Reached for any mode but NETWORK_ONLY that did not take the network path.
    return true
  }
}
