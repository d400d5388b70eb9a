/*
 * Result of a hotel room booking: a success flag, boxed so it may be null, and an error message.
 */
package com.tordeno.android.golfer.api.interfaces.hotelbookings;

public interface HotelBookingResponse {
    Boolean successful();
    String getErrorMessage();
}
