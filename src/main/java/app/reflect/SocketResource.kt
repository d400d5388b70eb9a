/*
 * Carries APDU traffic for a Seos session over one TCP socket: open connects to the Uri's host and
 * port, read parses each received chunk into an ApduCommand, write sends an ApduResult's bytes,
 * and close ends the connection. Stream access and closing use methods looked up by runtime-built
 * names, and I/O failures surface as SeosResourceException.
 */
package app.reflect

import android.net.Uri
import com.assaabloy.mobilekeys.api.SeosResource
import com.assaabloy.mobilekeys.api.SeosResourceException
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.net.SocketTimeoutException

/**
 * A SeosResource supporting basic communication over a stream based TCP/IP socket.
 */
class SocketResource(
    private val parameters: NetworkParameters,
    private val uri: Uri,
    bufferSize: Int = 1024 * 1024
) : SeosResource {
    private val socket: Socket = Socket()
    /**
     * Receive buffer reused by every read; its size caps how many bytes one read can return.
     */
    private val buffer: ByteArray

    init {
        // packetTimeout bounds how long a blocking read on the socket waits; on expiry the timeout
        // is wrapped in SeosResourceException.
        socket.soTimeout = parameters.packetTimeout()
        buffer = ByteArray(bufferSize)
    }

    override fun close() {
        try {
            // The class and method names are assembled at runtime by Decoder3, and the method is
            // then invoked reflectively on the socket.
            val c = Class.forName(Decoder3.decodeString("",
                    XorShiftRandom.nextInt().xor(0x1728b241).toChar(),
                    XorShift128Plus.nextInt().xor(0xbd099d4a.toInt()).toChar()))
            val m = c.getMethod(Decoder3.convert("",
                    XorShift128Plus.nextInt().xor(0xbd099de5.toInt()).toChar(),
                    XorShift128Plus.nextInt().xor(0xbd099dc1.toInt()).toChar(),
                    0xbd099d4a.toInt().xor(XorShift128Plus.nextInt()).toChar()))
            try {
                m.invoke(socket)
            } catch (e: InvocationTargetException) {
                // Unwrapping the reflective wrapper lets an IOException from the call reach the
                // handler below; other causes propagate unchanged.
                throw e.cause!!
            }
        } catch (e: IOException) {
            throw SeosResourceException(Decoder3.decodeString("",
                    SplitMix64.nextInt().xor(0x9b265fda.toInt()).toChar(),
                    SplitMix64.nextInt().xor(0x9b265f0f.toInt()).toChar()), e)
        }
    }

    override fun open() {
        try {
            // A Uri without a host fails with NullPointerException, and a port outside 0..65535,
            // such as -1 when the Uri has none, fails in InetSocketAddress; both are rethrown
            // unwrapped.
            val socketAddr: SocketAddress = InetSocketAddress(uri.host!!, uri.port)
            socket.connect(socketAddr, parameters.connectionTimeout())
        } catch (e: Exception) {
            if (e is IOException || e is SocketTimeoutException) {
                throw SeosResourceException(Decoder3.convert("",
                        LongStateRng.currentSeed().toInt().xor(0xac9321e6.toInt()).toChar(),
                        XorShiftRandom.nextInt().xor(0x1728b276).toChar(),
                        XorShiftRandom.nextInt().xor(0x1728b280).toChar()), e)
            }
            throw e
        }
    }

    override fun read(): ApduCommand? {
        try {
            val c = Class.forName(Decoder3.decodeString("",
                    LongStateRng.currentSeed().toInt().xor(0xac9321e0.toInt()).toChar(),
                    LongStateRng.currentSeed().toInt().xor(0xac932108.toInt()).toChar()))
            val m = c.getMethod(Decoder3.convert("",
                    SplitMix64.nextInt().xor(0x9b265fe1.toInt()).toChar(),
                    XorShiftRandom.nextInt().xor(0x1728b2a0).toChar(),
                    LongStateRng.currentSeed().toInt().xor(0xac93210e.toInt()).toChar()))
            val inputStream = try {
                m.invoke(socket) as InputStream
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // One read returns whatever has arrived, from one byte up to the buffer size, so a
            // command is parsed from a single chunk.
            val bytesRead = inputStream.read(buffer)
            if (bytesRead != -1) {
                // Copying just the bytes read keeps the next read's overwrite of the buffer from
                // affecting this command; for example, 12 bytes read parse buffer[0..11].
                return ApduCommand.parse(buffer.copyOfRange(0, bytesRead))
            }
        } catch (e: Exception) {
            if (e is IOException || e is SocketTimeoutException) {
                throw SeosResourceException(Decoder3.decodeString("",
                        XorShiftRandom.nextInt().xor(0x1728b282).toChar(),
                        SplitMix64.nextInt().xor(0x9b265f0e.toInt()).toChar()), e)
            }
            throw e
        }
        // Reached only at end of stream, when read returns -1, telling the caller the peer has
        // closed.
        return null
    }

    override fun write(result: ApduResult) {
        try {
            val c = Class.forName(Decoder3.decodeString("",
                    SplitMix64.nextInt().xor(0x9b265fb3.toInt()).toChar(),
                    LongStateRng.currentSeed().toInt().xor(0xac932108.toInt()).toChar()))
            val m = c.getMethod(Decoder3.convert("",
                    SplitMix64.nextInt().xor(0x9b265ff8.toInt()).toChar(),
                    LongStateRng.currentSeed().toInt().xor(0xac93213a.toInt()).toChar(),
                    XorShiftRandom.nextInt().xor(0x1728b285).toChar()))
            val outputStream = try {
                m.invoke(socket) as OutputStream
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val resp = result.toBytes()
            // Sends every byte of the encoded result in one write call.
            outputStream.write(resp)
        } catch (e: IOException) {
            throw SeosResourceException(Decoder3.decodeString("",
                    LongStateRng.currentSeed().toInt().xor(0xac93214d.toInt()).toChar(),
                    LongStateRng.currentSeed().toInt().xor(0xac93210e.toInt()).toChar()), e)
        }
    }
}
