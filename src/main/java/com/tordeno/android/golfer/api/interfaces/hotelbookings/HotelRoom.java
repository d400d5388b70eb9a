/*
 * Read-only view of a bookable hotel room: id, hotel and room names, description, a BigDecimal
 * price and a rate string.
 */
package com.tordeno.android.golfer.api.interfaces.hotelbookings;

import java.math.BigDecimal;

public interface HotelRoom {
    String getId();
    String getHotelName();
    String getName();
    String getDescription();
    BigDecimal getPrice();
    String getRate();
}
