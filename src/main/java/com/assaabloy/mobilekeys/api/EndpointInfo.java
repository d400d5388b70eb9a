/*
 * Wraps the endpoint data, environment, applet parameters and two opaque values, all given at
 * construction. Accessors that read the endpoint data return null, or -1 for the environment code,
 * when that data is absent. Accessors for the applet parameters read the parameters object
 * directly. The remaining getters return what was passed in.
 */
package com.assaabloy.mobilekeys.api;

import app.reflect.EndpointConfig;
import app.reflect.EndpointData;

import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.domain.EndpointParameters;

/**
 * What the endpoint's data objects say about it: whether it is personalized, its id and the
 * versions and algorithms of the key applet.
 */
public class EndpointInfo {
    private final EndpointData endpointData;
    private final Environment environment;
    private final EndpointParameters endpointParameters;
    /**
     * Held as Object and returned unchanged; nothing in this class inspects these two values.
     */
    private final Object selectionResult;
    private final Object protocolVersion;
    private final EndpointConfig endpointConfig;

    public EndpointInfo(EndpointData endpointData, Environment environment, EndpointParameters endpointParameters,
                        Object selectionResult, Object protocolVersion, EndpointConfig endpointConfig) {
        this.endpointData = endpointData;
        this.environment = environment;
        this.endpointParameters = endpointParameters;
        this.selectionResult = selectionResult;
        this.protocolVersion = protocolVersion;
        this.endpointConfig = endpointConfig;
    }

    public boolean isPersonalized() {
        // The NONE sentinel counts as not personalized without asking it, just like a missing
        // endpoint data object.
        return endpointData != null && endpointData != EndpointData.NONE && endpointData.isPersonalized();
    }

    public String getSeosId() {
        return endpointData != null ? endpointData.seosId() : null;
    }

    public String getDirectDownloadURL() {
        return endpointData != null ? endpointData.directDownloadUrl() : null;
    }

    public String getUsername() {

        return endpointData != null ? endpointData.username() : null;
    }

    /** The code of the environment the endpoint was personalized for. */
    public int њњ045Aњ045Aњњ() {
        // Returns -1 when there is no endpoint data; otherwise it returns whatever parseEnvCode
        // yields.
        return endpointData != null ? endpointData.parseEnvCode() : -1;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public EndpointParameters.Algorithm getHashAlgorithm() {
        return endpointParameters.hashAlgorithm();
    }

    public EndpointParameters.Algorithm getEncryptionAlgorithm() {
        return endpointParameters.encryptionAlgorithm();
    }

    public String getAllocatedFileSystemSize() {
        // The size is turned into its decimal text with String.valueOf, so 4096 comes back as
        // "4096".
        return String.valueOf(endpointParameters.allocatedFileSystemSize());
    }

    public String getEndpointAppVersion() {
        return endpointParameters.endpointAppVersion();
    }

    public String getToolsVersion() {
        return endpointParameters.toolsVersion();
    }

    public String getFileSystemVersion() {
        return endpointParameters.fileSystemVersion();
    }

    public Object getSelectionResult() {
        return selectionResult;
    }

    public Object getProtocolVersion() {
        return protocolVersion;
    }

    public EndpointConfig getEndpointConfig() {
        return endpointConfig;
    }
}
