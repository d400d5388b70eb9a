/*
 * Starts the transfer with a GET request, with no body, to a path formatted from baseUrl, appId
 * and the current endpoint string; command parsing is inherited unchanged.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class SeosHandler extends BaseSeosHandler {

    public SeosHandler(final String str, final String str2, final EndpointConfig endpointConfig, final ItemParser itemParser, final SessionOpener sessionOpener, final MobileKeysCallback mobileKeysCallback, final Diagnostics diagnostics) {
        super(str, str2, endpointConfig, itemParser, sessionOpener, mobileKeysCallback, diagnostics);
    }

    @Override
    public TransportResponse startTransfer(final ItemParser itemParser) throws TransportException {
        return itemParser.execute(SeosStrings.format3b(getBaseUrl(), getAppId(), getEndpointId()), null, ItemParser.Method.GET);
    }
}
