package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.DisabledPrivacyKeyset;
import com.assaabloy.seos.access.domain.KeyNumber;

import java.util.List;

/**
 * The endpoint on this device: its setup with the credential server, its updates and the keys it
 * holds.
 */
public interface MobileKeys {
    /** The session that reads the endpoint's own data objects and its list of keys. */
    SessionParameters ADMIN_SESSION_PARAMS = new SessionParameters.Builder()
            .setSelection(Select.selectEmptySeos())
            .setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0))
            .build();

    void applicationStartup(MobileKeysCallback callback);

    boolean isEndpointSetupComplete();

    /**
     * The outcome arrives through the callback, not as a return value or exception.
     */
    void endpointSetup(MobileKeysCallback callback, String invitationCode);

    void endpointUpdate(MobileKeysCallback callback);

    void unregisterEndpoint(MobileKeysCallback callback);

    /**
     * Synchronous, unlike setup and update: failures are thrown, not passed to a callback.
     */
    List<MobileKey> listMobileKeys() throws MobileKeysException;

    EndpointInfo getEndpointInfo() throws MobileKeysException;

    /**
     * Also synchronous; a session that cannot be opened throws instead of returning null.
     */
    ReaderSession openReaderSession() throws MobileKeysException;

    void scheduleReadback();
}
