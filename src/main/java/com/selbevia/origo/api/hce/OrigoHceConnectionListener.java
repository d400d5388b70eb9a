package com.selbevia.origo.api.hce;

import com.selbevia.origo.api.OrigoReaderConnectionInfoType;

/**
 * Told when an NFC reader session opens, reports on its progress, and closes.
 */
public interface OrigoHceConnectionListener {
    void onHceSessionOpened();

    /**
     * A null SDK info type arrives here as UNKNOWN.
     */
    void onHceSessionInfo(OrigoReaderConnectionInfoType infoType);

    void onHceSessionClosed(int reason);
}
