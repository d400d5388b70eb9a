/*
 * Builds the hotel-booking view model through its own factory, picks a booking provider by
 * integration name and configures it with the config string. A caller stores a HotelBookingFilter
 * with setFilter, then fetches rooms or books one. Each request is built from the stored filter
 * and passed to the provider, whose LiveData is returned. An unrecognised integration leaves no
 * provider, so both request methods return null.
 */
package com.tordeno.android.golfer.hotelbookings.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.golfer.api.interfaces.hotelbookings.HotelBookingResponse;
import com.tordeno.android.golfer.api.interfaces.hotelbookings.HotelBookingsProvider;
import com.tordeno.android.golfer.api.interfaces.hotelbookings.HotelRoom;
import com.tordeno.android.golfer.api.requests.HotelBookingsRequest;
import com.tordeno.android.golfer.api.resortsuite.ResortSuiteRepository;
import com.tordeno.android.util.Resource;

import java.util.ArrayList;

/**
 * The ViewModel for hotel bookings
 */
public class HotelBookingsViewModel extends AndroidViewModel {

    private static final String RESORT_SUITE_INTEGRATION = "resortsuite";
    private final HotelBookingsProvider hotelBookingsProvider;
    private HotelBookingFilter filter;

    /**
     * This factory is the only way to build this model, since the constructor is private; create
     * ignores modelClass and casts without checking it.
     */
    public static ViewModelProvider.Factory getFactory(Application application, String integration, String config) {
        return new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new HotelBookingsViewModel(application, integration, config);
            }
        };
    }

    private HotelBookingsViewModel(Application application, String integration, String config) {
        super(application);

        // A null integration makes this String switch throw NullPointerException; any name that
        // does not match leaves the provider null.
        switch (integration) {
            case RESORT_SUITE_INTEGRATION:
                hotelBookingsProvider = new ResortSuiteRepository();
                hotelBookingsProvider.setupHotelBookings(config);
                break;
            default:
                hotelBookingsProvider = null;
        }
    }

    public void setFilter(HotelBookingFilter filter) {
        this.filter = filter;
    }

    public HotelBookingFilter getFilter() {
        return filter;
    }

    public MutableLiveData<Resource<ArrayList<HotelRoom>>> fetchHotelRooms() {
        if (hotelBookingsProvider == null) { return null; }

        // Uses whatever filter was set last; if setFilter was never called, null goes into the
        // request.
        HotelBookingsRequest.HotelRooms request = new HotelBookingsRequest.HotelRooms(filter);
        return hotelBookingsProvider.fetchHotelRooms(request);
    }

    public MutableLiveData<Resource<HotelBookingResponse>> bookHotelRoom(HotelRoom room) {
        if (hotelBookingsProvider == null) { return null; }

        HotelBookingsRequest.BookHotelRoom request = new HotelBookingsRequest.BookHotelRoom(filter, room);
        return hotelBookingsProvider.bookHotelRoom(request);
    }
}
