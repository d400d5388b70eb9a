/*
 * Adapts one remote billing and booking service to the app's statement and hotel-booking provider
 * interfaces, and also drives a step-by-step spa booking flow. Every network method follows the
 * same path: it posts a loading Resource to a MutableLiveData, enqueues a Retrofit call on the
 * shared service, and then posts either success or an error message from the callback. Statement
 * and hotel methods return a new LiveData for each call. The spa methods instead publish into
 * long-lived LiveData fields exposed through getters. Some state carries from call to call: venues
 * feed room searches, the stored session feeds bookings, and the chosen spa location and service
 * feed availability lookups and booking, so those calls must come in that order.
 */
package com.tordeno.android.golfer.api.resortsuite;

import androidx.lifecycle.MutableLiveData;

import com.tordeno.android.golfer.api.interfaces.hotelbookings.HotelBookingResponse;
import com.tordeno.android.golfer.api.interfaces.hotelbookings.HotelBookingsProvider;
import com.tordeno.android.golfer.api.interfaces.hotelbookings.HotelRoom;
import com.tordeno.android.golfer.api.interfaces.statements.Statement;
import com.tordeno.android.golfer.api.interfaces.statements.StatementTransactionItem;
import com.tordeno.android.golfer.api.interfaces.statements.StatementsAccount;
import com.tordeno.android.golfer.api.interfaces.statements.StatementsProvider;
import com.tordeno.android.golfer.api.interfaces.statements.StatementsTransactionItemDetailsProvider;
import com.tordeno.android.golfer.api.requests.HotelBookingsRequest;
import com.tordeno.android.golfer.api.requests.StatementsRequest;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteAccounts;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBillingPeriods;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBillingStatement;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBookHotelRoomRequest;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBookHotelRoomResponse;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteFolioItem;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteHotelRooms;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteHotelRoomsRequest;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSession;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaBookingResponse;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaLocation;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaLocations;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaLocationsWithSession;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaService;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaServiceAvailabilities;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaServices;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteVenueRate;
import com.tordeno.android.golfer.api.responses.StatementTransactionsResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.Resource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each method posts its loading state with setValue, which LiveData only allows on the main
 * thread, so these methods must be called from the main thread. The callbacks also call setValue,
 * relying on Retrofit delivering Android callbacks on the main thread.
 */
public class ResortSuiteRepository implements StatementsProvider, StatementsTransactionItemDetailsProvider<ResortSuiteFolioItem>, HotelBookingsProvider {
    public static final String VENUE_RATE_TYPES = "venue_rate_types";

    private final ResortSuiteService service = new ResortSuiteService();
    /**
     * Holds the session returned with hotel rooms or spa locations. Either kind of fetch
     * overwrites it, so a spa fetch changes the session a later hotel booking uses, and the
     * reverse. It stays null until one of those fetches succeeds.
     */
    private ResortSuiteSession session;

    /**
     * Holds the venue rate pairs parsed by setupHotelBookings, which are sent with every hotel
     * room search. It stays null until a valid string has been parsed.
     */
    private ArrayList<ResortSuiteVenueRate> venues;

    // Statements - START

    // Statements Accounts
    @Override
    public MutableLiveData<Resource<ArrayList<StatementsAccount>>> fetchAccounts(StatementsRequest.Accounts ignored) {
        // The request argument is not used, so every call fetches the same account list.
        final MutableLiveData<Resource<ArrayList<StatementsAccount>>> statementsLiveData = new MutableLiveData<>();
        statementsLiveData.setValue(Resource.loading(null));

        Call<ResortSuiteAccounts> call = service.fetchAccounts();
        call.enqueue(new Callback<ResortSuiteAccounts>() {
            @Override
            public void onResponse(Call<ResortSuiteAccounts> call, Response<ResortSuiteAccounts> response) {
                // The body is checked for null before any field is read, so the later
                // response.body() dereferences cannot fail.
                if ((!response.isSuccessful()) || (response.body() == null)) {
                    statementsLiveData.setValue(Resource.error("Could not retrieve accounts at this time. Please try again later.", null));
                    return;
                }

                // A null or empty account list is posted as an error rather than as an empty
                // success, so observers never receive an empty list. The list is copied into a new
                // ArrayList, which also widens its element type to StatementsAccount.
                if ((response.body().accounts != null) && (response.body().accounts.size() > 0)) {
                    statementsLiveData.setValue(Resource.success(new ArrayList<>(response.body().accounts)));
                } else {
                    statementsLiveData.setValue(Resource.error("No accounts. Please try again later.", null));
                }
            }

            @Override
            public void onFailure(Call<ResortSuiteAccounts> call, Throwable t) {
                // Network and conversion failures post the same message as a bad response, so
                // observers cannot tell them apart.
                statementsLiveData.setValue(Resource.error("Could not retrieve accounts at this time. Please try again later.", null));
            }
        });

        return statementsLiveData;
    }

