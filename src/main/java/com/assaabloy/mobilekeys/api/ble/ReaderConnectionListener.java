package com.assaabloy.mobilekeys.api.ble;

/**
 * Told when a reader connection opens, closes with a result, or fails.
 */
public interface ReaderConnectionListener {
    void onReaderConnectionOpened(Reader reader, OpeningType openingType);

    void onReaderConnectionClosed(Reader reader, OpeningResult openingResult);

    /**
     * Takes the opening type and status directly, unlike a closed connection's single result.
     */
    void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus openingStatus);
}
