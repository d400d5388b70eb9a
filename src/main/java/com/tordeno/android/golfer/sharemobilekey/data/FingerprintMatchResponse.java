package com.tordeno.android.golfer.sharemobilekey.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The link a guest or member opened, as matched to this device: who it is for and what it grants.
 */
public class FingerprintMatchResponse implements Serializable {

    /**
     * Gson reads match_type by constant name. A name not listed here leaves matchType null.
     */
    public enum FingerprintMatchType {
        MOBILE_KEY,
        SHARE_THIS_CLUB,
        GUEST_PASS
    }

    @SerializedName("browser_hash")
    public String browserHash;

    @SerializedName("deep_link_url")
    public String deepLinkUrl;

    @SerializedName("golfer_id")
    public String golferId;

    /**
     * This is an int, unlike golferId, so it reads 0 when absent.
     */
    @SerializedName("host_golfer_id")
    public int hostGolferId;

    @SerializedName("match_type")
    public FingerprintMatchType matchType;
}
