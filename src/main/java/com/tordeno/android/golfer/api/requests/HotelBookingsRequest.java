/*
 * Argument holders for HotelBookingsProvider. HotelRooms carries the search filter, and
 * BookHotelRoom carries the same filter plus the chosen room.
 */
package com.tordeno.android.golfer.api.requests;

import com.tordeno.android.golfer.api.interfaces.hotelbookings.HotelRoom;
import com.tordeno.android.golfer.hotelbookings.viewmodels.HotelBookingFilter;

public class HotelBookingsRequest {
    public static class HotelRooms {
        public HotelBookingFilter filter;

        public HotelRooms(HotelBookingFilter filter) {
            this.filter = filter;
        }
    }

    /**
     * Both fields are set by the constructor but stay public and can be reassigned afterwards.
     */
    public static class BookHotelRoom {
        public HotelBookingFilter filter;
        public HotelRoom hotelRoom;

        public BookHotelRoom(HotelBookingFilter filter, HotelRoom hotelRoom) {
            this.filter = filter;
            this.hotelRoom = hotelRoom;
        }
    }
}
