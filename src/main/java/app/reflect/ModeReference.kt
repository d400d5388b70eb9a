/*
 * Bound mutable property reference on a PeripheralController whose get and set delegate to the
 * controller's static getConnection and setConnection. Its name and signature strings are rebuilt
 * from key-derived characters on each call. Its owner is the PeripheralController class.
 */
package app.reflect

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ModeReference(
    controller: PeripheralController
) : MutablePropertyReference0(controller) {
    override fun get(): Any? {
        return PeripheralController.getConnection(receiver as PeripheralController)
    }

    /**
     * Each access pulls fresh values from the key sources, so repeated reads advance their state.
     */
    override val name: String
        get() = StringDecoder2.decodeWithAltTable(
            "",
            (CharKeyB.nextInt() xor 0x9b265f41.toInt()).toChar(),
            (CharKeyB.nextInt() xor 0x9b265f5f.toInt()).toChar(),
            (ConstantsDelta.currentSeed() xor 0xac93210c.toInt()).toChar()
        )

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PeripheralController::class.java)
    }

    override fun getSignature(): String {
        return StringDecoder2.decode(
            "",
            (CharMask.nextInt() xor 0x1728b29d).toChar(),
            (CharMask.nextInt() xor 0x1728b280).toChar()
        )
    }

    override fun set(value: Any?) {
        // A null or non-Connection value makes the cast throw before setConnection runs.
        PeripheralController.setConnection(receiver as PeripheralController, value as Connection)
    }
}
