/*
 * Sends a CacheValue to the tracker's mixpanel client as an event named by the value's accessor
 * key. The event carries the value's own entries plus two added ones: the elapsed time in hours
 * and the network state. The class is a function type, so an instance can be passed wherever a
 * CacheValue callback is expected, and invoke just calls track.
 */
package app.reflect

import java.util.concurrent.TimeUnit

class FlushListener(val settings: AnalyticsTracker) : (CacheValue) -> Unit {
  override operator fun invoke(value: CacheValue) = track(value)

  fun track(value: CacheValue) {
    // Works on a mutable copy, so the added entries never change the CacheValue's own map.
    val values = value.values.toMutableMap<String, Any>()
    // Stores endpointConfig's elapsed time as whole hours, and toHours drops any remainder:
    // 5,400,000 ms becomes 1.
    values[StringCipher.decodeWithTwoKeys("",
        (StringKeyGamma.seed() xor 0x1728b2cb).toChar(),
        (StringKeyAlpha.seed() xor 0x9b265f0c.toInt()).toChar())] = with(settings) {
      TimeUnit.MILLISECONDS.toHours(endpointConfig.elapsedTime)
    }
    // Stores the device's network availability under a second decoded key.
    values[StringCipher.decodeWithThreeKeys("",
        (StringKeyAlpha.seed() xor 0x9b265f33.toInt()).toChar(),
        (StringKeyAlpha.seed() xor 0x9b265f4e.toInt()).toChar(),
        (StringKeyBeta.seed() xor 0xbd099d4c.toInt()).toChar())] = with(settings) {
      deviceInfo.isNetworkAvailable
    }

    with(settings) { logger }

    // The message is assembled but never written to the logger.
    val message = "${StringCipher.decodeWithTwoKeys("",
        (StringKeyDelta.seed() xor 0xac932173.toInt()).toChar(),
        (StringKeyDelta.seed() xor 0xac93210b.toInt()).toChar())}${value.accessor}${StringCipher.decodeWithThreeKeys("",
        (StringKeyAlpha.seed() xor 0x9b265f1c.toInt()).toChar(),
        (StringKeyAlpha.seed() xor 0x9b265fc5.toInt()).toChar(),
        (StringKeyAlpha.seed() xor 0x9b265f0d.toInt()).toChar())}"

    // The event name comes from the accessor's key, and the payload is the copy with both added
    // entries.
    with(settings) { mixpanel }.trackMap(value.accessor.key, values)
  }
}
