/*
 * List modes; MemberListAdapter changes its rows for MEMBER_DIRECTORY and WATC.
 */
package com.tordeno.android.golfer.groups.enums;

public enum MemberListMode {
    SOCIAL_GROUP,
    CREATE_SOCIAL_GROUP,
    WATC,
    DINING_RESERVATIONS,
    ClIENT_FORM,
    AMENITIES,
    MEMBER_DIRECTORY,
    ATTENDEES,
}
