/*
 * Declares the Retrofit endpoint that posts a guest to claim a reservation for a client and
 * management system, and keeps a single cached service in the companion.
 */
package com.tordeno.android.golfer.propertymanagement

import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.propertymanagement.models.PMSGuest
import com.tordeno.android.util.Common

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface PMSService {
    @POST("clients/{clientId}/golfer/pmsreservationclaim/{managementSystem}")
    suspend fun claimReservation(@Path("clientId") clientId: String, @Path("managementSystem") managementSystem: String, @Body guest: PMSGuest): Response<PMSGuest>

    companion object {
        private var service: PMSService? = null

        fun getService(): PMSService? {
            return service
        }

        fun setService(service: PMSService?) {
            PMSService.service = service
        }

        // Builds the Retrofit service on first use; setService can replace it, and setting null
        // makes the next call build a fresh one.
        fun getInstance(): PMSService {
            if (service == null) {
                service = Common.getRetrofit(ApplicationPS.getInstance(), true).create(PMSService::class.java)
            }
            return service!!
        }
    }
}
