/*
 * Implements IntentSender with send methods that do nothing, so a caller holding an IntentSender
 * can send actions and intents with no effect; each instance still creates its own logger and tag
 * string.
 */
package app.reflect

import android.content.Intent
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class DefaultOpeningEventListener : IntentSender {
    val logger: Logger = LoggerFactory.getLogger(DefaultOpeningEventListener::class.java)

    val tag: String = u3bau3bau3bau3bau3bau3b9u3b9.Р04200420РР04200420("",
            (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() xor 0xbd099dd4.toInt()).toChar(),
            (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() xor 0xac93210f.toInt()).toChar())

    /**
     * All three send methods ignore their arguments and return at once.
     */
    @Suppress("EmptyFunctionBlock")
    override fun sendIntent(action: String, intent: Intent?) {

    }

    @Suppress("EmptyFunctionBlock")
    override fun sendActionWithIntent(action: String, intent: Intent) {

    }

    @Suppress("EmptyFunctionBlock")
    override fun sendAction(action: String) {


    }
}
