package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class DefaultSeosHandler extends BaseSeosHandler {

    public DefaultSeosHandler(String keystoreRelativePath, String keystorePassword, EndpointConfig config, ItemParser parser, SessionOpener sessionOpener, MobileKeysCallback callback, Diagnostics diagnostics) {
        super(keystoreRelativePath, keystorePassword, config, parser, sessionOpener, callback, diagnostics);
    }

    @Override
    public TransportResponse parseResponse(ItemParser parser) throws TransportException {
        return parser.parse(SeosStrings.combine(getKeystoreRelativePath(), getKeystorePassword(), getKeystoreType()), null, ItemParser.Kind.DEFAULT);
    }
}