    // Statements Billings
    @Override
    public MutableLiveData<Resource<ArrayList<? extends Statement>>> fetchStatements(StatementsRequest.Statements statementsRequest) {
        final MutableLiveData<Resource<ArrayList<? extends Statement>>> statementsLiveData = new MutableLiveData<>();
        statementsLiveData.setValue(Resource.loading(null));

        // The request id selects whose billing periods are fetched.
        Call<ResortSuiteBillingPeriods> call = service.fetchBillings(statementsRequest.id);
        call.enqueue(new Callback<ResortSuiteBillingPeriods>() {
            @Override
            public void onResponse(Call<ResortSuiteBillingPeriods> call, Response<ResortSuiteBillingPeriods> response) {
                if ((!response.isSuccessful()) || (response.body() == null)) {
                    statementsLiveData.setValue(Resource.error("Could not retrieve billings at this time. Please try again later.", null));
                    return;
                }

                ResortSuiteBillingPeriods billingPeriods = response.body();

                if ((billingPeriods.billingPeriods != null) && (billingPeriods.billingPeriods.size() > 0)) {
                    // Reverse the order of the received billing periods.
                    Collections.reverse(billingPeriods.billingPeriods);
                    // The list reversed in place inside the response is published as it is,
                    // without a copy. For example, periods received as A, B, C reach observers as
                    // C, B, A.
                    statementsLiveData.setValue(Resource.success(billingPeriods.billingPeriods));
                } else {
                    // A null or empty period list gives an error, never an empty success.
                    statementsLiveData.setValue(Resource.error("No statements", null));
                }
            }

            @Override
            public void onFailure(Call<ResortSuiteBillingPeriods> call, Throwable t) {
                statementsLiveData.setValue(Resource.error("Could not retrieve billings at this time. Please try again later.", null));
            }
        });

        return statementsLiveData;
    }

    // Statements Items
    @Override
    public MutableLiveData<Resource<StatementTransactionsResponse>> fetchStatementTransactions(StatementsRequest.TransactionItems transactionItemsRequest) {
        final MutableLiveData<Resource<StatementTransactionsResponse>> itemsLiveData = new MutableLiveData<>();
        itemsLiveData.setValue(Resource.loading(null));

        // The request date is formatted as a dashed year-month-day string before it is sent
        // alongside the id.
        Call<ResortSuiteBillingStatement> call = service.fetchStatement(transactionItemsRequest.id, DateUtil.convertDateToString(transactionItemsRequest.date, "yyyy-MM-dd", null));
        call.enqueue(new Callback<ResortSuiteBillingStatement>() {
            @Override
            public void onResponse(Call<ResortSuiteBillingStatement> call, Response<ResortSuiteBillingStatement> response) {
                if ((!response.isSuccessful()) || (response.body() == null)) {
                    itemsLiveData.setValue(Resource.error("Could not retrieve statement at this time. Please try again later.", null));
                    return;
                }

                ResortSuiteBillingStatement billingStatement = response.body();
                StatementTransactionsResponse statementTransactionsResponse = new StatementTransactionsResponse();

                // The statement counts as found if either list has entries. Both lists are then
                // passed on exactly as received. For example, no items and two payments still
                // gives success with items null or empty, so observers must handle an empty side.
                if (((billingStatement.folioItems != null) && (billingStatement.folioItems.size() > 0)) || ((billingStatement.folioPayments != null) && (billingStatement.folioPayments.size() > 0))) {
                    statementTransactionsResponse.items = billingStatement.folioItems;
                    statementTransactionsResponse.payments = billingStatement.folioPayments;
                    itemsLiveData.setValue(Resource.success(statementTransactionsResponse));
                } else {
                    itemsLiveData.setValue(Resource.error("No items for this statement.", null));
                }
            }

            @Override
            public void onFailure(Call<ResortSuiteBillingStatement> call, Throwable t) {
                itemsLiveData.setValue(Resource.error("Could not retrieve statement at this time. Please try again later.", null));
            }
        });

        return itemsLiveData;
    }

