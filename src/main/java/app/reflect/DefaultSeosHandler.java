/*
 * Subclass of the base handler that hands every constructor argument to the parent unchanged and
 * starts a transfer by issuing a GET request through the supplied parser.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class DefaultSeosHandler extends BaseSeosHandler {

    public DefaultSeosHandler(String keystoreRelativePath, String keystorePassword, EndpointConfig config, ItemParser parser, SessionOpener sessionOpener, MobileKeysCallback callback, Diagnostics diagnostics) {
        super(keystoreRelativePath, keystorePassword, config, parser, sessionOpener, callback, diagnostics);
    }

    @Override
    public TransportResponse startTransfer(ItemParser parser) throws TransportException {
        // The target URL comes from SeosStrings.format3 applied to the base URL, app id and
        // endpoint id, and the null argument means the GET carries no body.
        return parser.execute(SeosStrings.format3(getBaseUrl(), getAppId(), getEndpointId()), null, ItemParser.Method.GET);

    }
}
