/*
 * Cache value under the inverse key with no stored values, whose defaults map one decoded key to
 * -1.
 */
package app.reflect

class InverseSettings : BaseMigration(CacheValue.Keys.inverse) {

  override val defaultValues get() = mapOf(key to -1)

  companion object {
    // Decoded once in the companion and shared by every instance.
    val key = StringCipher.decodeWithTwoKeys("",
        (StringKeyBeta.seed() xor 0xbd099d55.toInt()).toChar(),
        (StringKeyGamma.seed() xor 0x1728b286).toChar())
  }
}
