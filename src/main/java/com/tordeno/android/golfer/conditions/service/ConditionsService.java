/*
 * Retrofit interface whose single GET fetches the condition list for one client and one condition
 * type, with both path values placed into the URL.
 */
package com.tordeno.android.golfer.conditions.service;

import com.tordeno.android.golfer.conditions.model.Condition;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ConditionsService {

    @GET("/clients/{clientId}/conditiontypes/{conditionTypeCode}/conditions")
    Call<ArrayList<Condition>> get(@Path("clientId") String clientCode,
                                   @Path("conditionTypeCode") String conditionType);

}
