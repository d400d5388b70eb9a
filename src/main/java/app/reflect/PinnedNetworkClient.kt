/*
 * Configures the HttpTransport base with either the full EnvironmentLookup environment list or one
 * given environment, optionally adding explicit connect, read and write timeouts.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.tsm.Environment

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PinnedNetworkClient : HttpTransport {
    private val logger: Logger = LoggerFactory.getLogger(PinnedNetworkClient::class.java)!!

    constructor() : super(EnvironmentLookup.ENVIRONMENTS)
    
    constructor(
        connectTimeout: Int,
        readTimeout: Int,
        writeTimeout: Int
    ) : super(EnvironmentLookup.ENVIRONMENTS, connectTimeout, readTimeout, writeTimeout, false)
    
    /**
     * Limits the transport to this single environment; the accessor calls after super discard
     * their results.
     */
    constructor(pinning: Environment) : super(listOf(pinning)) {
        pinning.displayName()
        pinning.url()
        pinning.publicKey()
    }
    
    companion object {
        @JvmField
        val DEFAULT_VALUE: String = u3bau3bau3bau3bau3bau3b9u3b9.Р04200420РР04200420(
            "",
            (u3bau3b6u3bau3bau3bau3bau3ba.ѤѤѤ0464ѤѤ0464() xor 0x9b265f53.toInt()).toChar(),
            (u3bau3b6u3bau3bau3bau3bau3ba.ѤѤѤ0464ѤѤ0464() xor 0x9b265f0b.toInt()).toChar()
        )
    }
}
