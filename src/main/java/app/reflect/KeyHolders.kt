/*
 * Holds fixed 32-bit Int values, one per singleton object, each in a private compile-time constant
 * STATE. Every accessor of every object takes no arguments and returns its STATE unchanged, so a
 * result never varies from one call to the next. @JvmStatic lets Java call the accessors as static
 * methods, and Kotlin calls them through the object. Across all the objects only four values
 * occur: 0x1728b200, 0x9b265f00, 0xac932100 and 0xbd099d00, each with a zero low byte.
 */
package app.reflect

// The obfuscator's key and seed holders. Each hands out the fixed state value that its callers
// mix with their own constants to form the key characters of the string decoders.

object AlphaMask { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun value() = STATE }
/**
 * Hex literals above 0x7FFFFFFF, such as 0x9b265f00, are Long in Kotlin, so toInt() keeps the low
 * 32 bits and yields a negative Int: 2602983168 − 4294967296 = −1691984128, which nextInt()
 * returns.
 */
object Base64Helper { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun nextInt() = STATE }
/**
 * 0xbd099d00 is 3171523840 as a Long; after toInt() the constant is 3171523840 − 4294967296 =
 * −1123443456.
 */
object BetaMask { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun value() = STATE }
/**
 * Both seed() and value() return the same constant. 0x1728b200 fits in an Int as 388542976, so
 * toInt() leaves it unchanged and the value stays positive.
 */
object CharKey1728 { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun seed() = STATE; @JvmStatic fun value() = STATE }
object CharKey9b26 { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun seed() = STATE; @JvmStatic fun value() = STATE }
/**
 * Despite the name nextInt(), no sequence advances: key() and nextInt() both return −1691984128 on
 * every call.
 */
object CharKeyA { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun key() = STATE; @JvmStatic fun nextInt() = STATE }
/**
 * 0xac932100 is 2895323392 as a Long and −1399643904 after toInt(); seed() and value() both hand
 * out that Int.
 */
object CharKeyAc93 { private const val STATE = 0xac932100.toInt(); @JvmStatic fun seed() = STATE; @JvmStatic fun value() = STATE }
object CharKeyB { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun key() = STATE; @JvmStatic fun nextInt() = STATE }
object CharKeyBd09 { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun seed() = STATE; @JvmStatic fun value() = STATE }
/**
 * Holders with unrelated names can share one value: CharKeyBeta, CharKeyAc93 and CharMask all
 * return the 0xac932100 constant. Replacing a call to one holder with a call to another keeps the
 * result only when both hold the same constant.
 */
object CharKeyBeta { private const val STATE = 0xac932100.toInt(); @JvmStatic fun value() = STATE }
object CharKeyC { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun key() = STATE; @JvmStatic fun nextInt() = STATE }
object CharKeyD { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun key() = STATE; @JvmStatic fun nextInt() = STATE }
object CharKeyE { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun nextInt() = STATE }
object CharKeyF { private const val STATE = 0xac932100.toInt(); @JvmStatic fun nextInt() = STATE }
object CharKeyGamma { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun value() = STATE }
object CharKeyProvider { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun key() = STATE }
/**
 * maskValue(), nextInt() and value() all return the same −1399643904, so it makes no difference
 * which one a caller picks.
 */
object CharMask { private const val STATE = 0xac932100.toInt(); @JvmStatic fun maskValue() = STATE; @JvmStatic fun nextInt() = STATE; @JvmStatic fun value() = STATE }
object CharMaskBase { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun mask() = STATE }
object CharMaskOffset { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun mask() = STATE }
object CharMaskProvider { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun mask() = STATE }
/**
 * mask() applies no masking; it only returns −1691984128.
 */
object CharMaskSeed { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun mask() = STATE }
object CharMaskShift { private const val STATE = 0xac932100.toInt(); @JvmStatic fun mask() = STATE }
object CharMaskSource { private const val STATE = 0xac932100.toInt(); @JvmStatic fun mask() = STATE }
object CharMaskStore { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun mask() = STATE }
object CharMaskTable { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun mask() = STATE }
object CharPad { private const val STATE = 0xac932100.toInt(); @JvmStatic fun value() = STATE }
object CharSalt { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun saltValue() = STATE; @JvmStatic fun value() = STATE }
object CharSaltProvider { private const val STATE = 0xac932100.toInt(); @JvmStatic fun salt() = STATE }
object CharSeed { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun seedValue() = STATE; @JvmStatic fun value() = STATE }
object CharSeedProvider { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun seed() = STATE }
/**
 * shiftValue() performs no shift; it returns the constant −1691984128.
 */
