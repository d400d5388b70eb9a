package app.reflect;

import com.assaabloy.mobilekeys.api.ble.RssiConfiguration;
import com.assaabloy.mobilekeys.api.ble.profile.CommunicationProfileVersion;

/**
 * What a device descriptor tells of its reader: authentication data, signal settings and profile.
 */
public interface ReaderParameters {

    /**
     * Authentication data as the device descriptor holds it.
     */
    byte[] getAuthData();

    RssiConfiguration getRssiConfiguration();

    CommunicationProfileVersion getProfileVersion();
}
