/*
 * Contract for a hotel bookings backend. setupHotelBookings takes a club id, while fetchHotelRooms
 * and bookHotelRoom each take a request holder and return a MutableLiveData carrying a
 * Resource-wrapped result.
 */
package com.tordeno.android.golfer.api.interfaces.hotelbookings;

import androidx.lifecycle.MutableLiveData;

import com.tordeno.android.golfer.api.requests.HotelBookingsRequest;
import com.tordeno.android.util.Resource;

import java.util.ArrayList;

public interface HotelBookingsProvider {
    void setupHotelBookings(String clubId);

    MutableLiveData<Resource<ArrayList<HotelRoom>>> fetchHotelRooms(HotelBookingsRequest.HotelRooms args);
    MutableLiveData<Resource<HotelBookingResponse>> bookHotelRoom(HotelBookingsRequest.BookHotelRoom args);
}
