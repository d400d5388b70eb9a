/*
 * Clears expired entries from a peripheral map. It fetches a Long by reflection from a static
 * no-argument method and passes it to removeExpired as the cutoff. Nothing happens when the map is
 * empty.
 */
package app.reflect

import java.lang.reflect.InvocationTargetException

class EntryRemover<T>(
    val peripherals: Map<String, T>,
    val removeExpired: (Long) -> Unit
) : Evictable<Void> {
    /**
     * The argument is ignored, and an empty map skips the reflective lookup entirely.
     */
    override fun evict(arg: Void?) {
        if (peripherals.isNotEmpty()) {
            // Resolves a static no-arg method by reflection and hands its Long result to removeExpired.
            val isclass: Class<*> = Class.forName(
                StringDecoder2.decodeWithAltTable(
                    "",
                    (ConstantsDelta.currentSeed() xor 0xac9321e6.toInt()).toChar(),
                    (ConstantsDelta.currentSeed() xor 0xac9321f8.toInt()).toChar(),
                    (ConstantsDelta.currentSeed() xor 0xac93210e.toInt()).toChar()
                )
            )
            val nmethod = isclass.getMethod(
                StringDecoder2.decode(
                    "",
                    (CharKeyC.nextInt() xor 0xbd099d4f.toInt()).toChar(),
                    (CharKeyC.nextInt() xor 0xbd099d4a.toInt()).toChar()
                )
            )
            // Rethrowing the cause lets the callee's own exception propagate rather than the
            // reflection wrapper. The Long cast fails if the method returns null or a non-Long.
            val ntime = (try {
                nmethod.invoke(null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }) as Long

            removeExpired(ntime)
        }
    }
}
