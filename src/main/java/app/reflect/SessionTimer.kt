/*
 * Stamps intents with a capture time and formatted date, keeps the latest of each, and reports
 * session durations. sendActionWithIntent stamps and reports at once. sendIntent prefers the stamp
 * an intent carries and otherwise uses the kept values. sendAction uses only the kept values,
 * which are 0 and the empty string until the first stamp.
 */
package app.reflect

import android.content.Intent
import app.reflect.StringDecoder.decode
import app.reflect.StringDecoder.decodeWithAltTable
import com.assaabloy.mobilekeys.api.MobileKeysApi
import java.text.SimpleDateFormat
import java.util.Date
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SessionTimer : IntentSender {
    val logger: Logger = LoggerFactory.getLogger(SessionTimer::class.java)
    /**
     * Built on the first use of api and then reused for every report.
     */
    private val apiLazy = lazy(HandlerResultLambda(this))
    private val api: Diagnostics
        get() = apiLazy.value

    private val timeExtraKey = decodeWithAltTable("", (CharMask.value() xor 0x9b265f09.toInt()).toChar(), (CharPad.value() xor 0xac9321c6.toInt()).toChar(), (CharPad.value() xor 0xac932109.toInt()).toChar())
    private val dateExtraKey = decode("", (CharPad.value() xor 0xac932147.toInt()).toChar(), (CharSeed.value() xor 0xbd099d4a.toInt()).toChar())
    
    private var lastTimestamp = 0L
    private var lastDate = ""

    val mobileKeys: ConnectionSession?
        get() = fetchMobileKeys()

    /**
     * Duration is the wall-clock time elapsed since startTime: a start of 1000 ms reported at 1750
     * ms gives 750, and that record is passed to api.
     */
    private fun report(startTime: Long, sessionId: String, date: String) {
        val duration = System.currentTimeMillis() - startTime
        val record = SessionTimingEvent(date, sessionId, duration)
        val message = decode("", (CharMask.value() xor 0x9b265fe7.toInt()).toChar(), (CharMask.value() xor 0x9b265f0a.toInt()).toChar()) + record
        api.flushEvent(record)
    }

    override fun sendActionWithIntent(sessionId: String, intent: Intent) {
        val now = System.currentTimeMillis()
        // The fields are updated before report so that later sendAction calls and sendIntent
        // fallbacks measure from this stamp.
        lastTimestamp = now
        intent.putExtra(timeExtraKey, now)
        
        val formatter = SimpleDateFormat(decode("", (CharPad.value() xor 0xac93212e.toInt()).toChar(), (CharSeed.value() xor 0xbd099d4d.toInt()).toChar()))
        val date = formatter.format(Date())
        lastDate = date
        intent.putExtra(dateExtraKey, date)

        report(lastTimestamp, sessionId, lastDate)
    }

    override fun sendIntent(sessionId: String, intent: Intent?) {
        // A date extra marks an intent stamped here, so its own time and date are used. Without
        // one, the intent's time is paired with the kept date, and a missing time reads as 0.
        val timestamp = if (intent != null) {
            val date = intent.getStringExtra(dateExtraKey)
            if (date != null) {
                val time = intent.getLongExtra(timeExtraKey, 0)
                report(time, sessionId, date)
                return
            }
            intent.getLongExtra(timeExtraKey, 0)
        } else {
            // With no intent, timing falls back to the last stamp made here.
            lastTimestamp
        }
        
        report(timestamp, sessionId, lastDate)
    }

    override fun sendAction(sessionId: String) {

        report(lastTimestamp, sessionId, lastDate)
    }

    companion object {
        private fun SessionTimer.fetchMobileKeys(): ConnectionSession? {
            // The lookup runs on every access of mobileKeys, and as? yields null when the instance
            // is not a ConnectionSession.
            return MobileKeysApi.getInstance().mobileKeys as? ConnectionSession
        }
    }
}
