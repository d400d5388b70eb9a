/*
 * Carries a stay's arrival and departure dates and adult and child counts as public mutable
 * fields; the constructor only stores its arguments and checks neither date order nor counts.
 */
package com.tordeno.android.golfer.hotelbookings.viewmodels;

import java.util.Date;

/**
 * Holds the request information for hotel bookings
 */
public class HotelBookingFilter {
    public Date arrivalDate;
    public Date departureDate;
    public int numberOfAdults;
    public int numberOfChildren;

    public HotelBookingFilter(Date arrivalDate, Date departureDate, int numberOfAdults, int numberOfChildren) {
        this.arrivalDate = arrivalDate;
        this.departureDate = departureDate;
        this.numberOfAdults = numberOfAdults;
        this.numberOfChildren = numberOfChildren;
    }
}
