/*
 * Builds a BaseMigration under CacheValue.Keys.cacheKey with two pairs, each keyed by decoded
 * text: one holds the finished step names and one the failed step.
 */
package app.reflect

class StepReport(finishedSteps: List<String>, failedStep: String) : BaseMigration(
    CacheValue.Keys.cacheKey,
    StringCipher.decode("",
        (CipherSalt.value() xor 0xac932143.toInt()).toChar(),
        (CipherMask.value() xor 0x1728b287).toChar()) to finishedSteps,
    StringCipher.decode("",
        (CipherMask.value() xor 0x1728b23b).toChar(),
        (CipherSeed.value() xor 0xbd099d4b.toInt()).toChar()) to failedStep
) {
    companion object {
        @JvmField
        val prefix = StringCipher.decode("",
            (CipherSeed.value() xor 0xbd099d89.toInt()).toChar(),
            (CipherSalt.value() xor 0xac93210c.toInt()).toChar())
    }
}
