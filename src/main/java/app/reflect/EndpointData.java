/*
 * Reads the endpoint's TLV data into four fields and returns them unchanged. parse and NONE are
 * the only sources of instances, and NONE stands for data that could not be read. Tags 1 to 4 fill
 * the fields, other tags are skipped, and a tag that appears twice keeps its last value.
 */
package app.reflect;

import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The endpoint's own data object, written when the endpoint is personalized: a TLV list of its
 * environment code, SEOS id, user name and direct download URL.
 */
public final class EndpointData {
    public static final int DATA_ID = 1;
    /**
     * Environment code -1 and all strings null, so isPersonalized is false.
     */
    public static final EndpointData NONE = new EndpointData(-1, null, null, null);

    private static final int TAG_ENVIRONMENT = 0x01;
    private static final int TAG_SEOS_ID = 0x02;
    private static final int TAG_USERNAME = 0x03;
    private static final int TAG_DOWNLOAD_URL = 0x04;

    private final int envCode;
    private final String seosId;
    private final String username;
    private final String directDownloadUrl;

    private EndpointData(int envCode, String seosId, String username, String directDownloadUrl) {
        this.envCode = envCode;
        this.seosId = seosId;
        this.username = username;
        this.directDownloadUrl = directDownloadUrl;
    }

    public static EndpointData parse(byte[] data) {
        int envCode = -1;
        String seosId = null;
        String username = null;
        String url = null;
        try {
            SeosInputStream in = new SeosInputStream(data);
            // Reads objects until readObject returns null. An IOException partway through discards
            // anything already read and returns NONE, not a partial result.
            for (SeosObject o = in.readObject(); o != null; o = in.readObject()) {
                byte[] value = o.seosData();
                switch (o.seosTag().tag()) {
                    case TAG_ENVIRONMENT:
                        // Takes the first byte as unsigned, so 0xC8 gives 200 rather than -56. An
                        // empty value gives -1, as if the tag were absent.
                        envCode = value.length > 0 ? value[0] & 0xFF : -1;
                        break;
                    case TAG_SEOS_ID:
                        seosId = new String(value, StandardCharsets.UTF_8);
                        break;
                    case TAG_USERNAME:
                        username = new String(value, StandardCharsets.UTF_8);
                        break;
                    case TAG_DOWNLOAD_URL:
                        url = new String(value, StandardCharsets.UTF_8);
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            return NONE;
        }
        return new EndpointData(envCode, seosId, username, url);
    }

    public int parseEnvCode() {
        return envCode;
    }

    /** Personalized once the server gave the endpoint its SEOS id. */
    public boolean isPersonalized() {
        // An empty id counts the same as a missing one.
        return seosId != null && !seosId.isEmpty();
    }

    public String seosId() {
        return seosId;
    }

    public String username() {
        return username;
    }

    public String directDownloadUrl() {
        return directDownloadUrl;
    }
}
