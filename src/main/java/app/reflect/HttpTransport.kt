/*
 * Sends blocking HTTP requests through one OkHttpClient, built in init, and turns each reply into
 * a TransportResponse. The shorter execute overloads fill in a fixed content type and hand off to
 * the four-argument execute. That method builds a Call with buildCall, runs it, and passes the
 * Response to toTransportResponse. Any exception on that path is rethrown as TransportException.
 * All calls share one MemoryCookieJar, so cookies from one response go out on later requests to
 * the same host.
 */
package app.reflect

import app.reflect.ItemParser.Method
import com.assaabloy.mobilekeys.api.tsm.Environment
import okhttp3.Call
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.bouncycastle.util.encoders.Base64
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.IOException
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * Timeouts are in milliseconds. With enablePlainText false, only the MODERN_TLS spec is allowed. A
 * non-null pinning list pins each Environment's host to its publicKey.
 */
open class HttpTransport @JvmOverloads constructor(pinning: List<Environment>? = null,
                    connectTimeout: Int = CONNECT_TIMEOUT,
                    readTimeout: Int = READ_TIMEOUT,
                    writeTimeout: Int = WRITE_TIMEOUT,
                    enablePlainText: Boolean = false) : ItemParser {

    private val logger: Logger = LoggerFactory.getLogger(HttpTransport::class.java)!!
    private val cookieJar: MemoryCookieJar = MemoryCookieJar()
    /**
     * Assigned in init. That block runs after cookieJar's initializer because it is declared
     * later, so the jar already exists when the builder takes it.
     */
    private val client: OkHttpClient

    @Throws(TransportException::class)
    override fun execute(url: String, method: Method): TransportResponse {
        return execute(url, StringDecoder2.decode("",
            (CharKeyD.key() xor 0x1728b276).toChar(),
            (CharKeyB.key() xor 0x9b265f0f.toInt()).toChar()), null, method)
    }

    @Throws(TransportException::class)
    override fun executeAsync(url: String, method: Method): () -> TransportResponse {
        // Nothing is sent here. The returned function blocks its caller when invoked, and any
        // TransportException surfaces at that point.
        return { execute(url, method) }
    }

    @Throws(TransportException::class)
    override fun execute(url: String, body: String?, method: Method): TransportResponse {
        return execute(url, StringDecoder2.decode("",
            (CharKeyB.key() xor 0x9b265f27.toInt()).toChar(),
            (CharKeyC.key() xor 0xbd099d48.toInt()).toChar()), body, method)
    }

    @Throws(TransportException::class)
    override fun execute(url: String, contentType: String, body: String?, method: Method): TransportResponse {
        try {
            val target = URL(url)
            val call: Call = buildCall(method, target, contentType, body)
            val response: Response = call.execute()
            return toTransportResponse(response, target)
        } catch (e: Exception) {
            throw TransportException(e.message, e)
        }
    }

    @Throws(IOException::class, TransportException::class)
    private fun toTransportResponse(response: okhttp3.Response, target: URL): TransportResponse {
        val code: Int = response.code()
        // string() reads the whole body into memory. A missing body yields a null string.
        val body: ResponseBody? = response.body()
        val string: String? = body?.string()
        if (TransportResponse.isSuccessCode(code)) {
            target.toString()
        }
        // Only 503 throws. Every other status, including other 4xx and 5xx codes, comes back as an
        // ordinary TransportResponse.
        if (code == 503) {
            throw TransportException(StringDecoder2.decode("",
                (CharKeyB.key() xor 0x9b265fa8.toInt()).toChar(),
                (CharKeyB.key() xor 0x9b265f07.toInt()).toChar()))
        }
        return TransportResponse(code, string)
    }

    private fun buildCall(m: Method, target: URL, contentType: String, body: String?): Call {
        val builder = okhttp3.Request.Builder()
            .url(target)
            .addHeader(StringDecoder2.decode("",
                (CharKeyB.key() xor 0x9b265fee.toInt()).toChar(),
                (ConstantsDelta.key() xor 0xac93210b.toInt()).toChar()), contentType)
            .addHeader(StringDecoder2.decode("",
                (ConstantsDelta.key() xor 0xac9321d9.toInt()).toChar(),
                (CharKeyB.key() xor 0x9b265f0e.toInt()).toChar()), contentType)
        val mediaType: MediaType?
        var requestBody: RequestBody? = null
        // A GET never carries a body, and a null body means no body for any method. OkHttp rejects
        // a null body for methods such as POST, which then ends up as a TransportException.
        if (m != Method.GET && body != null) {
            // An empty body, or a contentType other than the decoded constant, uses contentType as
            // parsed. Only a non-empty body with exactly that type gets DEFAULT_MEDIA_TYPE.
            mediaType = if (body.isEmpty() || contentType != StringDecoder2.decodeWithAltTable("",
                    (CharKeyD.key() xor 0x1728b2f1).toChar(),
                    (ConstantsDelta.key() xor 0xac9321c1.toInt()).toChar(),
                    (CharKeyB.key() xor 0x9b265f0e.toInt()).toChar())) {
                MediaType.parse(contentType)
            } else {
                DEFAULT_MEDIA_TYPE
            }
            requestBody = RequestBody.create(mediaType, body)
        }
        // The enum constant's name is sent as the HTTP verb, so constant names must match real
        // methods.
        builder.method(m.name, requestBody)
        // User info embedded in the URL, such as user:pass before the host, is Base64-encoded in
        // CHARSET and added after the decoded prefix as a header value.
        if (target.userInfo != null) {
            val encoded: String = Base64.encode(target.userInfo.toByteArray(CHARSET))
                .toString(CHARSET)
            builder.addHeader(StringDecoder2.decode("",
                    (CharKeyB.key() xor 0x9b265f28.toInt()).toChar(),
                    (CharKeyB.key() xor 0x9b265f0e.toInt()).toChar()),
                StringDecoder2.decodeWithAltTable("",
                    (CharKeyC.key() xor 0xbd099d1a.toInt()).toChar(),
                    (CharKeyC.key() xor 0xbd099d12.toInt()).toChar(),
                    (CharKeyD.key() xor 0x1728b287).toChar()) + encoded)
        }
        val request = builder.build()
        return client.newCall(request)
    }

    init {
        val connectionSpec: ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .build()
        val builder = OkHttpClient.Builder()
            .connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeout.toLong(), TimeUnit.MILLISECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .cookieJar(cookieJar)
        // With plain text enabled, OkHttp's default connection specs apply, which allow cleartext.
        // Otherwise http URLs fail to connect.
        if (!enablePlainText) {
            builder.connectionSpecs(listOf(connectionSpec))
        }
        if (pinning != null) {
            val pinnerBuilder = CertificatePinner.Builder()
            // Several entries for one host add alternative pins. A key matching any of them is
            // accepted.
            for (env in pinning) {
                val host = env.host()
                val publicKey = env.publicKey()
                pinnerBuilder.add(host, publicKey)
            }
            builder.certificatePinner(pinnerBuilder.build())
        }
        client = builder.build()
    }

    companion object {
        @JvmField
        val PLACEHOLDER: String = StringDecoder2.decode( "",
            (CharKeyC.key() xor 0xbd099d21.toInt()).toChar(),
            (CharKeyD.key() xor 0x1728b284).toChar())
        /**
         * Milliseconds, as init passes TimeUnit.MILLISECONDS: 15 s read, 6 s connect, 5 s write.
         */
        const val READ_TIMEOUT = 15000
        const val CONNECT_TIMEOUT = 6000
        const val WRITE_TIMEOUT = 5000
        private val CHARSET = Charset.forName(StringDecoder2.decode( "",
            (CharKeyB.key() xor 0x9b265f7e.toInt()).toChar(),
            (ConstantsDelta.key() xor 0xac93210f.toInt()).toChar()))
        private val DEFAULT_MEDIA_TYPE = MediaType.parse(StringDecoder2.decodeWithAltTable( "",
            (CharKeyD.key() xor 0x1728b2df).toChar(),
            (CharKeyC.key() xor 0xbd099dd7.toInt()).toChar(),
            (ConstantsDelta.key() xor 0xac93210b.toInt()).toChar()))
    }
}
