/*
 * Returns the beacon's address, or a decoded fallback string when the beacon or its address is
 * null.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.ble.Device

fun addressOf(device: Beacon?): String {
    return device?.address() ?: StringDecoder2.decodeWithAltTable(
        "",
        (CharKeyC.nextInt() xor 0xbd099d66.toInt()).toChar(),
        (CharKeyB.nextInt() xor 0x9b265f45.toInt()).toChar(),
        (CharKeyB.nextInt() xor 0x9b265f0c.toInt()).toChar()
    )
}
