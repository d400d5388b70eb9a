package com.selbevia.origo.api.ble;

/**
 * Told when a reader connection opens, closes with a result, or fails.
 */
public interface OrigoReaderConnectionListener {
    void onReaderConnectionOpened(OrigoReader reader, OrigoOpeningType openingType);

    void onReaderConnectionClosed(OrigoReader reader, OrigoOpeningResult openingResult);

    /**
     * openingType and openingStatus may be null when the SDK event carries none.
     */
    void onReaderConnectionFailed(OrigoReader reader, OrigoOpeningType openingType, OrigoOpeningStatus openingStatus);
}
