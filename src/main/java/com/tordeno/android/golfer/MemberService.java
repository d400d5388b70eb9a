/*
 * Retrofit interface declaring the member-related HTTP endpoints. Its paths are relative to the
 * base URL of whichever Retrofit instance creates it, such as the one from Common.getRetrofit used
 * in MemberState. Every method returns a Call that the caller must enqueue or execute, and the
 * configured converter turns each response body into the declared entity type. Routes are keyed
 * either by a member or golfer id under "golfers/" or by a client id under "clients/".
 */
package com.tordeno.android.golfer;

import com.tordeno.android.golfer.entities.DevicePushTokenUpdateRequest;
import com.tordeno.android.golfer.entities.GolferCheckIn;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.entities.MemberAtLocation;
import com.tordeno.android.golfer.entities.MemberCheckIn;
import com.tordeno.android.golfer.entities.MemberHIDInvitation;
import com.tordeno.android.golfer.entities.MobileKey;
import com.tordeno.android.golfer.myreservations.models.ShareReservationResponse;
import com.tordeno.android.util.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface MemberService {
    @GET("clients/{clientId}/lmembers")
    Call<ArrayList<LightMember>> getLightMembers(@Path("clientId") String clientId, @QueryMap(encoded = true) Map<String, String> options);

    @GET("golfers/{memberId}/hid_check")
    Call<MemberHIDInvitation> hidCheck(@Path("memberId") String memberId);

    @POST("golfers/{memberId}/check_in")
    Call<ApiResponse> checkInGolfer(@Path("memberId") String memberId, @Body GolferCheckIn checkIn);

    /**
     * A GET on check_out lists the golfer's check-ins, while the PUT below on
     * check_out/{checkInId} checks out a single one.
     */
    @GET("golfers/{memberId}/check_out")
    Call<ArrayList<MemberCheckIn>> getCheckInsForGolfer(@Path("memberId") String memberId);

    @PUT("golfers/{memberId}/check_out/{checkInId}")
    Call<ApiResponse> checkOutGolfer(@Path("memberId") String memberId, @Path("checkInId") int checkInId);

    @PUT("golfers/{golferId}/devicetoken")
    Call<ApiResponse> updateDeviceToken(@Path("golferId") String golferId, @Body DevicePushTokenUpdateRequest tokenUpdateRequest);

    @GET("clients/{clientId}/membersAtLocation/{locationId}")
    Call<ArrayList<MemberAtLocation>> getMembersAtLocation(@Path("clientId") String clientId, @Path("locationId") int locationId);

    @GET("golfers/{memberId}/groups")
    Call<HashMap<String, String>> loadMemberGroups(@Path("memberId") String memberId);

    @GET("golfers/{memberId}/appstate")
    Call<MemberState> loadMemberState(@Path("memberId") String memberId);

    @GET("golfers/{memberId}/mobilekey")
    Call<MobileKey> getMobileKey(@Path("memberId") String memberId, @QueryMap(encoded = true) Map<String, String> options);

    @GET("golfers/{memberId}/sharereservation")
    Call<ShareReservationResponse> shareReservation (@Path("memberId") String memberId, @QueryMap(encoded = true) Map<String, String> options);

    @POST("golfers/{memberId}/sharethisclub")
    Call<ApiResponse> shareThisClub(@Path("memberId") String memberId);
}
