package com.tordeno.android.golfer.sharemobilekey;

import android.content.Context;

import com.tordeno.android.golfer.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Settings of the share screen, handed to it in the intent: the launch arguments
 * ([0] how many guests one share may hold, [1] how many further guests a guest may be allowed to
 * invite, each 1 when absent) and the club's custom field, whose options stay null when it has
 * none.
 */
public class ShareMobileKeyViewModel implements Serializable {

    public int maxGuests = 1;
    public int maxAdditionalInvitations = 1;
    public String customFieldTitle;
    public String[] customFieldOptions;

    /**
     * The context is used only for the default custom field title.
     */
    public ShareMobileKeyViewModel(Context context, ArrayList<String> args) {
        customFieldTitle = context.getString(R.string.smk_custom_field_default_title);
        if (args != null) {
            if (args.size() > 0) maxGuests = parsePositive(args.get(0), maxGuests);
            if (args.size() > 1) maxAdditionalInvitations = parsePositive(args.get(1), maxAdditionalInvitations);
        }
    }

    /**
     * A null, blank, non-numeric, zero or negative value gives the fallback. For example, " 4 "
     * gives 4 and "0" gives 1.
     */
    private static int parsePositive(String value, int fallback) {
        try {
            int parsed = Integer.parseInt(value.trim());
            return parsed > 0 ? parsed : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }
}
