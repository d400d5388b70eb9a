/*
 * Wraps the service call in a cold flow that, on each collection, fetches cards on the IO
 * dispatcher and emits one success resource.
 */
package com.tordeno.android.golfer.membershipcard

import com.tordeno.android.util.Resource
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MembershipCardRepository(private val service: MembershipCardService) {
    fun getMembershipCards(): Flow<Resource<ArrayList<MembershipCard>>> {
        return flow {
            // Failures are thrown to the collector, not emitted as error resources.
            val res = service.getMembershipCards()
            emit(Resource.success(res))
        }.flowOn(Dispatchers.IO)
    }
}