    // Statements Item Detail
    @Override
    public MutableLiveData<Resource<ArrayList<? extends StatementTransactionItem>>> fetchTransactionItemDetails(StatementsRequest.TransactionItemDetails<ResortSuiteFolioItem> transactionItemDetailsRequest) {
        // No network call is needed here: the details are the charge details already carried by
        // the folio item in the request. They are posted directly as success, with no loading
        // state first. Because setValue is synchronous, the value is in place before the LiveData
        // is returned.
        MutableLiveData<Resource<ArrayList<? extends StatementTransactionItem>>> data = new MutableLiveData<>();

        data.setValue(Resource.success(transactionItemDetailsRequest.transactionItem.chargeDetails));

        return data;
    }
    // Statements - END



    // Hotel Bookings - START
    @Override
    public void setupHotelBookings(String venueRateTypesString) {
        // An invalid string returns early and leaves venues unchanged: still null on first use, or
        // still the list from an earlier call.
        if (!Common.isStringValid(venueRateTypesString)) {
            return;
        }

        // Each valid string replaces the whole list rather than adding to it.
        venues = new ArrayList<>();

        // The string is a comma separated list of entries made of two values separated by "~".
        // Parse the string and add a ResortSuiteVenueRate value for each entry into our array list.
        for (String venueRateTypeString : venueRateTypesString.split(",")) {
            String[] venueRateType = venueRateTypeString.split("~");

            // Only entries that split into exactly two pieces are kept, and the second piece is
            // passed as the first constructor argument. For example, "A~1,B~2,C" keeps the first
            // two entries and silently skips "C". String.split drops trailing empty pieces, so an
            // entry like "A~" yields one piece and is skipped too.
            if (venueRateType.length == 2) {
                venues.add(new ResortSuiteVenueRate(venueRateType[1], venueRateType[0]));
            }
        }
    }

    /**
     * Sends the search request with the parsed venues, so setupHotelBookings has to run first for
     * any venues to be included.
     */
    @Override
    public MutableLiveData<Resource<ArrayList<HotelRoom>>> fetchHotelRooms(HotelBookingsRequest.HotelRooms hotelRoomsRequest) {
        final MutableLiveData<Resource<ArrayList<HotelRoom>>> hotelRoomsLiveData = new MutableLiveData<>();
        final String errorMessage = "Could not retrieve hotel rooms at this time. Please try again later.";

        hotelRoomsLiveData.setValue(Resource.loading(null));

        ResortSuiteHotelRoomsRequest requestBody = new ResortSuiteHotelRoomsRequest(hotelRoomsRequest, venues);
        Call<ResortSuiteHotelRooms> call = service.fetchHotelRooms(requestBody);
        call.enqueue(new Callback<ResortSuiteHotelRooms>() {
            @Override
            public void onResponse(Call<ResortSuiteHotelRooms> call, Response<ResortSuiteHotelRooms> response) {
                if ((!response.isSuccessful()) || (response.body() == null)) {
                    hotelRoomsLiveData.setValue(Resource.error(errorMessage, null));
                    return;
                }

                // The session is stored before its active flag is checked. Even an inactive
                // session therefore replaces the previous one and is used by later bookings. This
                // line also expects the response to carry a session.
                session = response.body().activeSession;

                if (session.isSystemActive) {
                    // Rooms reach observers only while the system is active. The list is copied
                    // into a new ArrayList typed to the HotelRoom interface.
                    hotelRoomsLiveData.setValue(Resource.success(new ArrayList<HotelRoom>(response.body().hotelRooms)));
                } else {
                    hotelRoomsLiveData.setValue(Resource.error(errorMessage, null));
                }
            }

            @Override
            public void onFailure(Call<ResortSuiteHotelRooms> call, Throwable t) {
                hotelRoomsLiveData.setValue(Resource.error(errorMessage, null));
            }
        });
        return hotelRoomsLiveData;
    }

