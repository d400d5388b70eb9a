/*
 * Uploads application properties to a server only when they have changed since the last successful
 * upload. perform builds an endpoint property map from the migration state and the given
 * properties, and fingerprints its values with Adler-32. It compares that fingerprint with the
 * long stored in the key config. On a mismatch it POSTs the map as JSON to a URL built from the
 * Seos info. On success it stores the new fingerprint. Every outcome is wrapped in a
 * CallbackNotifier, either carrying an ApiException or signalling success.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;
import com.assaabloy.mobilekeys.endpointApi.dto.UpdateProperties;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.zip.Adler32;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertySyncTransaction implements Transaction {
    private static final Logger LOG = LoggerFactory.getLogger(HttpTransport.class);

    private final ItemParser parser;
    private final MobileKeysCallback callback;
    private final MigrationState state;
    private final ApplicationProperty[] properties;

    public PropertySyncTransaction(ItemParser parser,
                                    MobileKeysCallback callback,
                                    MigrationState state,
                                    ApplicationProperty... properties) {
        this.parser = parser;
        this.callback = callback;
        this.state = state;
        this.properties = properties;
    }

    /**
     * Only the map's values are hashed, in its iteration order; keys are ignored, so renaming a
     * key with the same value leaves the checksum unchanged. Null and empty values are skipped, so
     * an all-empty map yields the Adler-32 initial value.
     */
    private long computeChecksum(Map<EndpointApiProperty, String> props) {
        Adler32 check = new Adler32();
        for (String value : props.values()) {
            if (value != null && !value.isEmpty()) {
                // Each value is encoded with one fixed charset whose name is assembled at runtime,
                // so identical values always give identical bytes.
                check.update(value.getBytes(Charset.forName(StringDecoder2.decodeWithAltTable("", (char) (CharKeyD.nextInt() ^ 0x1728b2b7), (char) (CharKeyC.nextInt() ^ 0xbd099dfd), (char) (CharKeyD.nextInt() ^ 0x1728b283)))));
            }
        }
        return check.getValue();
    }

    /**
     * The endpoint combines the direct download URL, the Seos id and the string held in the key
     * config.
     */
    private String buildUrl() {
        return SeosStrings.format3c(state.getSeosInfo().getDirectDownloadURL(), state.getSeosInfo().getSeosId(), state.getKeyConfig().getStringStored());
    }

    @Override
    public Notifier perform() {
        Map<EndpointApiProperty, String> props = EndpointProperties.build(state, properties);
        long checksum = computeChecksum(props);
        // Equal checksums mean the properties are unchanged, so no request is sent and success is
        // reported at once.
        if (state.getKeyConfig().getLongStored() != checksum) {
            try {
                String body = new Gson().toJson(new UpdateProperties().withProperties(props));
                TransportResponse response = parser.execute(buildUrl(), body, ItemParser.Method.POST);

                // Only 200, 201, 202 and 204 count as success. On any other status the checksum is
                // not stored, so the next perform retries the upload.
                if (!response.isSuccess()) {
                    return new CallbackNotifier(callback, new ApiException(InternalErrorCode.INTERNAL_ERROR, StringDecoder2.decode("", (char) (ConstantsDelta.delta() ^ 0xac9321c7), (char) (CharKeyC.nextInt() ^ 0xbd099d42)) + response.getStatusCode() + StringDecoder2.decodeWithAltTable("", (char) (CharKeyC.nextInt() ^ 0xbd099d8e), (char) (CharKeyD.nextInt() ^ 0x1728b23c), (char) (ConstantsDelta.delta() ^ 0xac93210d)) + response.getBody()));
                }
                // The checksum is saved only after a successful response; this keeps the skip
                // check at the top from hiding a failed upload.
                state.getKeyConfig().setLongStored(checksum);
                if (state.getSeosInfo().isPersonalized()) {
                    // For personalized credentials, the upload time in epoch milliseconds is
                    // recorded under the Seos id.
                    state.getKeyConfig().setLongValue(state.getSeosInfo().getSeosId(), System.currentTimeMillis());

                }
            } catch (TransportException e) {
                e.getMessage();
                // Transport failures become SERVER_COMMUNICATION_FAILED, with the cause attached.
                return new CallbackNotifier(callback, new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e));
            }
        }
        // Reached both when nothing changed and after a successful upload.
        return new CallbackNotifier(callback);
    }
}
