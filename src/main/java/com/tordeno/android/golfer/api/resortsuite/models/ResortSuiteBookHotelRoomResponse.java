/*
 * Holds the result of bookHotelRoom, read from the "success" and "error_message" keys and exposed
 * through HotelBookingResponse.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.api.interfaces.hotelbookings.HotelBookingResponse;

public class ResortSuiteBookHotelRoomResponse implements HotelBookingResponse {

    @SerializedName("success")
    public Boolean success;

    @SerializedName("error_message")
    public String errorMessage;

    @Override
    public Boolean successful() {
        return success;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
