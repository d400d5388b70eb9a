/*
 * Immutable holder that ties a reader's UUID, name and index to its ReaderParameters. Auth data,
 * RSSI configuration and profile version are not stored here; each call reads them from the
 * ReaderParameters. Those three getters therefore throw NullPointerException if the descriptor was
 * built with null parameters.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.ble.RssiConfiguration;
import com.assaabloy.mobilekeys.api.ble.profile.CommunicationProfileVersion;

import java.util.UUID;

public class DeviceDescriptor {

    /**
     * Boxed, so it may be null; callers that unbox it must check first.
     */
    private final Integer index;
    private final String name;
    private final ReaderParameters readerParameters;
    private final UUID uuid;

    public DeviceDescriptor(final UUID uuid, final ReaderParameters readerParameters, final String name, final Integer index) {
        this.uuid = uuid;
        this.readerParameters = readerParameters;
        this.name = name;
        this.index = index;
    }

    public Integer getIndex() {
        return this.index;
    }

    public byte[] getAuthData() {
        return this.readerParameters.getAuthData();
    }

    public String getName() {
        return this.name;
    }

    public ReaderParameters getReaderParameters() {
        return this.readerParameters;
    }

    public RssiConfiguration getRssiConfiguration() {
        return this.readerParameters.getRssiConfiguration();
    }

    public CommunicationProfileVersion getProfileVersion() {
        return this.readerParameters.getProfileVersion();
    }

    public UUID getUuid() {
        return this.uuid;
    }
}
