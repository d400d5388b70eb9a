/*
 * Matches badge type text to a constant ignoring case; any unmatched text, null included, yields
 * NOT_SUPPORTED.
 */
package com.tordeno.android.golfer.entities.enums;

public enum BadgeNotifierType {
    NOT_SUPPORTED("notsupported"),
    SOCIAL_GROUPS("socialgroups"),
    NOTIFICATIONS("notifications");

    public final String value;

    BadgeNotifierType(String value) {
        this.value = value;
    }


    public static BadgeNotifierType valueFromString(String text){
        for(BadgeNotifierType item : values()){
            if(item.value.equalsIgnoreCase(text)){
                return item;
            }
        }
        return NOT_SUPPORTED;
    }



    }
