package com.assaabloy.mobilekeys.api.ble;

/**
 * The signal strengths at which a reader counts as in range and as tapped.
 */
public class RssiConfiguration {
    private final int inRangeRssi;
    private final int tapRssi;

    /**
     * Neither value is checked, and either order is accepted.
     */
    public RssiConfiguration(int inRangeRssi, int tapRssi) {
        this.inRangeRssi = inRangeRssi;
        this.tapRssi = tapRssi;
    }

    public int getInRangeRssi() {
        return inRangeRssi;
    }

    public int getTapRssi() {
        return tapRssi;
    }
}