    /**
     * Books with the session stored by the last fetchHotelRooms or fetchSpaLocations, so a room
     * search is expected to come before the booking.
     */
    @Override
    public MutableLiveData<Resource<HotelBookingResponse>> bookHotelRoom(HotelBookingsRequest.BookHotelRoom bookHotelRoomRequest) {
        final MutableLiveData<Resource<HotelBookingResponse>> bookHotelRoomLiveData = new MutableLiveData<>();
        final String errorMessage = "Could not book a hotel room at this time. Please try again later.";

        bookHotelRoomLiveData.setValue(Resource.loading(null));

        ResortSuiteBookHotelRoomRequest requestBody = new ResortSuiteBookHotelRoomRequest(bookHotelRoomRequest, session);
        Call<ResortSuiteBookHotelRoomResponse> call = service.bookHotelRoom(requestBody);
        call.enqueue(new Callback<ResortSuiteBookHotelRoomResponse>() {
            @Override
            public void onResponse(Call<ResortSuiteBookHotelRoomResponse> call, Response<ResortSuiteBookHotelRoomResponse> response) {
                if ((!response.isSuccessful()) || (response.body() == null)) {
                    bookHotelRoomLiveData.setValue(Resource.error(errorMessage, null));
                    return;
                }

                // A well-formed response still counts as a failure unless its success flag is set,
                // and that failure posts the same generic message as a network error.
                if (response.body().success) {
                    bookHotelRoomLiveData.setValue(Resource.success(response.body()));
                } else {
                    bookHotelRoomLiveData.setValue(Resource.error(errorMessage, null));
                }
            }

            @Override
            public void onFailure(Call<ResortSuiteBookHotelRoomResponse> call, Throwable t) {
                bookHotelRoomLiveData.setValue(Resource.error(errorMessage, null));
            }
        });
        return bookHotelRoomLiveData;
    }
    // Hotel Bookings - END











    // Spa bookings - START


    private final MutableLiveData<Resource<ResortSuiteSpaLocations>> spaLocations = new MutableLiveData<>();

    /**
     * Returns the shared session, the same one that hotel room searches also replace.
     */
    public ResortSuiteSession getSpaSession() {
        return session;
    }

    // Selected location
    private ResortSuiteSpaLocation selectedLocation;
    /**
     * Returns the location last passed to fetchSpaServices. It is set before that request returns,
     * so it changes even if the fetch fails, and it is null until then.
     */
    public ResortSuiteSpaLocation getSpaSelectedLocation() {
        return selectedLocation;
    }


    /**
     * This LiveData lives as long as the repository. Each fetchSpaLocations call posts into the
     * same object, so observers keep receiving later results without subscribing again.
     */
    public MutableLiveData<Resource<ResortSuiteSpaLocations>> getSpaLocations() {
        return spaLocations;
    }

