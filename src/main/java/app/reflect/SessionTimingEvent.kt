/*
 * Builds a BaseMigration report under CacheValue.Keys.reportName with three entries: a decoded
 * prefix joined to the label, the address, and the timestamp in milliseconds. toString joins the
 * same three values between decoded separators. Every key and text piece comes from
 * StringDecoder2, fed characters from the CharKey sources. Kotlin evaluates these calls left to
 * right, once per event or per toString call. The companion's three prefixes are decoded once,
 * when it is initialized.
 */
package app.reflect

class SessionTimingEvent(private val label: String, private val address: String, private val timestampMillis: Long) :
    BaseMigration(CacheValue.Keys.reportName, *arrayOf(

        StringDecoder2.decode("",
            (CharKeyB.nextInt() xor 0x9b265ff9.toInt()).toChar(),
            (CharKeyE.nextInt() xor 0x1728b280).toChar()) to
            StringDecoder2.decodeWithAltTable("",
                (CharKeyE.nextInt() xor 0x1728b20b).toChar(),
                (CharKeyF.nextInt() xor 0xac93218c.toInt()).toChar(),
                (CharKeyF.nextInt() xor 0xac93210d.toInt()).toChar()) + label,
        StringDecoder2.decodeWithAltTable("",
            (CharKeyA.nextInt() xor 0xbd099d3e.toInt()).toChar(),
            (CharKeyE.nextInt() xor 0x1728b220).toChar(),
            (CharKeyE.nextInt() xor 0x1728b280).toChar()) to address,
        StringDecoder2.decodeWithAltTable("",
            (CharKeyF.nextInt() xor 0xac932156.toInt()).toChar(),
            (CharKeyF.nextInt() xor 0xac93216b.toInt()).toChar(),
            (CharKeyA.nextInt() xor 0xbd099d4a.toInt()).toChar()) to timestampMillis,)) {
    /**
     * Builds a new string on every call and decodes its separators again each time.
     */
    override fun toString(): String {
        return StringDecoder2.decode("",
            (CharKeyB.nextInt() xor 0x9b265f1f.toInt()).toChar(),
            (CharKeyE.nextInt() xor 0x1728b287).toChar()) +
            label +
            StringDecoder2.decodeWithAltTable("",
                (CharKeyA.nextInt() xor 0xbd099d1b.toInt()).toChar(),
                (CharKeyB.nextInt() xor 0x9b265fd0.toInt()).toChar(),
                (CharKeyF.nextInt() xor 0xac93210c.toInt()).toChar()) +
            address +
            StringDecoder2.decode("",
                (CharKeyB.nextInt() xor 0x9b265ff4.toInt()).toChar(),
                (CharKeyF.nextInt() xor 0xac93210e.toInt()).toChar()) +
            timestampMillis
    }

    companion object {
        @JvmField
        val timestampPrefix: String = StringDecoder2.decode("",
            (CharKeyF.nextInt() xor 0xac932100.toInt()).toChar(),
            (CharKeyB.nextInt() xor 0x9b265f09.toInt()).toChar())
        @JvmField
        val addressPrefix: String = StringDecoder2.decode("",
            (CharKeyB.nextInt() xor 0x9b265f45.toInt()).toChar(),
            (CharKeyF.nextInt() xor 0xac932108.toInt()).toChar())
        @JvmField
        val labelPrefix: String = StringDecoder2.decode("",
            (CharKeyA.nextInt() xor 0xbd099d56.toInt()).toChar(),
            (CharKeyF.nextInt() xor 0xac932108.toInt()).toChar())
    }
}
