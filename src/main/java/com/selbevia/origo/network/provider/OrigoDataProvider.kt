/*
 * Asks the server whether a device is eligible, building the request from the BLE-verified keys
 * string and sending it through NetworkClient, whose reply is routed to handleResponse. The HTTP
 * status code becomes the error code either way; a present response has its body parsed from JSON
 * into DeviceEligibilityResult, while a missing one forwards only the error message.
 */
package com.selbevia.origo.network.provider

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.network.NetworkClient
import com.selbevia.origo.network.apiendpoint.DeviceEligibilityEndpoint
import com.selbevia.origo.network.model.DeviceEligibilityResult
import okhttp3.Response

class OrigoDataProvider {

    interface OrigoDeviceEligibilityCallback {
        fun onEligibilityResult(code: OrigoMobileKeysApiErrorCode, eligibilityResult: Any? = null, errorMessage: String = "")
    }

    companion object {

        @JvmStatic
        fun checkDeviceEligibility(bleVerifiedKeys: String, eligibilityCallback: OrigoDeviceEligibilityCallback) {
            NetworkClient.getInstance()
                .sendRequest(DeviceEligibilityEndpoint(bleVerifiedKeys)) { responseCode, response, errorMessage ->
                    handleResponse(eligibilityCallback, responseCode, response, errorMessage)
                }
        }

        @JvmStatic
        fun handleResponse(
                listener: OrigoDeviceEligibilityCallback,
                responseCode: Int,
                response: Response?,
                errorMessage: String
        ) {
            // The let block ends with a Unit-returning call, so the run branch runs only when
            // response is null.
            response?.let {
                val eligibilityResult = try {
                    // Body text that Gson cannot parse gives a null result, but the status-derived
                    // code is still reported.
                    GsonBuilder().serializeNulls().create().fromJson(it.body()!!.string(), DeviceEligibilityResult::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                val code = OrigoMobileKeysApiErrorCode.origoApiErrorCode(responseCode)
                listener.onEligibilityResult(code, eligibilityResult)
            } ?: run {
                // Without a response only the error message is reported
                val code = OrigoMobileKeysApiErrorCode.origoApiErrorCode(responseCode)
                listener.onEligibilityResult(code, errorMessage = errorMessage)
            }
        }
    }
}
