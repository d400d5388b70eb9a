/*
 * Reports whether the device runs Android below N (API 24) and its manufacturer or brand name
 * matches a string decoded during the check, ignoring case. invoke lets the object be called as a
 * function that returns that answer.
 */
package app.reflect

object LegacyDeviceCheck : () -> Boolean {

    init {
        // Throws on the first pass; the exception is swallowed.
        try {
            while (true) {
                (null as String?)!!.length
            }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun constTwo() = 2
    @JvmStatic
    fun constZero() = 0
    @JvmStatic
    fun constOne() = 1
    @JvmStatic
    fun constThirtyOne() = 31

    override fun invoke(): Boolean {
        // Results are discarded.
        (constThirtyOne() + constOne()) * constThirtyOne() % constTwo()
        constZero()
        return isLegacyDevice()
    }

    fun isLegacyDevice(): Boolean {
        // The SDK test comes first, so on N and later no name is decoded. any stops at the first
        // match, so BRAND is read only when MANUFACTURER does not match.
        return if (
            android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N &&
            listOf(
                android.os.Build.MANUFACTURER,
                android.os.Build.BRAND
            ).any {
                // The expected name is decoded again for each of the two names.
                val expected = StringDecoder.decodeWithAltTable(
                    "",
                    (ConstantsDelta.currentSeed() xor 0xac9321f7.toInt()).toChar(),
                    (CharKeyB.nextInt() xor 0x9b265f8d.toInt()).toChar(),
                    (CharKeyA.nextInt() xor 0x1728b282).toChar()
                )
                val matches = it.equals(expected, ignoreCase = true)
                // Results are discarded.
                (constThirtyOne() + constOne()) * constThirtyOne() % constTwo()
                constZero()
                matches
            }
        ) {
            true
        } else {
            false
        }
    }
}
