/*
 * Migration step that prepares the endpoint registration, then builds event properties on the API
 * client. It returns a notifier that reports to the given Mobile Keys callback.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class TransactionAdapter
    implements MigrationTask
{
    private final MobileKeysCallback callback;
    private final ApiClient apiClient;
    private final EndpointRegistration appInfo;

    public TransactionAdapter(MobileKeysCallback callback, ApiClient apiClient, EndpointRegistration appInfo)
    {
        this.callback = callback;
        this.apiClient = apiClient;
        this.appInfo = appInfo;
    }

    @Override
    public Notifier execute()
    {
        // Registration is prepared before event properties are built, and both are done before the
        // notifier is created. If either step throws, no notifier is returned.
        appInfo.prepare();
        apiClient.buildEventProperties();
        return new CallbackNotifier(callback);

    }

}
