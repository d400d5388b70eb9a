/*
 * Wraps the claim-reservation call in a cold flow that emits one Resource. It is a success holding
 * the body only when the response is successful and has a body. Otherwise it is an error whose
 * message is parsed from the error body, with null data.
 */
package com.tordeno.android.golfer.propertymanagement

import android.content.Context

import com.tordeno.android.golfer.propertymanagement.models.PMSGuest
import com.tordeno.android.util.ApiUtil
import com.tordeno.android.util.Resource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PMSRepository(private val service: PMSService) {
    fun registerGuest(context: Context, clientID: String, managementSystem: String, guest: PMSGuest): Flow<Resource<PMSGuest>> {
        // flowOn moves the request to the IO dispatcher; thrown exceptions still reach the
        // collector's catch.
        return flow<Resource<PMSGuest>> {
            val response = service.claimReservation(clientID, managementSystem, guest)
            if (response.isSuccessful && response.body() != null) {
                emit(Resource.success(response.body()!!))
            } else {
                emit(Resource.error(ApiUtil.getErrorFromBaseApiResponse(context, response.errorBody()?.string()), null))
            }
        }.flowOn(Dispatchers.IO)
    }
}
