/*
 * Sets up mobile keys for the golfer. When Salto is enabled, no key is saved and a member ID
 * exists, it asks the member service for a key, using the Firebase installation ID as the device
 * ID. It then saves or clears the stored key based on the response. HID mobile access is
 * initialized afterwards, except on the path that sends the key request, which returns first.
 */
package com.tordeno.android.golfer.mobilekeys

import com.google.firebase.installations.FirebaseInstallations
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.MemberService
import com.tordeno.android.golfer.entities.MobileKey
import com.tordeno.android.util.Common
import com.tordeno.android.util.HIDMobileAccess

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MobileKeysManager {
    companion object {
        @JvmStatic
        fun initializeMobileKeys() {
            val application = ApplicationPS.getInstance()
            // A saved key, a missing member ID or Salto being disabled all skip the request and
            // fall through to the HID check.
            if (application.enableSalto()) {
                // Check for active key
                if (MobileKey.getForGolfer(application) == null) {
                    // Attempt to get mobile key for golfer only if memberID is available
                    if (Common.isStringValid(Common.getMemberID(application))) {
                        val retrofit = Common.getRetrofit(application)
                        val service = retrofit.create(MemberService::class.java)
                        // Both the installation ID lookup and the key request are asynchronous, so
                        // this function returns before any key is stored.
                        FirebaseInstallations.getInstance().id
                            .addOnCompleteListener {
                                // A failed or null installation ID lookup does not stop the
                                // request; it is sent with an empty deviceId instead.
                                val token = if (it.isSuccessful) it.result ?: "" else ""
                                val deviceID = HashMap<String, String>()
                                deviceID["deviceId"] = token
                                service.getMobileKey(
                                    Common.getMemberID(application),
                                    deviceID
                                )
                                    .enqueue(object : Callback<MobileKey> {
                                        override fun onResponse(
                                            call: Call<MobileKey>,
                                            response: Response<MobileKey>
                                        ) {
                                            // Retrofit gives a null body for unsuccessful
                                            // responses, so an error status clears the saved key,
                                            // while a successful body is saved.
                                            response.body()?.saveForGolfer(application) ?: MobileKey.clearSavedKey(
                                                application
                                            )
                                        }

                                        // A network failure leaves the stored state unchanged, so
                                        // with no saved key a later call tries again.
                                        override fun onFailure(call: Call<MobileKey>, t: Throwable) {
                                            //Do nothing
                                        }
                                    })
                            }
                        // Returning here means HID initialization below only runs when no Salto
                        // key request was sent.
                        return
                    }
                }
            }
            // HID Mobile Keys support
            if (application.enableHid()) HIDMobileAccess.initialize()
        }
    }
}
