/*
 * Exposes the connectionHandler of one bound BleReaderManager as a Kotlin mutable property
 * reference, so reflective reads and writes go straight to that field.
 */
package app.reflect

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class HandlerPropertyReference(connection : BleReaderManager) : MutablePropertyReference0(connection) {
    override val name: String
        get() = u3bau3bau3bau3bau3bau3b9u3b9.Р04200420РР04200420("",
                (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() xor 0xac932190.toInt()).toChar(),
                (u3bau3b6u3bau3bau3bau3bau3ba.ѤѤѤ0464ѤѤ0464() xor 0x9b265f0f.toInt()).toChar())

    /**
     * The owner is BleReaderManager's Kotlin class, the same type that get and set cast the
     * receiver to.
     */
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(BleReaderManager::class.java)

    override fun getSignature(): String = u3bau3bau3bau3bau3bau3b9u3b9.Р0420Р0420Р04200420("",
            (u3bau3b6u3bau3bau3bau3bau3ba.ѤѤѤ0464ѤѤ0464() xor 0x9b265fad.toInt()).toChar(),
            (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() xor 0x1728b299).toChar(),
            (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() xor 0xac932109.toInt()).toChar())

    override fun get(): Any? {
        return (this.receiver as BleReaderManager).connectionHandler
    }

    /**
     * Any value that is not a ConnectionHolder, null included, makes the cast throw.
     */
    override fun set(value: Any?) {
        (this.receiver as BleReaderManager).connectionHandler = value as BleReaderManager.ConnectionHolder
    }

}
