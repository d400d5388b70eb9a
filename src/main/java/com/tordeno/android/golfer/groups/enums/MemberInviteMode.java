/*
 * Lists the kinds of member invitation: group, WATC and ad hoc.
 */
package com.tordeno.android.golfer.groups.enums;

public enum MemberInviteMode {
    GROUP, WATC, ADHOC;
}
