/*
 * Wraps the amenity booking REST endpoints in LiveData so that screens can observe each request as
 * a loading, success or error Resource. Every public method sets loading at once, turns its inputs
 * (comma-joined id lists, formatted dates) into request parameters, enqueues an asynchronous
 * Retrofit call and publishes the outcome from the callback. Some methods return a new LiveData
 * per call. Component, components, search, neighbor-slot, hold-cancel and booking results go to
 * LiveData fields that are created once and reused, so a later request replaces the earlier one
 * for everyone observing them. The reservation flow depends on call order: holdReservation stores
 * the server's hold on the request object, and cancelReservation and bookReservation then read
 * that hold's correlation id or booking id to choose their endpoint.
 */
package com.tordeno.android.golfer.amenities;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.amenities.models.Amenity;
import com.tordeno.android.golfer.amenities.models.AmenityAdvancedSearchResponse;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.amenities.models.AmenityFilterDurations;
import com.tordeno.android.golfer.amenities.models.AmenityFilterSettings;
import com.tordeno.android.golfer.amenities.models.AmenityFocusSearchResponse;
import com.tordeno.android.golfer.amenities.models.AmenityReservationBookRequest;
import com.tordeno.android.golfer.amenities.models.AmenityReservationHoldErrorResponse;
import com.tordeno.android.golfer.amenities.models.AmenityReservationHoldResponse;
import com.tordeno.android.golfer.amenities.models.AmenityReservationRequest;
import com.tordeno.android.golfer.amenities.models.AmenityReservations;
import com.tordeno.android.golfer.payments.PaymentService;
import com.tordeno.android.golfer.payments.models.PaymentConfirmationTotal;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.PaymentUtil;
import com.tordeno.android.util.Resource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AmenityRepository {

    /**
     * Created lazily by getPaymentConfirmationTotal with the no-argument Common.getRetrofit(),
     * unlike amenityService, so it stays null until that method first runs.
     */
    private PaymentService paymentService;
    /**
     * Built once in the constructor and used by every amenity request in this class.
     */
    private AmenityService amenityService;
    /**
     * This field and the others below it, except searchResponseResource, start null and are
     * created on first use by their method. After that they are reused for all later calls, so
     * every caller of that method shares one stream, and when two calls overlap, whichever
     * callback runs last sets the final value.
     */
    private MutableLiveData<Resource<AmenityComponent>> componentResource;
    private MutableLiveData<Resource<ArrayList<AmenityComponent>>> componentsResource;
    private MutableLiveData<Resource<AmenityComponent.NeighborSlots>> neighborResource;
    /**
     * Created at declaration, unlike its neighbours, so getSearchResponseResource never returns
     * null even before searchComponents has run.
     */
    private MutableLiveData<Resource<AmenityAdvancedSearchResponse>> searchResponseResource = new MutableLiveData<>();
    private MutableLiveData<Resource<ResponseBody>> bookingResource;
    private MutableLiveData<Resource<ResponseBody>> cancelHoldResource;

    public AmenityRepository() {
        amenityService = Common.getRetrofit(ApplicationPS.getInstance(), true, true).create(AmenityService.class);
    }

    /**
     * Returns a fresh LiveData per call, already holding loading, so each caller observes only its
     * own request. A 2xx response with an empty body counts as an error, just like an HTTP error
     * or a network failure, and all three carry the fixed message Error with no data.
     */
    public MutableLiveData<Resource<Amenity>> fetchAmenity(String amenityId) {
        MutableLiveData<Resource<Amenity>> amenityResource = new MutableLiveData<>();
        // setValue is LiveData's main-thread setter, so this and every other public method must be
        // called on the main thread, and the callbacks below depend on Retrofit delivering them
        // there as well.
        amenityResource.setValue(Resource.loading(null));
        amenityService.getAmenity(amenityId)
                .enqueue(new Callback<Amenity>() {
                    @Override
                    public void onResponse(Call<Amenity> call, Response<Amenity> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            amenityResource.setValue(Resource.success(response.body()));
                        } else {
                            amenityResource.setValue(Resource.error("Error", null));
                        }
                    }

                    @Override
                    public void onFailure(Call<Amenity> call, Throwable t) {
                        amenityResource.setValue(Resource.error("Error", null));
                    }
                });

        return amenityResource;
    }

    /**
     * componentIds is joined into one comma-separated value, for example [3, 7, 12] becomes
     * 3,7,12, and date is passed through unchanged as a string.
     */
    public MutableLiveData<Resource<AmenityFilterSettings>> fetchFilterSettings(String amenityId, ArrayList<Integer> componentIds, String date) {
        MutableLiveData<Resource<AmenityFilterSettings>> filterSettingsResource = new MutableLiveData<>();
        filterSettingsResource.setValue(Resource.loading(null));
        amenityService.getFilterSettings(amenityId, StringUtils.join(componentIds, ","), date)
                .enqueue(new Callback<AmenityFilterSettings>() {
                    @Override
                    public void onResponse(Call<AmenityFilterSettings> call, Response<AmenityFilterSettings> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            filterSettingsResource.setValue(Resource.success(response.body()));
                        } else {
                            filterSettingsResource.setValue(Resource.error("Error", null));
                        }
                    }

                    @Override
                    public void onFailure(Call<AmenityFilterSettings> call, Throwable t) {
                        filterSettingsResource.setValue(Resource.error("Error", null));
                    }
                });

        return filterSettingsResource;
    }

    /**
     * Same flow as fetchFilterSettings against the durations endpoint, with the same comma-joined
     * ids and the same date string.
     */
    public MutableLiveData<Resource<AmenityFilterDurations>> fetchFilterDurations(String amenityId, ArrayList<Integer> componentIds, String date) {
        MutableLiveData<Resource<AmenityFilterDurations>> filterDurationsResource = new MutableLiveData<>();
        filterDurationsResource.setValue(Resource.loading(null));
        amenityService.getFilterDurations(amenityId, StringUtils.join(componentIds, ","), date)
                .enqueue(new Callback<AmenityFilterDurations>() {
                    @Override
                    public void onResponse(Call<AmenityFilterDurations> call, Response<AmenityFilterDurations> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            filterDurationsResource.setValue(Resource.success(response.body()));
                        } else {
                            filterDurationsResource.setValue(Resource.error("Error", null));
                        }
                    }

                    @Override
                    public void onFailure(Call<AmenityFilterDurations> call, Throwable t) {
                        filterDurationsResource.setValue(Resource.error("Error", null));
                    }
                });

        return filterDurationsResource;
    }

    /**
     * Publishes into the shared componentResource, so a second call resets it to loading and an
     * observer of the first call then sees the second call's outcome.
     */
    public MutableLiveData<Resource<AmenityComponent>> fetchComponent(String amenityId, String componentId, int filterId, int date, boolean includeDetails) {
        if (componentResource == null) {
            componentResource = new MutableLiveData<>();
        }
        componentResource.setValue(Resource.loading(null));
        // The pattern writes seconds as the literal 00, so an instant at 10:30:45 is sent as
        // 10:30:00 and the server receives only minute precision.
        String startString = DateUtil.convertTimestampToString(date, "yyyy-MM-dd'T'HH:mm:00ZZZZ", null);
        amenityService.getComponent(amenityId, componentId, filterId, startString, includeDetails)
                .enqueue(new Callback<AmenityComponent>() {
                    @Override
                    public void onResponse(Call<AmenityComponent> call, Response<AmenityComponent> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            componentResource.setValue(Resource.success(response.body()));
                        } else {
                            componentResource.setValue(Resource.error("Error", null));
                        }
                    }

                    @Override
                    public void onFailure(Call<AmenityComponent> call, Throwable t) {
                        componentResource.setValue(Resource.error("Error", null));
                    }
                });

        return componentResource;
    }

    /**
     * Returns null until fetchComponents has run once, because the field is only created there; a
     * caller that observes it earlier must handle null.
     */
    public MutableLiveData<Resource<ArrayList<AmenityComponent>>> getComponentsResource() {
        return componentsResource;
    }

    /**
     * Reuses componentsResource, so this method's return value and getComponentsResource are the
     * same object and observers of either see every later fetch.
     */
    public MutableLiveData<Resource<ArrayList<AmenityComponent>>> fetchComponents(String amenityId, int filterId, int date) {
        if (componentsResource == null) {
            componentsResource = new MutableLiveData<>();
        }
        componentsResource.setValue(Resource.loading(null));
        String startString = DateUtil.convertTimestampToString(date, "yyyy-MM-dd'T'HH:mm:00ZZZZ", null);

        amenityService.getComponents(amenityId, filterId, startString)
                .enqueue(new Callback<ArrayList<AmenityComponent>>() {
                    @Override
                    public void onResponse(Call<ArrayList<AmenityComponent>> call, Response<ArrayList<AmenityComponent>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            componentsResource.setValue(Resource.success(response.body()));
                        } else {
                            componentsResource.setValue(Resource.error("Error", null));
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<AmenityComponent>> call, Throwable t) {
                        componentsResource.setValue(Resource.error("Error", null));
                    }
                });

        return componentsResource;
    }

    /**
     * Never null, because the field is initialised where it is declared.
     */
    public MutableLiveData<Resource<AmenityAdvancedSearchResponse>> getSearchResponseResource() {
        return searchResponseResource;
    }

    /**
     * Unlike the other date conversions here, this one takes Date objects and keeps real seconds
     * through ss, so 10:30:45 stays 10:30:45, and both bounds share one formatter and therefore
     * one zone style.
     */
    public MutableLiveData<Resource<AmenityAdvancedSearchResponse>> searchComponents(String amenityId, Date startDate, Date endDate, int categoryId, int players, int subCategoryId) {
        searchResponseResource.setValue(Resource.loading(null));

        // SimpleDateFormat keeps mutable state, so one instance is built per call instead of being
        // shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", DateUtil.getLocale());
        String startString = dateFormat.format(startDate);
        String endString = dateFormat.format(endDate);

        amenityService.searchComponents(amenityId, categoryId, players, subCategoryId, startString, endString)
                .enqueue(new Callback<AmenityAdvancedSearchResponse>() {
                    @Override
                    public void onResponse(Call<AmenityAdvancedSearchResponse> call, Response<AmenityAdvancedSearchResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            searchResponseResource.setValue(Resource.success(response.body()));
                        } else {
                            searchResponseResource.setValue(Resource.error("Error", null));
                        }
                    }

                    @Override
                    public void onFailure(Call<AmenityAdvancedSearchResponse> call, Throwable t) {
                        searchResponseResource.setValue(Resource.error("Error", null));
                    }
                });

        return searchResponseResource;
    }

    /**
     * Converts both int timestamps to Date through DateUtil, then formats them with the
     * zero-seconds pattern, so the window bounds are sent at minute precision; duration is passed
     * as given.
     */
    public MutableLiveData<Resource<AmenityComponent.NeighborSlots>> getNeighboringSlots(String amenityId, String componentId, int duration, int startDate, int endDate) {
        if (neighborResource == null) {
            neighborResource = new MutableLiveData<>();
        }
        neighborResource.setValue(Resource.loading(null));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00ZZZZ", DateUtil.getLocale());
        String startDateString = format.format(DateUtil.convertTimestampToDate(startDate));
        String endDateString = format.format(DateUtil.convertTimestampToDate(endDate));
        amenityService.getNeighboringSlots(amenityId, componentId, duration, startDateString, endDateString)
                .enqueue(new Callback<AmenityComponent.NeighborSlots>() {
                    @Override
                    public void onResponse(Call<AmenityComponent.NeighborSlots> call, Response<AmenityComponent.NeighborSlots> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            neighborResource.setValue(Resource.success(response.body()));
                        } else {
                            neighborResource.setValue(Resource.error("Error", null));
                        }
                    }

                    @Override
                    public void onFailure(Call<AmenityComponent.NeighborSlots> call, Throwable t) {
                        neighborResource.setValue(Resource.error("Error", null));
                    }
                });

        return neighborResource;
    }

    /**
     * Picks the endpoint from the request: a positive componentId holds that single component,
     * otherwise a non-empty componentIds list holds several at once. If componentId is 0 or less
     * and componentIds is null or empty, no request is sent and the returned LiveData keeps its
     * loading value. Both branches send the earlier hold's bookingId when bookingHold is already
     * set (null otherwise) and the memberIds joined with commas.
     */
    public MutableLiveData<Resource<AmenityReservationRequest>> holdReservation(AmenityReservationRequest reservationRequest, ArrayList<Integer> memberIds) {
        MutableLiveData<Resource<AmenityReservationRequest>> holdResource = new MutableLiveData<>();
        holdResource.setValue(Resource.loading(null));
        if (reservationRequest.componentId > 0) {
            amenityService.createHold(String.valueOf(reservationRequest.amenityId), reservationRequest.componentId, reservationRequest.bookingHold != null ? reservationRequest.bookingHold.bookingId : null, StringUtils.join(memberIds, ","), reservationRequest)
                    .enqueue(new Callback<AmenityReservationHoldResponse>() {
                        @Override
                        public void onResponse(Call<AmenityReservationHoldResponse> call, Response<AmenityReservationHoldResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                // On success the request object itself is updated and emitted, so
                                // later cancelReservation or bookReservation calls read this hold
                                // from it.
                                reservationRequest.bookingHold = response.body();
                                holdResource.setValue(Resource.success(reservationRequest));
                            } else {
                                // Single-hold errors carry the server's error text, or null when
                                // it cannot be parsed, and no data; bookingHold keeps whatever it
                                // held before.
                                holdResource.setValue(Resource.error(getErrorMessage(response), null));
                            }
                        }

                        @Override
                        public void onFailure(Call<AmenityReservationHoldResponse> call, Throwable t) {
                            holdResource.setValue(Resource.error("Error", null));
                        }
                    });
        } else if (reservationRequest.componentIds != null && reservationRequest.componentIds.size() > 0) {
            // No componentId argument is passed here; the component list reaches the service only
            // through reservationRequest itself.
            amenityService.createHolds(String.valueOf(reservationRequest.amenityId), reservationRequest.bookingHold != null ? reservationRequest.bookingHold.bookingId : null, StringUtils.join(memberIds, ","), reservationRequest)
                    .enqueue(new Callback<AmenityReservationHoldResponse>() {
                        @Override
                        public void onResponse(Call<AmenityReservationHoldResponse> call, Response<AmenityReservationHoldResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                reservationRequest.bookingHold = response.body();
                                holdResource.setValue(Resource.success(reservationRequest));
                            } else {
                                // Multi-hold errors instead replace bookingHold with a hold
                                // response that carries only the parsed error body, and emit the
                                // request as the error's data so the observer can read it. The
                                // error body is read only here for this response, because an
                                // OkHttp body can be consumed just once.
                                addErrorHoldResponse(reservationRequest, response);
                                holdResource.setValue(Resource.error("Error", reservationRequest));
                            }
                        }

                        @Override
                        public void onFailure(Call<AmenityReservationHoldResponse> call, Throwable t) {
                            // Network failures in either branch emit no data and leave bookingHold
                            // unchanged.
                            holdResource.setValue(Resource.error("Error", null));
                        }
                    });
        }

        return holdResource;
    }

    /**
     * Requires bookingHold to be set, as after a successful holdReservation, since it is
     * dereferenced without a null check. A correlation id that Common.isStringValid accepts
     * selects the bulk cancel keyed by that id; otherwise the single cancel uses componentId and
     * the hold's bookingId.
     */
    public MutableLiveData<Resource<ResponseBody>> cancelReservation(AmenityReservationRequest amenityReservationRequest) {
        if (cancelHoldResource == null) {
            cancelHoldResource = new MutableLiveData<>();
        }
        cancelHoldResource.setValue(Resource.loading(null));
        if (Common.isStringValid(amenityReservationRequest.bookingHold.correlationId)) {
            amenityService.cancelHolds(String.valueOf(amenityReservationRequest.amenityId), amenityReservationRequest.bookingHold.correlationId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // A successful status with an empty body is still reported as an error
                            // here, as in every other branch that checks body().
                            if (response.isSuccessful() && response.body() != null) {
                                cancelHoldResource.setValue(Resource.success(response.body()));
                            } else {
                                cancelHoldResource.setValue(Resource.error("Error", null));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            cancelHoldResource.setValue(Resource.error("Error", null));
                        }
                    });
        } else {
            amenityService.cancelHold(String.valueOf(amenityReservationRequest.amenityId), amenityReservationRequest.componentId, amenityReservationRequest.bookingHold.bookingId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                cancelHoldResource.setValue(Resource.success(response.body()));
                            } else {
                                cancelHoldResource.setValue(Resource.error("Error", null));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            cancelHoldResource.setValue(Resource.error("Error", null));
                        }
                    });
        }

        return cancelHoldResource;
    }


    /**
     * Mirrors the branching of cancelReservation: a valid correlation id books all held components
     * together, otherwise componentId and bookingId book the single hold. Both branches send
     * amenityReservationBookRequest as the payload and take the error text from getErrorMessage.
     */
    public MutableLiveData<Resource<ResponseBody>> bookReservation(AmenityReservationRequest amenityReservationRequest, AmenityReservationBookRequest amenityReservationBookRequest) {
        if (bookingResource == null) {
            bookingResource = new MutableLiveData<>();
        }
        bookingResource.setValue(Resource.loading(null));
        if (Common.isStringValid(amenityReservationRequest.bookingHold.correlationId)) {
            amenityService.bookReservations(String.valueOf(amenityReservationRequest.amenityId), amenityReservationRequest.bookingHold.correlationId, amenityReservationBookRequest)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                bookingResource.setValue(Resource.success(response.body()));
                            } else {
                                bookingResource.setValue(Resource.error(getErrorMessage(response), null));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            bookingResource.setValue(Resource.error("Error", null));
                        }
                    });
        } else {
            amenityService.bookReservation(String.valueOf(amenityReservationRequest.amenityId), amenityReservationRequest.componentId, amenityReservationRequest.bookingHold.bookingId, amenityReservationBookRequest)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                bookingResource.setValue(Resource.success(response.body()));
                            } else {
                                bookingResource.setValue(Resource.error(getErrorMessage(response), null));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            bookingResource.setValue(Resource.error("Error", null));
                        }
                    });
        }
        return bookingResource;
    }

    /**
     * Returns the raw response body as a string instead of a parsed model, leaving parsing to the
     * caller, and converts its timestamps with the same zero-seconds pattern as
     * getNeighboringSlots.
     */
    public LiveData<Resource<String>> getBookings(String amenityId, int startTimestamp, int endTimestamp) {
        MutableLiveData<Resource<String>> bookingsResource = new MutableLiveData<>();
        bookingsResource.setValue(Resource.loading(null));

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00ZZZZ", DateUtil.getLocale());
        String startString = dateFormat.format(DateUtil.convertTimestampToDate(startTimestamp));
        String endString = dateFormat.format(DateUtil.convertTimestampToDate(endTimestamp));

        amenityService.getBookings(amenityId, startString, endString)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // There is no isSuccessful check: for a non-2xx response Retrofit's body()
                        // is null, so string() throws and the catch reports the error. The catch
                        // also covers an IOException while the body is being read.
                        try {
                            bookingsResource.setValue(Resource.success(response.body().string()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            bookingsResource.setValue(Resource.error("Error", null));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        bookingsResource.setValue(Resource.error("Error", null));
                    }
                });

        return bookingsResource;
    }

    /**
     * Writes into a LiveData the caller owns instead of returning one, so the caller decides
     * whether it is shared across requests and must create it before calling.
     */
    public void getFocusedComponents(MutableLiveData<Resource<AmenityFocusSearchResponse>> resource, String amenityId, int categoryId, int date) {
        resource.setValue(Resource.loading(null));
        String startString = DateUtil.convertTimestampToString(date, "yyyy-MM-dd'T'HH:mm:00ZZZZ", null);
        amenityService.getFocusedComponents(amenityId, categoryId, startString)
                .enqueue(new Callback<AmenityFocusSearchResponse>() {
                    @Override
                    public void onResponse(Call<AmenityFocusSearchResponse> call, Response<AmenityFocusSearchResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            resource.setValue(Resource.success(response.body()));
                        } else {
                            resource.setValue(Resource.error("Error", null));
                        }
                    }

                    @Override
                    public void onFailure(Call<AmenityFocusSearchResponse> call, Throwable t) {
                        resource.setValue(Resource.error("Error", null));
                    }
                });
    }

    /**
     * This method and the two after it report every error with a null message rather than Error,
     * so their observers have no text to show.
     */
    public LiveData<Resource<AmenityReservations>> getAmenityReservations() {
        MutableLiveData<Resource<AmenityReservations>> reservationsResource = new MutableLiveData<>();
        reservationsResource.setValue(Resource.loading(null));

        amenityService.getAmenityReservations().enqueue(new Callback<AmenityReservations>() {
            @Override
            public void onResponse(Call<AmenityReservations> call, Response<AmenityReservations> response) {
                if (response.isSuccessful() && response.body() != null) {
                    reservationsResource.setValue(Resource.success(response.body()));
                } else {
                    reservationsResource.setValue(Resource.error(null, null));
                }
            }

            @Override
            public void onFailure(Call<AmenityReservations> call, Throwable t) {
                reservationsResource.setValue(Resource.error(null, null));
            }
        });

        return reservationsResource;
    }

    /**
     * Takes the reservation's numeric id directly, with no amenity id, and returns a fresh
     * LiveData per call.
     */
    public LiveData<Resource<ResponseBody>> checkInToReservation(int amenityReservationId) {
        MutableLiveData<Resource<ResponseBody>> checkInResource = new MutableLiveData<>();
        checkInResource.setValue(Resource.loading(null));

        amenityService.checkInToReservation(amenityReservationId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    checkInResource.setValue(Resource.success(response.body()));
                } else {
                    checkInResource.setValue(Resource.error(null, null));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                checkInResource.setValue(Resource.error(null, null));
            }
        });

        return checkInResource;
    }

    /**
     * Overload of the hold-based cancelReservation above: this one cancels by reservation id and
     * uses a new LiveData per call rather than the shared cancelHoldResource.
     */
    public LiveData<Resource<ResponseBody>> cancelReservation(int amenityReservationId) {
        MutableLiveData<Resource<ResponseBody>> cancelResource = new MutableLiveData<>();
        cancelResource.setValue(Resource.loading(null));

        amenityService.cancelReservation(amenityReservationId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cancelResource.setValue(Resource.success(response.body()));
                } else {
                    cancelResource.setValue(Resource.error(null, null));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                cancelResource.setValue(Resource.error(null, null));
            }
        });

        return cancelResource;
    }

    /**
     * The first call creates paymentService and later calls reuse it. multiDay selects the first
     * argument, amenitiesMultiDay when true and amenities when false. HTTP errors become a message
     * built by PaymentUtil from the error body, while network failures give a null message.
     */
    public LiveData<Resource<PaymentConfirmationTotal>> getPaymentConfirmationTotal(boolean multiDay, String amenityId, int paymentId) {
        if (paymentService == null) {
            paymentService = Common.getRetrofit().create(PaymentService.class);
        }
        MutableLiveData<Resource<PaymentConfirmationTotal>> paymentResource = new MutableLiveData<>();
        paymentResource.setValue(Resource.loading(null));
        paymentService.fetchPaymentConfirmationTotal((multiDay ? "amenitiesMultiDay" : "amenities"), amenityId, paymentId)
                .enqueue(new Callback<PaymentConfirmationTotal>() {
                    @Override
                    public void onResponse(Call<PaymentConfirmationTotal> call, Response<PaymentConfirmationTotal> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            paymentResource.setValue(Resource.success(response.body()));
                        } else {
                            paymentResource.setValue(Resource.error(PaymentUtil.getErrorMessageFromError(ApplicationPS.getInstance(), response.errorBody()), null));
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentConfirmationTotal> call, Throwable t) {
                        paymentResource.setValue(Resource.error(null, null));
                    }
                });

        return paymentResource;
    }

    /**
     * Reads the error body as a JSON object and returns its error string, so a body of
     * {"error":"Slot taken"} yields Slot taken. A body that is not JSON or has no error key raises
     * JSONException and a read failure raises IOException; both are logged and give null. Reading
     * consumes the body, so the same response cannot then be passed to addErrorHoldResponse.
     */
    private String getErrorMessage(Response response) {
        try {
            JSONObject jObjError = new JSONObject(response.errorBody().string());
            String error = jObjError.getString("error");
            return error;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new hold response whose only set field is the Gson-parsed error body and attaches
     * it to the request, dropping any earlier hold. Any exception, including a parse failure, is
     * logged and leaves bookingHold as it was.
     */
    private void addErrorHoldResponse(AmenityReservationRequest reservationRequest, Response response) {
        try {
            AmenityReservationHoldErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), AmenityReservationHoldErrorResponse.class);
            AmenityReservationHoldResponse holdResponse = new AmenityReservationHoldResponse();
            holdResponse.errorResponse = errorResponse;
            reservationRequest.bookingHold = holdResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
