package com.tordeno.android.golfer.sharemobilekey;

/**
 * What was entered for one guest on the share screen.
 */
public class GuestInfo {
    public String name;
    public String contact;
    /**
     * emailSelected and the allowance stay false and 0 until set.
     */
    public boolean emailSelected;
    public int additionalInvitationAllowance;
}
