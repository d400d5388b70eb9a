/*
 * Reports the storage mode from an endpoint registration. A missing or disabled endpoint makes
 * storageMode throw ApiException with ENDPOINT_ERROR, and any other registration yields FIRST. The
 * registration is checked again on every call.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ReaderStatusChecker(private val config: EndpointRegistration) : StorageModeProvider {
    private val logger: Logger = LoggerFactory.getLogger(ReaderStatusChecker::class.java)!!

    @Throws(ApiException::class)
    override fun storageMode(): StorageModeProvider.StorageMode {
        return if (config.endpoint == null || config.isDisabled) {
            throw ApiException(InternalErrorCode.ENDPOINT_ERROR)
        } else {
            StorageModeProvider.StorageMode.FIRST
        }
    }
}
