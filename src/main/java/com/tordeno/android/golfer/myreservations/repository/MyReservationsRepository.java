/*
 * Fetches a golfer's internal and external reservations, concierge event details and the result of
 * a reservation action over HTTP. Each result is exposed as LiveData that starts in a loading
 * state and then moves to success or error. Each public method sets loading right away, enqueues
 * the matching service call and returns the LiveData before any response arrives; the callback
 * later replaces the value. The internal and external lists live in fields and are reused across
 * calls, while concierge details and actions get a fresh LiveData per call. Because setValue is
 * used throughout, callers and callbacks must run on the main thread.
 */
package com.tordeno.android.golfer.myreservations.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.tordeno.android.golfer.myreservations.models.ConciergeEvent;
import com.tordeno.android.golfer.myreservations.models.MyReservationParams;
import com.tordeno.android.golfer.myreservations.models.MyReservationRequest;
import com.tordeno.android.golfer.myreservations.models.MyReservations;
import com.tordeno.android.golfer.myreservations.services.MyReservationsService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Resource;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyReservationsRepository {

    /**
     * Built once in the constructor from the Retrofit instance returned by Common.getRetrofit();
     * every request in this class goes through it.
     */
    private MyReservationsService service;

    /**
     * Created lazily on the first call and then reused, so an observer from an earlier call also
     * receives later results. If two calls overlap, whichever response arrives last sets the final
     * value.
     */
    private MutableLiveData<Resource<MyReservations>> myInternalReservationsResource;
    private MutableLiveData<Resource<MyReservations>> myExternalReservationsResource;

    public MyReservationsRepository() {
        this.service = Common.getRetrofit().create(MyReservationsService.class);
    }

    public LiveData<Resource<MyReservations>> getMyInternalReservations(MyReservationParams params) {
        if (myInternalReservationsResource == null) {
            myInternalReservationsResource = new MutableLiveData<>();
        }
        // Set before enqueueing so observers see loading at once, even when a previous success is
        // still held in the reused LiveData.
        myInternalReservationsResource.setValue(Resource.loading(null));
        // The features string, tag map and page all come from params; the service shows how each
        // is placed in the URL.
        service.getInternalReservations(params.getInternalFeaturesString(), params.getInternalFeaturesTagsMap(), params.getPage())
                .enqueue(new Callback<MyReservations>() {
                    @Override
                    public void onResponse(@NonNull Call<MyReservations> call, @NonNull Response<MyReservations> response) {
                        // A 2xx response with an empty body is treated as an error, so success
                        // never carries null data.
                        if (response.isSuccessful() && response.body() != null) {
                            myInternalReservationsResource.setValue(Resource.success(response.body()));
                        } else {
                            myInternalReservationsResource.setValue(Resource.error("Error", null));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<MyReservations> call, @NonNull Throwable t) {
                        myInternalReservationsResource.setValue(Resource.error("Error", null));
                    }
                });
        return myInternalReservationsResource;
    }

    public LiveData<Resource<MyReservations>> getMyExternalReservations(MyReservationParams params) {
        if (myExternalReservationsResource == null) {
            myExternalReservationsResource = new MutableLiveData<>();
        }
        myExternalReservationsResource.setValue(Resource.loading(null));
        service.getExternalReservations(params.getExternalFeaturesString())
                .enqueue(new Callback<MyReservations>() {
                    @Override
                    public void onResponse(@NonNull Call<MyReservations> call, @NonNull Response<MyReservations> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            myExternalReservationsResource.setValue(Resource.success(response.body()));
                        } else {
                            // Unlike the internal list, errors here carry no message text.
                            myExternalReservationsResource.setValue(Resource.error(null, null));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<MyReservations> call, @NonNull Throwable t) {
                        myExternalReservationsResource.setValue(Resource.error(null, null));
                    }
                });
        return myExternalReservationsResource;
    }

    public LiveData<Resource<ConciergeEvent>> getConciergeEventDetails(String reservationId) {
        // A new LiveData per call, so each request is observed on its own and no earlier result is
        // replayed.
        MutableLiveData<Resource<ConciergeEvent>> responseResource = new MutableLiveData<>();
        responseResource.setValue(Resource.loading(null));
        service.getConciergeEventDetails(reservationId).enqueue(new Callback<ConciergeEvent>() {
            @Override
            public void onResponse(@NonNull Call<ConciergeEvent> call, @NonNull Response<ConciergeEvent> response) {
                if (response.isSuccessful() && response.body() != null) {
                    responseResource.setValue(Resource.success(response.body()));
                } else {
                    responseResource.setValue(Resource.error("Error", null));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ConciergeEvent> call, @NonNull Throwable t) {
                responseResource.setValue(Resource.error("Error", null));
            }
        });
        return responseResource;
    }

    public LiveData<Resource<MyReservationRequest.ActionFeedbackViewConfig>> performAction(MyReservationRequest request) {
        MutableLiveData<Resource<MyReservationRequest.ActionFeedbackViewConfig>> performActionResource = new MutableLiveData<>();
        performActionResource.setValue(Resource.loading(null));
        service.performAction(request).enqueue(new Callback<MyReservationRequest.ActionFeedbackViewConfig>() {
            @Override
            public void onResponse(@NonNull Call<MyReservationRequest.ActionFeedbackViewConfig> call, @NonNull Response<MyReservationRequest.ActionFeedbackViewConfig> response) {
                if (response.isSuccessful() && response.body() != null) {
                    performActionResource.setValue(Resource.success(response.body()));
                } else {
                    // A failed response's body is parsed into the same feedback type and passed as
                    // the error's data. For example, a 4xx with a JSON body yields error(null,
                    // parsedConfig).
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyReservationRequest.ActionFeedbackViewConfig>() {}.getType();
                        // errorBody() is null when the response was 2xx with an empty body, so
                        // that case throws here and falls into the catch, as does a body Gson
                        // cannot read.
                        MyReservationRequest.ActionFeedbackViewConfig error = gson.fromJson(response.errorBody().charStream(), type);
                        performActionResource.setValue(Resource.error(null, error));
                    } catch (Exception ignored) {
                        performActionResource.setValue(Resource.error(null, null));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MyReservationRequest.ActionFeedbackViewConfig> call, @NonNull Throwable t) {
                // Network or conversion failures produce an error with no feedback data.
                performActionResource.setValue(Resource.error(null, null));
            }
        });
        return performActionResource;
    }
}
