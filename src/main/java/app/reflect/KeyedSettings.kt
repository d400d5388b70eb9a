/*
 * Cache value under the keyed key that stores the given keyCount under the decoded tag and has no
 * defaults.
 */
package app.reflect

class KeyedSettings(keyCount: Int)
  : BaseMigration(CacheValue.Keys.keyed, tag to keyCount) {

  companion object {
    val tag = StringCipher.decodeWithTwoKeys("",
        (StringKeyGamma.seed() xor 0x1728b2cd).toChar(),
        (StringKeyAlpha.seed() xor 0x9b265f06.toInt()).toChar())
  }
}