object CharShift { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun shiftValue() = STATE }
object CipherMask { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun value() = STATE }
object CipherSalt { private const val STATE = 0xac932100.toInt(); @JvmStatic fun value() = STATE }
object CipherSeed { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun value() = STATE }
object ConstantKeyScheduleB { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun nextInt() = STATE }
object ConstantKeyScheduleC { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun nextInt() = STATE }
object ConstantKeys { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun nextInt() = STATE }
/**
 * currentSeed(), delta() and key() all return the same constant; none of them takes a parameter or
 * changes anything.
 */
object ConstantsDelta { private const val STATE = 0xac932100.toInt(); @JvmStatic fun currentSeed() = STATE; @JvmStatic fun delta() = STATE; @JvmStatic fun key() = STATE }
object DecoderKeyAlpha { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun key() = STATE }
object DecoderKeyBeta { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun key() = STATE }
object DecoderKeyDelta { private const val STATE = 0xac932100.toInt(); @JvmStatic fun key() = STATE }
object DecoderKeyGamma { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun key() = STATE }
object DeltaMask { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun value() = STATE }
/**
 * EncodingBase.currentSeed() and LongStateRng.currentSeed() hold the same 0xac932100 constant and
 * give the same −1399643904.
 */
object EncodingBase { private const val STATE = 0xac932100.toInt(); @JvmStatic fun currentSeed() = STATE }
object FirstKeyMask { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun value() = STATE }
object FirstKeySource { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun seed() = STATE }
object FourthKeyMask { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun value() = STATE }
object FourthKeySource { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun seed() = STATE }
object GammaMask { private const val STATE = 0xac932100.toInt(); @JvmStatic fun value() = STATE }
object KeyMask { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun value() = STATE }
object KeyPad { private const val STATE = 0xac932100.toInt(); @JvmStatic fun value() = STATE }
object KeySalt { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun value() = STATE }
object KeySeed { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun value() = STATE }
object KeySeed1728 { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun seed() = STATE; @JvmStatic fun value() = STATE }
/**
 * KeySeed9B26 and KeySeed9b26 differ only in letter case. Kotlin names are case-sensitive, so they
 * are separate objects, yet both return −1691984128.
 */
object KeySeed9B26 { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun value() = STATE }
object KeySeed9b26 { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun seed() = STATE; @JvmStatic fun value() = STATE }
object KeySeedAC93 { private const val STATE = 0xac932100.toInt(); @JvmStatic fun value() = STATE }
object KeySeedAc93 { private const val STATE = 0xac932100.toInt(); @JvmStatic fun seed() = STATE; @JvmStatic fun value() = STATE }
object KeySeedBD09 { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun value() = STATE }
object KeySeedBd09 { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun seed() = STATE; @JvmStatic fun value() = STATE }
object KeyStream { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun nextInt() = STATE }
/**
 * Declares both a function currentSeed() and a property currentSeed. Kotlin allows this because
 * the function is called with parentheses, and Java reaches the property as getCurrentSeed(). Both
 * yield the Int −1399643904.
 */
object LongStateRng { private const val STATE = 0xac932100.toInt(); @JvmStatic fun currentSeed() = STATE; val currentSeed get() = STATE }
object MaskProvider { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun mask() = STATE }
object MaskSeed { private const val STATE = 0xac932100.toInt(); @JvmStatic fun value() = STATE }
object MaskSource { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun mask() = STATE }
/**
 * nextMask() returns the positive 388542976 on every call; nothing rotates or shifts between
 * calls.
 */
