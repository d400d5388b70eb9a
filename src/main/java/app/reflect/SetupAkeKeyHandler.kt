/*
 * Validates a setup key tag, then passes it to AkeKeyProcessor.
 */
@file:JvmName("SetupAkeKeyHandler")

package app.reflect

import com.assaabloy.mobilekeys.api.tsm.SetupAkeKey

fun handleSetupAkeKey(tag: SetupAkeKey) {
    tag.validate()
    KeySlots.Slot.DEFAULT
    AkeKeyProcessor.process(tag)
}
