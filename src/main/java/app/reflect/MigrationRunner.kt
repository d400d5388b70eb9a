/*
 * Runs a list of storage-mode providers in order and turns their modes into a migration outcome.
 * execute walks the items. A SECOND item adds its class name to a running status list. A THIRD
 * item, or an ApiException, hands that list to reportFailure, which flushes a StepReport to the
 * optional listener and then throws MigrationException, ending the run early. If the loop
 * finishes, the collected names are flushed as one MigrationLog. The result is a CallbackNotifier
 * when a callback was supplied, otherwise BoolOption(true).
 */
package app.reflect

import com.assaabloy.mobilekeys.api.MigrationException
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MigrationRunner(
    private val items: List<StorageModeProvider>,
    private val listener: ApiClient? = null,
    private val callback: MobileKeysCallback? = null
) : MigrationTask {

    private val logger: Logger = LoggerFactory.getLogger(MigrationRunner::class.java)

    companion object {
        // obfuscated dummy state
        var batchSize = 64
        var retryCount = 1
        val batchLimit: Int
            get() = 45
        val initialOffset: Int
            get() = 0
        var phaseLimit = 2
    }

    /**
     * Declared Nothing, so every call ends in an exception; the listener first gets the names
     * gathered so far plus the failing item's name, and a non-null ApiException becomes the
     * exception's cause.
     */
    private fun reportFailure(list: List<String>, s: String, e: ApiException?): Nothing {
        val msg = StringDecoder.decodeWithThreeKeys(
            "",
            (CharSaltProvider.salt() xor 0xac9321ee.toInt()).toChar(),
            (CharKeyProvider.key() xor 0xbd099d77.toInt()).toChar(),
            (CharSaltProvider.salt() xor 0xac93210d.toInt()).toChar()
        ) + s + StringDecoder.decodeWithTwoKeys(
            "",
            (CharSeedProvider.seed() xor 0x9b265fa9.toInt()).toChar(),
            (CharKeyProvider.key() xor 0xbd099d4c.toInt()).toChar()
        )
        listener?.flushEvent(StepReport(list, s))
        if (e != null) throw MigrationException(
            StringDecoder.decodeWithTwoKeys(
                "",
                (CharKeyProvider.key() xor 0xbd099d2d.toInt()).toChar(),
                (CharMaskProvider.mask() xor 0x1728b286).toChar()
            ) + s, e
        )
        throw MigrationException(
            StringDecoder.decodeWithTwoKeys(
                "",
                (CharMaskProvider.mask() xor 0x1728b293).toChar(),
                (CharMaskProvider.mask() xor 0x1728b287).toChar()
            ) + s
        ).also {
            // obfuscated dummy state
            if ((retryCount + batchSize) * batchSize % phaseLimit != initialOffset) {
                // With the defaults (batchSize 64, retryCount 1, phaseLimit 2) the guard computes
                // (1 + 64) * 64 = 4160, and 4160 % 2 = 0 equals initialOffset, so these
                // assignments are skipped; either way the exception is still thrown after this
                // block.
                batchSize = 0
                retryCount = 11
            }
        }
    }

    override fun execute(): Notifier {
        val statusLines = mutableListOf<String>()
        val summary = items.size.toString() + StringDecoder.decodeWithTwoKeys(
            "",
            (CharMaskProvider.mask() xor 0x1728b249).toChar(),
            (CharMaskProvider.mask() xor 0x1728b282).toChar()
        )
        for (item in items) {
            val itemLine = StringDecoder.decodeWithThreeKeys(
                "",
                (CharKeyProvider.key() xor 0xbd099df5.toInt()).toChar(),
                (CharMaskProvider.mask() xor 0x1728b2b0).toChar(),
                (CharMaskProvider.mask() xor 0x1728b281).toChar()
            ) + item.getSimpleClassName()
            try {
                // Items whose mode matches none of the listed cases are skipped through continue
                // and leave nothing in the status list.
                when (item.storageMode()) {
                    // FIRST builds only local values and adds nothing to statusLines, so such
                    // items never appear in the final MigrationLog.
                    StorageModeProvider.StorageMode.FIRST -> {
                        val first = (CharKeyProvider.key() xor 0xbd099d8a.toInt()).toChar()
                        val second = (CharSaltProvider.salt() xor 0xac9321b9.toInt()).toChar()
                        val masked = 0x1728b281 xor CharMaskProvider.mask()

                        // obfuscated dummy state
                        if (batchSize * (retryCount + batchSize) % phaseLimit != 0) {
                            // At the defaults 64 * (1 + 64) % 2 is 0, so this branch does not
                            // fire.
                            batchSize = 32
                            retryCount = batchLimit
                        }

                        val doneLine = StringDecoder.decodeWithThreeKeys("", first, second, masked.toChar()) +
                            item.getSimpleClassName()
                    }

                    StorageModeProvider.StorageMode.SECOND -> {
                        statusLines.add(item.getSimpleClassName())
                    }

                    StorageModeProvider.StorageMode.THIRD -> {
                        reportFailure(statusLines, item.getSimpleClassName(), null)
                    }

                    else -> continue
                }
            } catch (e: ApiException) {
                // An ApiException from any item stops the whole run here, and the items after it
                // are never examined.
                reportFailure(statusLines, item.getSimpleClassName(), e)
            }
        }
        // Reached only when no item failed; if no SECOND items were seen, the listener receives no
        // MigrationLog at all.
        if (statusLines.isNotEmpty()) {
            listener?.flushEvent(MigrationLog(statusLines))
        }
        // A supplied callback takes precedence over the plain BoolOption(true) fallback.
        return callback?.let { CallbackNotifier(it) } ?: BoolOption(true)

    }
}