object MaskStream { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun nextMask() = STATE }
object OffsetProvider { private const val STATE = 0xac932100.toInt(); @JvmStatic fun offset() = STATE }
object OffsetSource { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun offset() = STATE }
object PadSource { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun pad() = STATE }
object PrimaryCharKey { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun value() = STATE }
object PrimaryKeySource { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun seed() = STATE }
object QuaternaryKeySource { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun seed() = STATE }
object SaltProvider { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun salt() = STATE }
object SaltSource { private const val STATE = 0xac932100.toInt(); @JvmStatic fun salt() = STATE }
object SaltStream { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun nextSalt() = STATE }
object SecondKeyMask { private const val STATE = 0xac932100.toInt(); @JvmStatic fun value() = STATE }
object SecondKeySource { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun seed() = STATE }
object SecondaryCharKey { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun value() = STATE }
object SecondaryKeySource { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun seed() = STATE }
object Seed { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun key() = STATE }
/**
 * Seed1728, Seed9b26, SeedAc93 and SeedBd09 hold the constants whose leading hex digits their
 * names end with. The names of other holders, such as SeedAlpha, do not show which value they
 * hold.
 */
object Seed1728 { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun value() = STATE }
object Seed9b26 { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun value() = STATE }
object SeedAc93 { private const val STATE = 0xac932100.toInt(); @JvmStatic fun value() = STATE }
object SeedAlpha { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun value() = STATE }
object SeedBd09 { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun value() = STATE }
object SeedBeta { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun value() = STATE }
object SeedDelta { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun value() = STATE }
object SeedGamma { private const val STATE = 0xac932100.toInt(); @JvmStatic fun value() = STATE }
object SeedProvider { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun seed() = STATE }
/**
 * nextInt() and seed() give the same 388542976, and repeated calls to nextInt() yield that number
 * each time.
 */
object SeedSource { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun nextInt() = STATE; @JvmStatic fun seed() = STATE }
object ShiftSeed { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun value() = STATE }
/**
 * Keeps no 64-bit state: nextInt() returns the Int constant −1691984128 each time.
 */
object SplitMix64 { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun nextInt() = STATE }
object StringKey1728 { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun key() = STATE }
object StringKey9b26 { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun key() = STATE }
object StringKeyAc93 { private const val STATE = 0xac932100.toInt(); @JvmStatic fun key() = STATE }
object StringKeyAlpha { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun seed() = STATE }
object StringKeyBd09 { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun key() = STATE }
object StringKeyBeta { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun seed() = STATE }
object StringKeyDelta { private const val STATE = 0xac932100.toInt(); @JvmStatic fun seed() = STATE }
object StringKeyGamma { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun seed() = STATE }
object TertiaryCharKey { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun value() = STATE }
object ThirdKeyMask { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun value() = STATE }
object ThirdKeySource { private const val STATE = 0xac932100.toInt(); @JvmStatic fun seed() = STATE }
/**
 * value() returns −1123443456; no xor takes place here, and only the constant is handed back.
 */
object XorBase { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun value() = STATE }
object XorKeySource { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun primaryKey() = STATE }
object XorOffset { private const val STATE = 0xac932100.toInt(); @JvmStatic fun value() = STATE }
object XorSalt { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun value() = STATE }
object XorSeed { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun value() = STATE }
object XorSeedSource { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun seed() = STATE }
/**
 * XorShift128Plus and XorShiftRandom also return their constants unchanged, −1123443456 and
 * 388542976; no shift or xor is applied anywhere in these holders.
 */
object XorShift128Plus { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun nextInt() = STATE }
object XorShiftRandom { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun nextInt() = STATE }
/**
 * Like the rest, each of these four objects returns its STATE unchanged. Between them they hold
 * each of the four constants exactly once: 0xbd099d00, 0x9b265f00, 0x1728b200 and 0xac932100.
 */
object u3bau3b6u3b6u3bau3bau3bau3ba { private const val STATE = 0xbd099d00.toInt(); @JvmStatic fun Ѥ0464Ѥ04640464Ѥ0464() = STATE }
object u3bau3b6u3bau3bau3bau3bau3ba { private const val STATE = 0x9b265f00.toInt(); @JvmStatic fun ѤѤѤ0464ѤѤ0464() = STATE }
object u3bau3bau3b6u3bau3bau3bau3ba { private const val STATE = 0x1728b200.toInt(); @JvmStatic fun ѤѤ04640464ѤѤ0464() = STATE }
/**
 * Its accessor returns −1399643904, the Int form of 0xac932100.
 */
object u3bau3bau3bau3b6u3bau3bau3ba { private const val STATE = 0xac932100.toInt(); @JvmStatic fun ѤѤ0464Ѥ0464Ѥ0464() = STATE }
