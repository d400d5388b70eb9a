/*
 * Bound mutable property reference for PeripheralController. get and set forward to the static
 * getConnection and setConnection with the receiver cast back to PeripheralController. The owner
 * is that class's Kotlin class object.
 */
package app.reflect

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PeripheralsReference(
    controller: PeripheralController
) : MutablePropertyReference0(controller) {
    override fun get(): Any? {
        return PeripheralController.getConnection(receiver as PeripheralController)
    }

    /**
     * Computed per access from two characters, each the XOR of a key source's next value with a
     * constant.
     */
    override val name: String
        get() = StringDecoder2.decode(
            "",
            (CharKeyC.nextInt() xor 0xbd099d94.toInt()).toChar(),
            (ConstantsDelta.currentSeed() xor 0xac93210a.toInt()).toChar()
        )

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PeripheralController::class.java)
    }

    override fun getSignature(): String {
        return StringDecoder2.decodeWithAltTable(
            "",
            (CharKeyB.nextInt() xor 0x9b265f0e.toInt()).toChar(),
            (CharKeyB.nextInt() xor 0x9b265fe7.toInt()).toChar(),
            (CharMask.nextInt() xor 0x1728b285).toChar()
        )
    }

    override fun set(value: Any?) {
        // The value must be a non-null Connection, or the cast throws and nothing is set.
        PeripheralController.setConnection(receiver as PeripheralController, value as Connection)
    }
}
