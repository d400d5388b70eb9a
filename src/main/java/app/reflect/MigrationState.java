package app.reflect;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;

/**
 * What a property sync works from: the endpoint's data, its settings and the app's configuration.
 */
public interface MigrationState {

    EndpointInfo getSeosInfo();

    EndpointConfig getKeyConfig();

    ApiConfiguration getAppInfo();
}
