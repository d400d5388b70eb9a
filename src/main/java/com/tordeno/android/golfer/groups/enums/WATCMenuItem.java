/*
 * A plain data holder for one person in a WATC menu, with names, avatar path, member id and share
 * type.
 */
package com.tordeno.android.golfer.groups.enums;

public class WATCMenuItem {
    public enum WATCMenuItemType{
        MutuallyShared, SharedWithMe, SharedWithThem;
    }

    public String avatarPath;
    public String firstName;
    public String lastName;
    public String memberId;
    public WATCMenuItemType type;
}
