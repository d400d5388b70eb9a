/*
 * Exposes a PeripheralController's connection as a bound mutable property reference for Kotlin
 * reflection. Reads and writes go through PeripheralController's static getConnection and
 * setConnection, applied to the controller given at construction. The owner is reported as the
 * PeripheralController class.
 */
package app.reflect

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ActionReference(
    controller: PeripheralController
) : MutablePropertyReference0(controller) {
    override fun get(): Any? {
        return PeripheralController.getConnection(receiver as PeripheralController)
    }

    /**
     * Rebuilt on every read, with each character taken from the next value of a key source XORed
     * with a constant.
     */
    override val name: String
        get() = StringDecoder2.decodeWithAltTable(
            "",
            (CharKeyC.nextInt() xor 0xbd099dac.toInt()).toChar(),
            (CharKeyB.nextInt() xor 0x9b265f4b.toInt()).toChar(),
            (CharKeyC.nextInt() xor 0xbd099d4f.toInt()).toChar()
        )

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PeripheralController::class.java)
    }

    override fun getSignature(): String {
        return StringDecoder2.decode(
            "",
            (ConstantsDelta.currentSeed() xor 0xac93216a.toInt()).toChar(),
            (CharKeyC.nextInt() xor 0xbd099d49.toInt()).toChar()
        )
    }

    override fun set(value: Any?) {
        // Throws if value is null or not a Connection, because the cast targets a non-null type.
        PeripheralController.setConnection(receiver as PeripheralController, value as Connection)
    }
}
