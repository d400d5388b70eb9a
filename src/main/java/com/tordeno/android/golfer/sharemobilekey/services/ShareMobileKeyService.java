package com.tordeno.android.golfer.sharemobilekey.services;

import com.tordeno.android.golfer.sharemobilekey.data.ShareMobileKeyCustomFieldResponse;
import com.tordeno.android.golfer.sharemobilekey.data.ShareMobileKeyGuest;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Sharing the member's mobile key with guests
 */
public interface ShareMobileKeyService {

    /**
     * Fetches the named client settings
     * @param clientId The club's client id
     * @param keys The comma-separated setting names
     * @return The settings by name
     */
    @GET("clients/{clientId}/settings")
    Call<ShareMobileKeyCustomFieldResponse> getClientSettings(@Path("clientId") String clientId, @Query("keys") String keys);

    /**
     * Shares the member's mobile key with guests
     * @param memberId The sharing member
     * @param customFieldValue The option chosen for the club's custom field, if any
     * @param guests The guests to share with
     * @return The raw response body
     */
    @POST("golfers/{memberId}/mobilekey/shares")
    Call<ResponseBody> shareMobileKey(@Path("memberId") String memberId,
                                      @Query("custom_field_value") String customFieldValue,
                                      @Body ArrayList<ShareMobileKeyGuest> guests);

    /**
     * Lists the member's shares that no guest has taken up yet
     * @param memberId The sharing member
     * @return The pending shares
     */
    @GET("golfers/{memberId}/mobilekey/shares")
    Call<ArrayList<ShareMobileKeyGuest>> getPendingShares(@Path("memberId") String memberId);

    /**
     * Withdraws a pending share
     * @param memberId The sharing member
     * @param shareId The share to withdraw
     * @return The raw response body
     */
    @DELETE("golfers/{memberId}/mobilekey/shares/{shareId}")
    Call<ResponseBody> cancelShare(@Path("memberId") String memberId, @Path("shareId") int shareId);
}
