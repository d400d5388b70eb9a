/*
 * Builds request URLs for a resort-suite integration backend and hands them to a private Retrofit
 * interface, returning Call objects that have not been run yet, for accounts, billing, spa and
 * hotel operations. Each public method fills a path template with the caller's identifiers, passes
 * it through endpoint with ApiVersion.v1, and calls the matching interface method, which takes
 * that whole string as its URL. The constructor creates api, and every public method uses it.
 * Callers execute or enqueue each returned Call themselves. For spa availability and booking, the
 * ResortSuiteSession the caller passes in supplies the web folio id, and for booking also the
 * session id.
 */
package com.tordeno.android.golfer.api.resortsuite;

import com.tordeno.android.golfer.api.BaseApiService;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteAccounts;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBillingPeriods;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBillingStatement;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBookHotelRoomRequest;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBookHotelRoomResponse;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteHotelRooms;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteHotelRoomsRequest;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSession;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaBookingRequest;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaBookingResponse;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaLocation;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaLocationsWithSession;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaService;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaServiceAvailabilities;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaServices;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ResortSuiteService extends BaseApiService{

    private final String API_ENDPOINT_ACCOUNTS = "/accounts";

    /**
     * The placeholder takes the account id, so account "A1" gives "/accounts/A1/billings".
     */
    private final String API_ENDPOINT_ACCOUNT_BILLINGS = "/accounts/%s/billings";

    /**
     * The first %s is the account id and the second is the billing id, in that order.
     */
    private final String API_ACCOUNT_BILLING_STATEMENT = "/accounts/%s/billings/%s/statement";

    private final String API_ENDPOINT_SPA_LOCATIONS = "/spas";

    /**
     * This is the same path as API_ENDPOINT_SPA_LOCATIONS plus a query flag, and fetchSpaLocations
     * uses it only when withSession is true.
     */
    private final String API_ENDPOINT_SPA_LOCATIONS_WITH_SESSION = "/spas?get_session=1";

    private final String API_ENDPOINT_SPA_SERVICES = "/spas/%s/services";

    /**
     * The four placeholders are, in order: location id, spa item id, web folio id and date.
     * String.format inserts each one verbatim into the path and query string.
     */
    private final String API_ENDPOINT_SPA_SERVICE_AVAILABILITY = "/spas/%s/services/%s?web_folio_id=%s&start_date=%s";

    /**
     * This is the same path as the availability lookup without its query, because the booking
     * details travel in the POST body instead.
     */
    private final String API_ENDPOINT_SPA_BOOKING = "/spas/%s/services/%s";

    private final String API_ENDPOINT_HOTEL_ROOMS = "/pms/hotel/rooms";

    private final String API_ENDPOINT_BOOK_HOTEL_ROOM = "/pms/booking/create";

    private final ResortSuiteApi api;

    public ResortSuiteService(){
        super("resort-suite", ApiBaseUrlType.INTEGRATIONS);
        // api is built once here, and every public method relies on it being set.
        api = getRetrofit(true).create(ResortSuiteApi.class);
    }

    public Call<ResortSuiteAccounts> fetchAccounts(){
        String url = endpoint(ApiVersion.v1, API_ENDPOINT_ACCOUNTS);
        return api.getAccounts(url);
    }

    public Call<ResortSuiteBillingPeriods> fetchBillings(String accountId){
        String url = endpoint(ApiVersion.v1, String.format(API_ENDPOINT_ACCOUNT_BILLINGS, accountId));
        return api.getBillings(url);
    }

    public Call<ResortSuiteBillingStatement> fetchStatement(String accountId, String billingId){
        String url = endpoint(ApiVersion.v1, String.format(API_ACCOUNT_BILLING_STATEMENT, accountId, billingId));
        return api.getStatement(url);
    }

    /**
     * withSession is a boxed Boolean, so the if statement unboxes it and throws
     * NullPointerException when it is null.
     */
    public Call<ResortSuiteSpaLocationsWithSession> fetchSpaLocations(Boolean withSession){
        // The plain URL is built first and replaced only for true, and both variants are decoded
        // into the same response type.
        String url = endpoint(ApiVersion.v1, API_ENDPOINT_SPA_LOCATIONS);
        if(withSession){
            url = endpoint(ApiVersion.v1, API_ENDPOINT_SPA_LOCATIONS_WITH_SESSION);
        }
        return api.getSpaLocations(url);
    }

    public Call<ResortSuiteSpaServices> fetchSpaServices(ResortSuiteSpaLocation spaLocation){
        String url = endpoint(ApiVersion.v1, String.format(API_ENDPOINT_SPA_SERVICES, spaLocation.locationId));
        return api.getSpaServices(url);
    }

    public Call<ResortSuiteSpaServiceAvailabilities> fetchSpaServiceAvailabilities(ResortSuiteSpaLocation spaLocation, ResortSuiteSpaService spaService, ResortSuiteSession session, String date){
        // For example, location "L1", item "S2", folio "F3" and date string d produce
        // "/spas/L1/services/S2?web_folio_id=F3&start_date=d" before endpoint adds the version.
        String url = endpoint(ApiVersion.v1, String.format(API_ENDPOINT_SPA_SERVICE_AVAILABILITY, spaLocation.locationId, spaService.spaItemId, session.webFolioId, date));
        return api.getSpaServiceAvailabilities(url);
    }

    public Call<ResortSuiteSpaBookingResponse> createSpaServiceBooking(ResortSuiteSpaLocation spaLocation, ResortSuiteSpaService spaService, ResortSuiteSession session, String startTime, String selectedDate){
        String url = endpoint(ApiVersion.v1, String.format(API_ENDPOINT_SPA_BOOKING, spaLocation.locationId, spaService.spaItemId));
        // The URL carries only the location and item ids, while the session contributes both
        // webFolioId and sessionId to the body along with the chosen time and date.
        ResortSuiteSpaBookingRequest request = new ResortSuiteSpaBookingRequest(session.webFolioId, session.sessionId, startTime, selectedDate);
        return api.createSpaServiceBooking(url, request);
    }

    public Call<ResortSuiteHotelRooms> fetchHotelRooms(ResortSuiteHotelRoomsRequest request){
        String url = endpoint(ApiVersion.v1, API_ENDPOINT_HOTEL_ROOMS);
        // Room search criteria are sent as a POST body, not as query parameters.
        return api.getHotelRooms(url, request);
    }

    public Call<ResortSuiteBookHotelRoomResponse> bookHotelRoom(ResortSuiteBookHotelRoomRequest request){
        String url = endpoint(ApiVersion.v1, API_ENDPOINT_BOOK_HOTEL_ROOM);
        return api.bookHotelRoom(url, request);
    }

    private interface ResortSuiteApi{
        @GET
        Call<ResortSuiteAccounts> getAccounts(@Url String apiEndpoint);

        @GET
        Call<ResortSuiteBillingPeriods> getBillings(@Url String apiEndpoint);

        @GET
        Call<ResortSuiteBillingStatement> getStatement(@Url String apiEndpoint);

        @GET
        Call<ResortSuiteSpaLocationsWithSession> getSpaLocations(@Url String apiEndpoint);

        @GET
        Call<ResortSuiteSpaServices> getSpaServices(@Url String apiEndpoint);

        @GET
        Call<ResortSuiteSpaServiceAvailabilities> getSpaServiceAvailabilities(@Url String apiEndpoint);

        @POST
        Call<ResortSuiteSpaBookingResponse> createSpaServiceBooking(@Url String apiEndpoint, @Body ResortSuiteSpaBookingRequest request);

        @POST
        Call<ResortSuiteHotelRooms> getHotelRooms(@Url String apiEndpoint, @Body ResortSuiteHotelRoomsRequest request);

        @POST
        Call<ResortSuiteBookHotelRoomResponse> bookHotelRoom(@Url String apiEndpoint, @Body ResortSuiteBookHotelRoomRequest request);
    }
}
