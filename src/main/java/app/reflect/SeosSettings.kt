/*
 * Cache value under the keySource key with no stored values, whose defaults map one decoded key to
 * 1.
 */
package app.reflect

class SeosSettings : BaseMigration(CacheValue.Keys.keySource) {

  /**
   * Each read builds a new one-entry map.
   */
  override val defaultValues get() = mapOf(key to 1)

  companion object {
    val key = StringCipher.decodeWithThreeKeys("",
        (StringKeyGamma.seed() xor 0x1728b297).toChar(),
        (StringKeyGamma.seed() xor 0x1728b217).toChar(),
        (StringKeyGamma.seed() xor 0x1728b282).toChar())
  }
}
