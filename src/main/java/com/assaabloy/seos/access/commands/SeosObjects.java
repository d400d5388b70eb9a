package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;

/** The objects that GET DATA reads from the applet, by tag. */
public final class SeosObjects {
    public static final SeosObject ENDPOINT_PARAMETERS = tag(0x5F40);
    public static final SeosObject OTP_VALUE = tag(0x5F41);
    public static final SeosObject OTP_COUNTER_VALUE = tag(0x5F42);

    private static final int DATA_OBJECT_BASE = 0x5F00;

    private SeosObjects() {
    }

    private static SeosObject tag(int tag) {
        return new SeosObject(new SeosTag(tag), null);
    }

    /** The data object with the given id, below the applet's own objects. */
    public static SeosObject dataObject(int id) {
        // Only the low six bits of id are kept, so ids 1 and 0x41 both give 0x5F01. The tags 5F40
        // to 5F42 above can never come out of here.
        return tag(DATA_OBJECT_BASE | (id & 0x3F));
    }
}
