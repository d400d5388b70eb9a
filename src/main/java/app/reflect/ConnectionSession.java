package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKeys;

/**
 * The internal side of the MobileKeys implementation that the SDK's parts reach through a cast:
 * its event bus, analytics client and key configuration.
 */
public interface ConnectionSession extends MobileKeys {

    EventLogger eventBus();

    ApiClient getApiClient();

    Diagnostics createDiagnostics();

    KeyConfiguration getKeyConfiguration();
}
