/*
 * Exposes one APDU path as a card reader and APDU channel, backed either by a secure element
 * connection or by a reader session opened through MobileKeys. The secondary constructor sets up
 * the connection mode and selects the applet at once; in the other mode, connect or openSession
 * must run before any traffic. process sends to the connection when one exists and otherwise to
 * the session. transmitApdu always uses the session, and rewrites SELECT AID commands into a
 * select of the Seos applet. closeSession shuts down whichever side is open and then schedules a
 * readback.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.SeosApduFactory
import com.assaabloy.seos.access.apdu.StatusWord
import com.assaabloy.seos.access.util.SeosConstants

import java.io.Closeable
import java.io.IOException

import org.slf4j.LoggerFactory

class SeosReaderSession(private val keys: MobileKeys, private val context: ReaderContext): CardReader, ApduChannel, Closeable, ReaderSession
{
    private var session: ReaderSession? = null
    // Set once openSession succeeds and never cleared, so isReopenNeeded can tell a session that
    // later dropped from one that was never opened.
    private var sessionOpen = false

    private val logger = LoggerFactory.getLogger(SeosReaderSession::class.java)

    // The secure element connection that a session opened on the device side reads the applet through.
    private var connection: SecureElementConnection? = null
    // Tracks only the connection mode: set after the applet select returns, cleared in
    // closeSession.
    private var open = false

    @Throws(IOException::class)
    constructor(connection: SecureElementConnection, seosAppletAid: ByteArray, isStaticKeyUsed: Boolean) :
        this(MobileKeysApi.getInstance().mobileKeys, ReaderContext.DEFAULT) {
        this.connection = connection
        connection.select(seosAppletAid, isStaticKeyUsed)
        open = true
    }

    private fun ensureOpen() {
        // Runs before process's try block, so a closed channel throws IllegalStateException
        // instead of returning an error status.
        if (!isSessionOpen()) {
            throw IllegalStateException(StringDecoder.stringFromByte("", (KeyStream.nextInt() xor 0xbd099dac.toInt()).toChar(), (ConstantsDelta.currentSeed() xor 0xac93210e.toInt()).toChar()))
        }
    }

    // With a connection, both the open flag and the connection's own state must hold; without one,
    // the result is the session's state, which is false while no session exists.
    override fun isSessionOpen(): Boolean = connection?.let { open && it.isConnectionOpen } ?: isOpen()

    override fun process(apdu: ApduCommand): ApduResult {
        ensureOpen()
        return try {
            // session!! cannot meet null here: with no connection, ensureOpen already required
            // isOpen(), and that is false without a session. Any send failure becomes an UNKNOWN
            // status result.
            connection?.send(apdu) ?: session!!.process(apdu)
        } catch (e: Exception) {
            ApduResult(StatusWord.UNKNOWN.toBytes())
        }
    }

    override fun cardReader(): CardReader = this

    override fun close() = closeSession()

    fun requestReadback()
    {
        keys.scheduleReadback()
    }

    @Throws(ReaderSessionException::class)
    fun openSession()
    {
        // Repeated calls after the first success return without opening a second session.
        if (sessionOpen) return
        try {
            session = keys.openReaderSession();
            sessionOpen = true
        } catch (ex: MobileKeysException) {
            throw ReaderSessionException(StringDecoder.decode("", (StringKey1728.key() xor 0x1728b2b1).toChar(), (StringKey1728.key() xor 0x1728b282).toChar()), ex, StatusWord.UNKNOWN)
        } catch (ex: RuntimeException) {
            throw ReaderSessionException(StringDecoder.decode("", (StringKeyBd09.key() xor 0xbd099df7.toInt()).toChar(), (StringKey1728.key() xor 0x1728b28f).toChar()), ex, StatusWord.UNKNOWN)
        }
    }

    class ApduResponse(val bytes: ByteArray, val status: StatusWord)

    @Throws(ReaderSessionException::class)
    fun transmitApdu(bytes: ByteArray): ApduResponse
    {
        // Die Meldung wird nur aufgebaut, aber nicht ausgegeben.
        StringDecoder.decode("", (StringKeyBd09.key() xor 0xbd099d88.toInt()).toChar(), (StringKeyBd09.key() xor 0xbd099d48.toInt()).toChar()) + HexUtils.toHex(bytes)

        // A missing session gives FILE_NOT_FOUND even if a connection exists; the local name
        // shadows the open field.
        val open = session ?: throw ReaderSessionException(StringDecoder.decode("", (StringKey1728.key() xor 0x1728b285).toChar(), (StringKey1728.key() xor 0x1728b281).toChar()), StatusWord.FILE_NOT_FOUND)

        try {
            val command = ApduCommand.parse(bytes)

            // A SELECT for any valid AID actually selects the Seos applet. On NO_ERROR, the caller
            // gets a reply built for the AID it asked for. An invalid AID is answered with
            // FILE_NOT_FOUND without reaching the session.
            val result: ApduResult = if (command.isSelectAid()) {
                val data = command.getData()
                // Nur zulässige AIDs werden an das Seos-Applet weitergegeben.
                if (!ApduHelper.isValidAid(data)) {
                    HexUtils.toHex(data)
                    return ApduResponse(StatusWord.FILE_NOT_FOUND.toBytes(), StatusWord.FILE_NOT_FOUND)
                }
                val responseFromSeos = open.process(SeosApduFactory.selectAidCommand(SeosConstants.getSeosAppletAid()))
                if (responseFromSeos.status() == StatusWord.NO_ERROR) {
                    ApduHelper.selectAidResponse(data)
                } else {
                    responseFromSeos
                }
            } else {
                open.process(command)
            }

            StringDecoder.decodeWithAltTable("", (StringKey1728.key() xor 0x1728b28f).toChar(), (StringKeyAc93.key() xor 0xac9321e8.toInt()).toChar(), (StringKey9b26.key() xor 0x9b265f0b.toInt()).toChar()) + result.toHexString()
            return ApduResponse(result.toBytes(), result.status())
        } catch (e: RuntimeException) {
            HexUtils.toHex(bytes)
            // Runtime failures are posted on the event bus and answered with WRONG_LENGTH. The
            // cast requires keys to also be a ConnectionSession.
            val exception = ReaderErrorEvent(context, e)
            (keys as ConnectionSession).eventBus().post(exception)
            return ApduResponse(StatusWord.WRONG_LENGTH.toBytes(), StatusWord.WRONG_LENGTH)
        }
    }

    fun closeSession()
    {
        // session is not reset to null, so isOpen afterwards depends on the closed session's own
        // state.
        session?.close()
        connection?.let {
            if (open) {
                if (it.isConnectionOpen) {
                    it.close()
                }
                // Cleared even when the connection had already closed by itself.
                open = false
            }
        }

        // readback erst nachdem die Verbindung gekappt wurde.
        keys.scheduleReadback()
    }

    override fun getBufferSize(): Int = 0

    override fun isOpen() = session?.isSessionOpen ?: false

    override fun connect(): ByteArray? {
        try {
            // No ATR is available, so success returns null; the checked failure is rethrown
            // unchecked with only its message.
            openSession()
            return null
        } catch (ex: ReaderSessionException) {
            throw ReaderRuntimeException(ex.message)
        }
    }

    override fun getAtr(): String? = null

    override fun transceive(bytes: ByteArray): ByteArray {
        try {
            val resp = transmitApdu(bytes)
            // Only the response bytes are returned; the separate status is dropped.
            return resp.bytes
        } catch (ex: ReaderSessionException) {
            throw ReaderRuntimeException(ex.message)
        }

    }

    // True only after an earlier successful openSession whose session now reports closed; always
    // false in connection-only use.
    override fun isReopenNeeded() = !isOpen() && sessionOpen

    // The copy has no connection or session and needs connect or openSession before use.
    override fun copy() = SeosReaderSession(keys, context)
}