    // Fetch Spa Locations
    public void fetchSpaLocations(final Boolean getSession) {
        // With getSession true, the session from the response replaces the stored one. With false,
        // the session stored by an earlier hotel or spa fetch is kept, and its active flag decides
        // the result, so a false call expects a session to exist already.
        final String errorMessage = "Could not retrieve spa locations at this time. Please try again later.";

        spaLocations.setValue(Resource.loading(null));
        Call<ResortSuiteSpaLocationsWithSession> call = service.fetchSpaLocations(getSession);
        call.enqueue(new Callback<ResortSuiteSpaLocationsWithSession>() {
            @Override
            public void onResponse(Call<ResortSuiteSpaLocationsWithSession> call, Response<ResortSuiteSpaLocationsWithSession> response) {
                if ((!response.isSuccessful()) || (response.body() == null)) {
                    spaLocations.setValue(Resource.error(errorMessage, null));
                    return;
                }

                // The Boolean parameter is unboxed here inside the callback.
                if (getSession) {
                    session = response.body().activeSession;
                }

                // When the system is inactive, the received locations are discarded and the
                // generic error is posted.
                if (session.isSystemActive) {
                    spaLocations.setValue(Resource.success(new ResortSuiteSpaLocations(response.body().spaLocations)));
                } else {
                    spaLocations.setValue(Resource.error(errorMessage, null));
                }
            }

            @Override
            public void onFailure(Call<ResortSuiteSpaLocationsWithSession> call, Throwable t) {
                spaLocations.setValue(Resource.error(errorMessage, null));
            }
        });
    }

    // Selected service
    private ResortSuiteSpaService selectedService;
    /**
     * Returns the service chosen for the spa flow. It is set either through the setter or by
     * fetchSpaServiceAvailabilities, and createSpaBooking reads it.
     */
    public ResortSuiteSpaService getSpaSelectedService() {
        return selectedService;
    }

    public void setSpaSelectedService(ResortSuiteSpaService resortSuiteSpaService) {
        selectedService = resortSuiteSpaService;
    }



    // Fetch spa services for the selected spa location
    private final MutableLiveData<Resource<ResortSuiteSpaServices>> spaServices = new MutableLiveData<>();

    /**
     * Like the locations, this is one long-lived LiveData that every fetchSpaServices call reuses.
     */
    public MutableLiveData<Resource<ResortSuiteSpaServices>> getSpaServices() {
        return spaServices;
    }

    public void fetchSpaServices(final ResortSuiteSpaLocation resortSuiteSpaLocation) {
        // The location is stored before the request, so later availability and booking calls
        // target it even if this fetch fails.
        selectedLocation = resortSuiteSpaLocation;
        final String errorMessage = "Could not retrieve location services at this time. Please try again later.";

        spaServices.setValue(Resource.loading(null));
        Call<ResortSuiteSpaServices> call = service.fetchSpaServices(selectedLocation);
        call.enqueue(new Callback<ResortSuiteSpaServices>() {
            @Override
            public void onResponse(Call<ResortSuiteSpaServices> call, Response<ResortSuiteSpaServices> response) {
                if ((!response.isSuccessful()) || (response.body() == null)) {
                    spaServices.setValue(Resource.error(errorMessage, null));
                    return;
                }

                ResortSuiteSpaServices receivedSpaServices = response.body();
                // Each service's capable-staff map is filled before publishing, so observers only
                // ever see services whose maps are already populated. The loop expects the body's
                // service list to be present.
                for (ResortSuiteSpaService resortSuiteSpaService : receivedSpaServices.spaServices) {
                    resortSuiteSpaService.populateCapableStaffMap();
                }
                spaServices.setValue(Resource.success(receivedSpaServices));
            }

            @Override
            public void onFailure(Call<ResortSuiteSpaServices> call, Throwable t) {
                spaServices.setValue(Resource.error(errorMessage, null));
            }
        });
    }











    // Fetch availabilities
    private final MutableLiveData<Resource<ResortSuiteSpaServiceAvailabilities>> spaServiceAvailabilities = new MutableLiveData<>();

    public MutableLiveData<Resource<ResortSuiteSpaServiceAvailabilities>> getSpaServiceAvailabilities() {
        return spaServiceAvailabilities;
    }

    /**
     * Holds the date last passed to fetchSpaServiceAvailabilities, which getSelectedDate returns.
     */
    private Date selectedSpaDate;
    public Date getSelectedDate() {
        return selectedSpaDate;
    }

    /**
     * Holds the same date in the string form produced by convertDateToString, which is what the
     * request sends.
     */
    private String selectedSpaDateString;

