/*
 * Lists the action keys the app recognises, each tied to a lowercase string. valueFromString turns
 * incoming text into a constant, falling back to NOT_SUPPORTED. Callers can then switch on the
 * enum rather than compare raw strings.
 */
package com.tordeno.android.golfer.entities.enums;

public enum SupportedAction {

    ACTIVITIES("activities"),
    ACTIVITIES_WAITLIST_CLAIM("activitieswaitlistclaim"),
    CHANGE_PASS("changepass"),
    CONDITIONS("conditions"),
    COURSE_CONDITIONS("courseconditions"),
    CREATE_ACCOUNT("create_account"),
    DIGITAL_MEMBERSHIP_CARD("digitalmembership"),
    DINING_RESERVATIONS("diningreservations"),
    DIRECTORY_SETTINGS("directorysettings"),
    EXPERIENCES("experiences"),
    FORCE_CHANGE_PASS("forcechangepass"),
    FNB("fnb"),
    FNB_MENU("fnbmenu"),
    FRIEND_REQUEST("friendrequest"),
    FRIEND_LIST("friendlist"),
    FLEX_DIRECTORY("flexdirectory"),
    INTEREST_GROUP("interestgroups"),
    MANAGE_DINING_RESERVATION("managediningreservations"),
    MANAGE_GUEST_REGISTRATION("manageguestregistration"),
    MANAGE_SHARED_MOBILE_KEYS("managesharedmobilekeys"),
    MEMBER_DIRECTORY("memberdirectory"),
    MEMBERS_AT_LOCATION("membersatlocation"),
    MEMBERSHIP_CARD("membershipcard"),
    MY_ACTIVITIES("myactivities"),
    MY_NEWSFEED_EVENTS("mynewsfeedevents"),
    MY_EVENTS("myevents"),
    NEWSFEED_WAITLIST_CLAIM("newsfeedwaitlistclaim"),
    NEWSFEED("newsfeed"),
    NOTIFICATIONS("notifications"),
    PHOTO_ALBUM("photoalbum"),
    PHOTO_GALLERY("photogallery"),
    PROFILE("profile"),
    PROFILE_SAVE("profilesave"),
    SOCIAL_GROUPS("socialgroups"),
    STATEMENTS("statements"),
    SWITCH_CLIENT("switchclient"),
    VENDOR_RATINGS("vendorratings"),
    VIEW_GUEST_REGISTRATIONS("viewguestregistration"),
    VIEW_WORK_ORDERS("viewworkorders"),
    WATC("watc"),
    WEATHER("weather"),
    /**
     * Fallback for unknown text, though "notsupported" also matches it directly.
     */
    NOT_SUPPORTED("notsupported");



    /**
     * Lookup key compared whole and case-insensitively, so CREATE_ACCOUNT needs the underscore in
     * "create_account".
     */
    public final String value;

    SupportedAction(String value) {
        this.value = value;
    }

    /**
     * Scans constants in declaration order and returns the first whose value equals the text
     * ignoring case. For example, "NewsFeed" gives NEWSFEED, but "newsfeedwaitlistclaim" gives
     * NEWSFEED_WAITLIST_CLAIM, because a prefix match is not enough. Null never matches.
     */
    public static SupportedAction valueFromString(String text){
        for(SupportedAction item: SupportedAction.values()){
            if(item.value.equalsIgnoreCase(text)){

                return item;
            }
        }
        return NOT_SUPPORTED;
    }
}
