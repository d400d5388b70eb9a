/*
 * Declares Retrofit calls that load a client's form by code and post a message with multipart text
 * fields and image attachments.
 */
package com.tordeno.android.golfer.clientforms;

import com.tordeno.android.golfer.clientforms.models.ClientForm;
import com.tordeno.android.util.ApiResponse;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ClientFormService {
    /**
     * Only this call sends an API-VERSION header, set to 2. The client id and form code are put
     * into the URL path.
     */
    @Headers({"API-VERSION: 2"})
    @GET("clients/{clientId}/form/{code}")
    Call<ClientForm> get(@Path("clientId") String clientId, @Path("code") String code);

    /**
     * Each RequestBody is sent as a part with the given name. Each MultipartBody.Part in the
     * images list is added as its own part, so an empty list sends only the text parts.
     */
    @Multipart
    @POST("clients/{clientId}/communicate")
    Call<ApiResponse> postWithImage(@Path("clientId") String clientId, @Part(value = "subject") RequestBody subject, @Part(value = "with") RequestBody with, @Part(value = "message") RequestBody message, @Part(value = "data") RequestBody data, @Part ArrayList<MultipartBody.Part> images);
}
