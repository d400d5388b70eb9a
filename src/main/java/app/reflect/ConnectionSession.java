package app.reflect;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeys;

/**
 * The internal side of the MobileKeys implementation that the SDK's parts reach through a cast:
 * its event bus, analytics client and key configuration; it also runs network reader sessions.
 */
public interface ConnectionSession extends MobileKeys, ReaderManager {

    /** The MobileKeys implementation for the app, on the device's software secure element. */
    static ConnectionSession create(Context context, ApiConfiguration configuration) {
        // Each call builds a new session, so a caller that needs one instance must keep it.
        return new MobileKeysSession(context, configuration);
    }

    /**
     * The event bus that the SDK's parts reach through a cast to this interface.
     */
    EventLogger eventBus();

    ApiClient getApiClient();

    Diagnostics createDiagnostics();

    KeyConfiguration getKeyConfiguration();
}