    /**
     * Records the service and date as the current selection before the request. It then queries
     * availability for the stored location, that service, the stored session and the formatted
     * date, so fetchSpaServices has to have chosen a location first.
     */
    public void fetchSpaServiceAvailabilities(final ResortSuiteSpaService resortSuiteSpaService, final Date selectedDate) {
        selectedService = resortSuiteSpaService;
        selectedSpaDate = selectedDate;
        selectedSpaDateString = convertDateToString(selectedDate);

        final String errorMessage = "Could not retrieve availabilities at this time. Please try again later.";

        spaServiceAvailabilities.setValue(Resource.loading(null));
        Call<ResortSuiteSpaServiceAvailabilities> call = service.fetchSpaServiceAvailabilities(selectedLocation, selectedService, session, selectedSpaDateString);
        call.enqueue(new Callback<ResortSuiteSpaServiceAvailabilities>() {
            @Override
            public void onResponse(Call<ResortSuiteSpaServiceAvailabilities> call, Response<ResortSuiteSpaServiceAvailabilities> response) {
                if ((!response.isSuccessful()) || (response.body() == null)) {
                    spaServiceAvailabilities.setValue(Resource.error(errorMessage, null));
                    return;
                }

                ResortSuiteSpaServiceAvailabilities receivedSpaServiceAvailabilities = response.body();
                // The body is published as received, with no active-session or success-flag check
                // as in the hotel paths.
                spaServiceAvailabilities.setValue(Resource.success(receivedSpaServiceAvailabilities));
            }

            @Override
            public void onFailure(Call<ResortSuiteSpaServiceAvailabilities> call, Throwable t) {
                spaServiceAvailabilities.setValue(Resource.error(errorMessage, null));
            }
        });
    }

    /**
     * Formats with the pattern yyyy-MM-ddHHmmss: a dashed year-month-day followed directly, with
     * no separator, by 24-hour hours, minutes and seconds, all in the device's default time zone.
     * Building a formatter on each call keeps SimpleDateFormat, which is not thread-safe, from
     * being shared.
     */
    private String convertDateToString(Date dateValue) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHHmmss");

        return sdf.format(dateValue);
    }





    // Create spa booking
    private final MutableLiveData<Resource<ResortSuiteSpaBookingResponse>> spaServiceBooking = new MutableLiveData<>();

    /**
     * Like the other spa results, this is one long-lived LiveData that every booking attempt
     * reuses.
     */
    public MutableLiveData<Resource<ResortSuiteSpaBookingResponse>> getSpaServiceBooking() {
        return spaServiceBooking;
    }

    /**
     * Books the given staff id and time slot, passed through unchanged, against the stored
     * location, service and session. The flow therefore expects fetchSpaServices and a service
     * selection, made through the setter or an availability fetch, to come first.
     */
    public void createSpaBooking(String staffId, String timeSlot) {
        final String errorMessage = "Could not reserve spa service at this time. Please try again later.";

        spaServiceBooking.setValue(Resource.loading(null));
        Call<ResortSuiteSpaBookingResponse> call = service.createSpaServiceBooking(selectedLocation, selectedService, session, staffId, timeSlot);
        call.enqueue(new Callback<ResortSuiteSpaBookingResponse>() {
            @Override
            public void onResponse(Call<ResortSuiteSpaBookingResponse> call, Response<ResortSuiteSpaBookingResponse> response) {
                if ((!response.isSuccessful()) || (response.body() == null)) {
                    spaServiceBooking.setValue(Resource.error(errorMessage, null));
                    return;
                }

                ResortSuiteSpaBookingResponse bookingResponse = response.body();
                // Any parsed body counts as success. Whether the reservation was actually accepted
                // is left to the response's own contents.
                spaServiceBooking.setValue(Resource.success(bookingResponse));
            }

            @Override
            public void onFailure(Call<ResortSuiteSpaBookingResponse> call, Throwable t) {
                spaServiceBooking.setValue(Resource.error(errorMessage, null));
            }
        });
    }

    // Spa bookings - END
}
