package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;

/**
 * The reader's answer to an opening.
 */
public class OrigoOpeningResult {
    private final OpeningResult openingResult;

    public OrigoOpeningResult(OpeningResult openingResult) {
        this.openingResult = openingResult;
    }

    public OrigoOpeningStatus getOpeningStatus() {
        // A null SDK status gives a null OrigoOpeningStatus.
        return OrigoOpeningStatus.from(openingResult.getOpeningStatus());
    }

    @Override
    public String toString() {
        // String.valueOf prints "null" for a null result instead of throwing.
        return String.valueOf(openingResult);
    }
}
