/*
 * Declares the Retrofit endpoint for the golfer's membership cards and a lazily created, cached
 * shared instance.
 */
package com.tordeno.android.golfer.membershipcard

import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.util.Common
import java.util.ArrayList
import retrofit2.http.GET

interface MembershipCardService {

    @GET("golfer/membershipcards")
    suspend fun getMembershipCards(): ArrayList<MembershipCard>

    companion object {
        var service: MembershipCardService? = null
        val instance: MembershipCardService
            get() {
                // Built on first access only, then reused; assigning service directly replaces the
                // cached client.
                if (service == null) {
                    service = Common.getRetrofit(ApplicationPS.getInstance(), true)
                        .create(MembershipCardService::class.java)
                }
                return service!!
            }
    }
}
