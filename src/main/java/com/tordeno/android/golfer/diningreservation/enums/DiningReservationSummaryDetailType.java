package com.tordeno.android.golfer.diningreservation.enums;

/**
 * The type for a DiningReservationSummaryDetail view.
 * </p></p>
 */
public enum DiningReservationSummaryDetailType {

    /**
     * DEFAULT is the first constant, so its ordinal is zero.
     */
    DEFAULT,
    EXTRA_TEXT,
    SPECIAL_OCCASIONS,
    DIETARY_RESTRICTIONS,
    COMMENT,
    REQUIRED_INFO,
    MEMBERS

}
