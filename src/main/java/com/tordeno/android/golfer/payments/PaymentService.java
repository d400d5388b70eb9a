/*
 * Retrofit endpoint declaration in which fetchPaymentConfirmationTotal builds a GET to
 * clients/payment/confirmationtotal, sending featureType, identifier and partySize as query
 * parameters. The returned Call has not run yet, and its body is parsed into
 * PaymentConfirmationTotal.
 */
package com.tordeno.android.golfer.payments;

import com.tordeno.android.golfer.payments.models.PaymentConfirmationTotal;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PaymentService {

    @GET("clients/payment/confirmationtotal")
    Call<PaymentConfirmationTotal> fetchPaymentConfirmationTotal(@Query("featureType") String featureType,
                                                                 @Query("identifier") String identifier,
                                                                 @Query("partySize") int partySize);

}
