/*
 * Builds the body that bookHotelRoom posts. It merges the caller's session identifiers with the
 * dates, guest counts and room chosen in a HotelBookingsRequest.BookHotelRoom. The private fields
 * are written under the keys given in their @SerializedName annotations.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.api.requests.HotelBookingsRequest;
import com.tordeno.android.util.DateUtil;

import java.text.SimpleDateFormat;

public class ResortSuiteBookHotelRoomRequest {

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("web_folio_id")
    private String webFolioId;

    @SerializedName("arrival_date")
    private String arrivalDate;

    @SerializedName("departure_date")
    private String departureDate;

    @SerializedName("adults")
    private String adults;

    @SerializedName("children")
    private String children;

    @SerializedName("rate_type")
    private String rateType;

    @SerializedName("room_type")
    private String roomType;

    /**
     * Dereferences session, bookHotelRoom.filter and bookHotelRoom.hotelRoom without checks, so
     * each one must be non-null.
     */
    public ResortSuiteBookHotelRoomRequest(HotelBookingsRequest.BookHotelRoom bookHotelRoom, ResortSuiteSession session) {
        this.customerId = session.customerId;
        this.sessionId = session.sessionId;
        this.webFolioId = session.webFolioId;

        // Arrival and departure are formatted as yyyy-MM-dd, using the locale from
        // DateUtil.getLocale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", DateUtil.getLocale());

        this.arrivalDate = format.format(bookHotelRoom.filter.arrivalDate);
        this.departureDate = format.format(bookHotelRoom.filter.departureDate);
        // Guest counts are sent as strings, so two adults become "2".
        this.adults = String.valueOf(bookHotelRoom.filter.numberOfAdults);
        this.children = String.valueOf(bookHotelRoom.filter.numberOfChildren);
        // The rate type comes from the chosen room's getRate, and the room type from its getId.
        this.rateType = bookHotelRoom.hotelRoom.getRate();
        this.roomType = bookHotelRoom.hotelRoom.getId();
    }
}
