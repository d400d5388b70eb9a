/*
 * Retrofit endpoints for club selection. A PUT to golfer/homeclient with a Golfer body sets the
 * home club. A GET to golfer/clients/{id}/switch returns the golfer id and salt for the club id
 * placed into the path.
 */
package com.tordeno.android.golfer.associations;

import com.tordeno.android.golfer.entities.Golfer;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AssociatedClientsService {

    @PUT("golfer/homeclient")
    Call<ResponseBody> setHomeClient(@Body Golfer golfer);

    @GET("golfer/clients/{newClientId}/switch")
    Call<AssociatedClientGolfer> getAssociatedClientGolfer(@Path("newClientId") int newClientId);

}
